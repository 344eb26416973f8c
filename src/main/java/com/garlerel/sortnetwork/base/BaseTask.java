/*
 * Base for runnable network tasks, holding a status code, listener, timeout, function ID,
 * free-form attributes and the Future from submission. Cancellation goes through that Future, so
 * cancelTask does nothing until setFutrue has been called. Tasks compare equal by function ID
 * alone.
 */
package com.garlerel.sortnetwork.base;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public abstract class BaseTask implements Runnable{
	protected boolean singleTaskFlag = false;
	protected int taskStatus = -1;
	protected BaseStateListener stateListenner;
	protected long taskOutTime = 15000L;
	protected int functionID = -1; 		
	protected Future<?> future ;					
	protected HashMap<String,Object> attribute = new HashMap<String,Object>();
	
	public BaseTask(int functionID){
		this.functionID = functionID;
	}
	
	public void setSingleTaskFlag(boolean singleTaskFlag) {
		this.singleTaskFlag = singleTaskFlag;
	}
	
	public  boolean getSingleTaskFlag() {
		return singleTaskFlag;
	}
	
	public int getTaskStatus() {
		return taskStatus;
	}
	public void setTastStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
	
	public void setStateChangeListenner(BaseStateListener sl){
		this.stateListenner = sl;
	}
	public BaseStateListener getStateChangeListenner() {
		return stateListenner;
	}

	public void setTaskOutTime(long taskOutTime) throws Exception{
		// Zero and negative values are rejected; any positive value is accepted.
		if(taskOutTime	<= 0 ) throw new Exception("任务超时时间设置不得<0");
		this.taskOutTime = taskOutTime;
	}
	
	public long getTaskOutTime(){
		return taskOutTime;
	}

	public void setFunctionID(int functionID) {
		this.functionID = functionID;
	}

	public int getFunctionID() {
		return functionID;
	}
	
	public void addAttribute(String paramName, Object value){
		attribute.put(paramName, value);
	}
	
	public Object getAttributeValue(String key){
		return attribute.get(key);
	}
	
	public Set<Map.Entry<String, Object>> getAttributes(){
		return attribute.entrySet();
	}
	
	/**
	 * False when no Future is set or it has already completed, been cancelled or failed.
	 */
	public boolean isCancelable() {
		return getFutrue() != null && !getFutrue().isDone();
	}
	/**
	 * Returns false without calling cancel when the task is not cancelable.
	 */
	public boolean cancelTask(boolean mayInterruptIfRunning) {
		return isCancelable() ? getFutrue().cancel(mayInterruptIfRunning)
				: false;
	}
	
	public void setFutrue(Future<?> future){
		this.future = future;
	}
	public Future<?> getFutrue(){
		return future;
	}
	
	@Override
	public boolean equals(Object obj) {
		try {
			BaseTask temp = (BaseTask)obj;
			// A non-BaseTask makes the cast throw, and null makes getFunctionID throw; both end in
			// false.
			return (temp.getFunctionID() == this.getFunctionID());
		} catch (Exception e) {
			return false;
		}
	}
	@Override
	public int hashCode() {
		// A constant hash stays consistent with equals for any function ID, at the cost of every
		// task landing in the same hash bucket.
		return 1;
	}
	
}
