/*
 * Callbacks through which a task reports status, progress, start, finish, errors, timeouts and
 * acknowledgements, plus the function ID tying listener to task.
 */
package com.garlerel.sortnetwork.base;

public  interface BaseStateListener {
	public abstract void onStatusChanged(int taskStatus,int dataMode, Object object);
	public abstract void onFinished(int taskStatus, Object object);
	public abstract void onPercent(int percent);
	public abstract void onStarted();
	
	
	public abstract void onListennerTimeOut();
	public abstract void onErrored(Object error);
	public abstract void onReceiverACK();
	public abstract void setFunctionID(int functionID);
	public abstract int getFunctionID();
}
