/*
 * Queues download tasks in a static wait list that all callers share, and hands them to a
 * WorkQueue when the service is started. addDownLoadTask queues a task and starts the service, and
 * onStart then moves every waiting task into the worker. Tasks report through startRunningTask and
 * finishedRunningTask, which track running tasks by function ID and stop the service once a task
 * reports that all work is done and nothing is waiting.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoadService extends Service {

	private static final ArrayList<DownLoadTask> waitQueue = new ArrayList<DownLoadTask>();
	private static final ConcurrentHashMap<Long, DownLoadTask> runningTaskMap = new ConcurrentHashMap<Long, DownLoadTask>();

	private static Context myContext = null;
	/**
	 * This is only set in onCreate, so finishedRunningTask cannot stop the service before the
	 * service exists.
	 */
	private  static DownLoadService myself=null;
	private WorkQueue singleWorker = new WorkQueue();
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myContext =this.getApplicationContext(); 
		myself=DownLoadService.this;
		handleCrash();  
	}
	
	private void handleCrash(){
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startAddRunable();
	}

	private void startAddRunable() {

		Logger.i("yantest","start running "+waitQueue.size());
		// This is the same lock the static synchronized methods use, so adding a task and draining
		// the queue never interleave.
		synchronized (DownLoadService.class) {
			while (!waitQueue.isEmpty()) {
				// Tasks are taken from the head, so tasks inserted at index 0 are handed over
				// first.
				singleWorker.addTast(waitQueue.remove(0));

			}
		}
	}

	public synchronized static void finishedRunningTask(long mTaskID,boolean allFinishFlag) {
		Logger.i("yantest","finished running:"+mTaskID);
		runningTaskMap.remove(mTaskID);
		if(allFinishFlag&& waitQueue.isEmpty()&&null!=myself){
			Logger.i("yantest","all finished,stop service ");
			myself.stopSelf();
		}
	}

	public synchronized static void startRunningTask(DownLoadTask mTask) {
		Logger.i("yantest","start running:"+mTask.getFunctionID());
		runningTaskMap.put(mTask.getFunctionID(), mTask);
	}

	public synchronized static void addDownLoadTask(final Context context,
			final DownLoadTask task) {
		// The duplicate check looks only at waiting tasks, not running ones.
		if (null == task || null == context|| waitQueue.contains(task)) {
			return;
		}
		task.setmContext(context);
		// non-zero priority goes to the head of the queue; priority 1000 also stops the running downloads
		if (task.getProiority() != 0) {
			// Each new priority task goes ahead of earlier ones, so the newest priority task runs
			// first.
			waitQueue.add(0, task);
			if (task.getProiority() == 1000&&!runningTaskMap.isEmpty()) {
				Iterator<Long> it = runningTaskMap.keySet().iterator();
				while (it.hasNext()) {
					long functionID = it.next();
					// A running task of priority 1000 keeps running.
					if (runningTaskMap.get(functionID).getProiority() != 1000) {
						runningTaskMap.get(functionID).stopDownload();

					}
				}

			}
		} else {
			waitQueue.add(task);
		}
		// Starting the service leads to onStart, which drains the queue.
		Intent i = new Intent(context, DownLoadService.class);
		context.startService(i);
	}

}
