/*
 * Pairs a rule id with its display name, both strings.
 */
package com.garlerel.renjianlogistics.bean;

public class CommonDataNetModel {
    public String ruleId;
    public String ruleName;
}
