/*
 * Declares a public class in the navi package that has no members.
 */
package com.garlerel.renjianlogistics.baidumap.navi;

public class BNaviManager {
}
