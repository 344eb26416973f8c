/*
 * Plain holder of per-device network counters: total calls, successful and failed downloads,
 * timeouts and a free text field, all printed by toString.
 */
package com.garlerel.sortnetwork.test.table;

/**
 * 
 * <p>
 * 网络统计信息
 * </p>
 * 
 */
public class ISCountBean {
	public int deviceid;
	public int count; // 调用总次数
	public int down; // 下载成功总次数
	public int undouwn; // 下载失败总次数
	public int outtime;// 超时
	public String test;

	@Override
	public String toString() {
		return "ISCountBean [deviceid=" + deviceid + ", count=" + count
				+ ", down=" + down + ", undouwn=" + undouwn + ", outtime="
				+ outtime + ", test=" + test + "]";
	}
}
