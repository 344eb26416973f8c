/*
 * Evaluation to submit for one order number: a star count as a float and a text memo.
 */
package com.garlerel.renjianlogistics.bean;

public class CommitEvaluationBean {
	/**
	 * 单号
	 */
	public String returnNo;
	/**
	 * 星数
	 */
	public float evaluation;
	/**
	 * 评价
	 */
	public String memo;

	@Override
	public String toString() {
		return "CommitEvaluationBean [returnNo=" + returnNo + ", evaluation=" + evaluation + ", memo=" + memo + "]";
	}
	
}
