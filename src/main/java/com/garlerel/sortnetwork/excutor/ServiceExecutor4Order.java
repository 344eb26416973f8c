/*
 * Runs NetTask jobs on a shared static thread pool and tracks each submitted task in a list
 * watched by a ResultThread, which removes finished tasks and cancels tasks past their deadline.
 * addNetTask creates the pool when needed, rejects a single-flag task that equals one still
 * running, submits the task and passes it to putInResultList. putInResultList turns the task's
 * timeout into a deadline and starts or wakes the watcher, and the list is guarded by the
 * watcher's monitor. Status 0 marks a submitted task, 600 a timed-out one and 700 a rejected one.
 * shutdown stops the pool and the watcher; release shrinks the pool.
 */
package com.garlerel.sortnetwork.excutor;

import com.garlerel.sortnetwork.android4task.NetTask;
import com.garlerel.sortnetwork.base.BaseTask;
import com.garlerel.sortnetwork.util.Logger;

import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ServiceExecutor4Order {
	/**
	 * Submitted tasks not yet removed by the watcher; created on first use and changed only while
	 * holding the resultThread lock.
	 */
	private static LinkedList<BaseTask> resultList;
	private static ThreadPoolExecutor taskPool;
	public static ResultThread resultThread;
	/**
	 * 添加一个任务到运行队列
	 * 
	 * @param task
	 * @throws Exception
	 *             如果任务存在且还未完成 或者任务对象为空则抛异常
	 */
	public static boolean addNetTask(NetTask task) throws Exception {
		try {
			if (task == null) {
				throw new Exception("task为空null");
			} 
			// 线程池为空或已关闭时重新创建
			if (taskPool == null || taskPool.isShutdown()) {
				
				// 4 core threads, up to 8 with a 5 s keep-alive and a 12-slot queue; when all are
				// full, the oldest queued task is discarded, and its Future never completes, so
				// the watcher cancels it at its deadline.
				taskPool = new ThreadPoolExecutor(4, 8, 5, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(12),
						new ThreadPoolExecutor.DiscardOldestPolicy());
				System.gc();
			}
			// 待操作结果队列中没有相同任务时，才可以入队列.
			if (task.getSingleTaskFlag() && resultList != null && !resultList.isEmpty()) {
				BaseTask temp;
				synchronized (resultThread) {
					for (int i = 0; i < resultList.size(); i++) {
						temp = resultList.get(i);
						if (temp.equals(task) && !temp.getFutrue().isDone()) {
							Logger.d("lintest", "resultList--->存在相同任务:" + task.getFunctionID());
							throw new Exception("have same task");
						}
					}
				}
			}
			// 更改任务的执行状态
			task.setTastStatus(0);
			Logger.d("lintest", "任务:" + task.getFunctionID() + "--->进入执行队列");
			// 入队列，并按执行的先后顺序得到一个任务返回值
			task.setFutrue(taskPool.submit(task));
			// 结果记录队列，无论执行与否、完成与否都进行管理
			putInResultList(task);
			return true;
		} catch (Exception e) {
			// Every failure, including a duplicate, sets status 700, notifies the listener if one
			// is set and rethrows; a null task is only rethrown.
			if (task != null) {
				task.setTastStatus(700);
				if (task.getStateChangeListenner() != null) {
					task.getStateChangeListenner().onStatusChanged(700, 0, e);
				}
			}
			throw e;
		}
	}
	private static void putInResultList(BaseTask task) throws Exception {
		// 将超时时长换算为截止时间
		task.setTaskOutTime(System.currentTimeMillis() + task.getTaskOutTime());
		// 开启或者重启结果监听线程
		if (resultThread == null || !resultThread.isAlive()) {
			resultThread = new ResultThread();
			resultThread.setPriority(Thread.MAX_PRIORITY);
			resultThread.start();
			TimeUnit.MILLISECONDS.sleep(50);
		}
		synchronized (resultThread) {
			if (resultList == null) {
				resultList = new LinkedList<BaseTask>();
			}
			resultList.add(task);
			// 新任务比当前休眠先到期时，唤醒维护线程
			if (resultThread.isWait() && task.getTaskOutTime() - System.currentTimeMillis() < resultThread.waitTime) {
				resultThread.notifyAll();
			}
		}
	}
	
	public synchronized static void shutdown() throws InterruptedException {
		if (taskPool != null && !taskPool.isShutdown()) {
			taskPool.shutdown();
		}
		if (resultThread != null && resultThread.isAlive()) {
			// Clears runFlag; a waiting watcher is woken, does one more scan and then leaves its
			// loop.
			resultThread.setStopFlag(false);
			if (resultThread.isWait) {
				synchronized (resultThread) {
					resultThread.notifyAll();
				}
			}
		}
		Thread.sleep(50);
		if (resultList != null) {
			resultList.clear();
		}
		System.gc();
	}
	public synchronized static void release() {
		if (taskPool != null && !taskPool.isShutdown()) {
			// 立刻预启动一个核心线程
			taskPool.prestartCoreThread();
			// Lowering the core size to 2 and the maximum to 5 lets surplus threads exit once
			// idle, while queued tasks stay in the pool.
			taskPool.setCorePoolSize(2);
			taskPool.setMaximumPoolSize(5);
			// 超出核心数的空闲线程立即释放
			taskPool.setKeepAliveTime(0, TimeUnit.MILLISECONDS);
		}
		System.gc();
	}
	static class ResultThread extends Thread {
		/**
		 * Milliseconds until the nearest deadline found by the last scan; Integer.MAX_VALUE means
		 * no deadline was found.
		 */
		private long waitTime = Integer.MAX_VALUE;
		private boolean runFlag = true;
		/**
		 * True while the thread is inside wait; putInResultList and shutdown read it to decide
		 * whether to notify.
		 */
		private boolean isWait = false;
		public boolean isWait() {
			return isWait;
		}
		@Override
		public void run() {
			Logger.i("lintest", "\nResultThread--->维护线程开始运转\n");
			isWait = false;
			runFlag = true;
			while (runFlag) {
				synchronized (this) {
					// With nothing to watch, waits until putInResultList or shutdown notifies it.
					if (resultList == null || resultList.size() == 0) {
						try {
							isWait = true;
							Logger.i("lintest", "\nResultThread--->维护线程进入长期休眠\n");
							wait(Integer.MAX_VALUE);
							isWait = false;
						} catch (InterruptedException e) {
							isWait = false;
							if (!runFlag) {
								return;
							}
						}
					} else {
						// Waits no longer than the time until the nearest deadline; a notify ends
						// the wait early.
						if (waitTime > 0) {
							try {
								isWait = true;
								Logger.i("lintest", "\nResultThread--->维护线程进入短期休眠=" + waitTime + "\n");
								wait(waitTime);
								isWait = false;
							} catch (InterruptedException e) {
								isWait = false;
								if (!runFlag) {
									return;
								}
							}
						}
					}
				}
				// Reset before each scan so that the scan records the smallest remaining time
				// among the tasks still listed.
				waitTime = Integer.MAX_VALUE;
				traversalResultList();
			}
		}
		/**
		 * Synchronized on this thread object, the same lock putInResultList holds, so the list
		 * cannot change during a scan.
		 */
		private synchronized void traversalResultList() {
			if (resultList == null || resultList.isEmpty()) {
				return;
			}
			BaseTask temp;
			for (int i = 0; i < resultList.size();i++) {
				temp = resultList.get(i);
				if (temp.getFutrue().isDone()) {
					resultList.remove(temp);
					// Steps the index back after a removal so that the element moved into this
					// slot is not skipped.
					i--;
					Logger.i("lintest", "ResultThread--->移除已完成任务requestID=" + temp.getFunctionID());
				} else {
					long timeOff = temp.getTaskOutTime() - System.currentTimeMillis();
					if (timeOff <= 0) {
						// 超时任务取消
						boolean cancelResult = temp.getFutrue().cancel(true);
						temp.setTastStatus(600);
						if (temp.getStateChangeListenner() != null) {
							temp.getStateChangeListenner().onStatusChanged(600, 0, 
									new String("任务超过规定时间" + cancelResult));
						}
						resultList.remove(temp);
						i--;
						Logger.e("lintest", "ResultThread--->移除未完成任务requestID=" + temp.getFunctionID());
					} else if (timeOff < waitTime) {
						// 以最小的还有多久超时的值去定义休眠的时间
						waitTime = timeOff;
					}
				}
			}
			Logger.i("lintest", "ResultThread--->当前维护的任务数量:" + resultList.size());
		}
		public boolean isStopFlag() {
			// Returns runFlag, so true means the loop keeps running.
			return runFlag;
		}
		public void setStopFlag(boolean flag) {
			// Stores flag as runFlag: false ends the loop after its current pass.
			runFlag = flag;
		}
	}
}
