/*
 * Static facade that forwards task submission, release and shutdown to ServiceExecutor4Order and
 * cookie clearing to HttpTask, giving callers one entry point.
 */
package com.garlerel.sortnetwork.base;

import android.content.Context;

import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.NetTask;
import com.garlerel.sortnetwork.excutor.ServiceExecutor4Order;

public class SortNetWork {
	
	public static  void release(){
		ServiceExecutor4Order.release();
	}
	
	public static void shutdown() throws InterruptedException{
		ServiceExecutor4Order.shutdown();
	}
	
	public static  boolean addNetTask(final NetTask task) throws Exception{
		return  ServiceExecutor4Order.addNetTask(task);
	}
	
	public static void cleanCookieInfo(Context context) throws  Exception{
		HttpTask.clearCookieInfo(context);
	}
}
