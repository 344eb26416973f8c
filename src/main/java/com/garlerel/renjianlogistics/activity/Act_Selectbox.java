package com.garlerel.renjianlogistics.activity;

/**
 * 选箱：运单(deliveryID)下的箱子，与 Act_ExtendedWarningDetail 同一界面
 */
public class Act_Selectbox extends Act_ExtendedWarningDetail {
}
