/*
 * Receives progress as a total, a current amount and whether the work is done.
 */
package com.garlerel.renjianlogistics.net2.down.listener;

/**
 * progress 监听
 * 
 */
public interface ProgressListener {

	void onProgress(long total, long current, boolean done);
}
