/*
 * Runs download tasks one at a time on a single background thread that the constructor starts.
 * addTast appends a task under the queue's monitor and wakes the worker. The worker takes tasks in
 * list order, reports start and finish to DownLoadService, and puts a task that stopped but needs
 * resuming back in by priority. stop clears pending work and lets the loop end after the current
 * task.
 */
package com.garlerel.pushwork.client;

import com.garlerel.sortnetwork.util.Logger;

import java.util.LinkedList;

public class WorkQueue
{
	private boolean stopFlag = false;
	private final LinkedList<DownLoadTask> queue = new LinkedList<DownLoadTask>();
	private PoolWorker thread;
	private DownLoadTask runningTask;

	public WorkQueue()
	{
		thread = new PoolWorker();
		thread.start();
	}

	public void addTast(DownLoadTask r)
	{
		synchronized (queue)
		{
			Logger.e("caik", "r == null" + (r==null));
			Logger.e("caik", "runningTask == null"+(runningTask==null));
			// 与正在执行的任务功能相同时不再加入
			if((runningTask != null && r != null && runningTask.getFunctionID() == r.getFunctionID()))
			{
				return;
			}
			
			queue.add(r);

			queue.notifyAll();
		}
	}

	/**
	 * Keeps priorities descending: the task goes before the first lower one and after any equals.
	 * For example, [5,3,3] plus 4 gives [5,4,3,3], and plus 3 gives [5,3,3,3].
	 */
	private void insertTask(DownLoadTask r)
	{
		for (int i = 0; i < queue.size(); i++)
		{
			if (queue.get(i).getProiority() < r.getProiority())
			{
				queue.add(i, r);
				return;
			}
		}
		queue.add(r);
	}

	public void stop()
	{
		stopFlag = true;
		synchronized (queue)
		{
			queue.clear();
			queue.notifyAll();
		}
	}

	// Inner class to create worker threads
	private class PoolWorker extends Thread
	{
		@Override
		public void run()
		{
			while (!stopFlag)
			{
				synchronized (queue)
				{
					while (queue.isEmpty() && !stopFlag)
					{
						try
						{
							queue.wait();
						}
						catch (InterruptedException ignored)
						{}
					}
				}

				try
				{
					synchronized (queue)
					{
						// If stop() wakes the worker on an empty queue, remove throws; the catch
						// below absorbs it and the loop test then sees stopFlag.
						runningTask = queue.remove();
					}
					DownLoadService.startRunningTask(runningTask);
					runningTask.run();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					continue;
				}
				
				Logger.i("yantest", "stopFlag"+ runningTask.isStopFlag()+ "needResume" + runningTask.isNeedResume());
				if(runningTask.isStopFlag() && runningTask.isNeedResume())
				{
					synchronized (queue)
					{
						insertTask(runningTask);
					}
					runningTask.setStopFlag(false);
				}
				else
				{
					DownLoadService.finishedRunningTask(runningTask.getFunctionID(), queue.isEmpty());
				}
				synchronized (queue)
				{
					// Cleared under the lock so that addTast stops matching new tasks against a
					// finished one.
					runningTask = null;
				}
			}
		}
	}
}
