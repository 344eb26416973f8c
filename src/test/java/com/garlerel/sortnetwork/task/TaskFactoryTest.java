/*
 * Robolectric tests of the network path the app uses: TaskFactory builds an HttpTask for a task id
 * around a UiHandler, SortNetWork queues it, and the handler records each message's arg1 as a
 * state and its obj as the reply. The stub server starts before each test and stops after it, on
 * the port of the renjian.server system property. send waits by idling the main looper until a
 * state of 500 or more arrives or 20 seconds pass. It parses the reply only when a 500 was seen. A
 * separate test checks that the free-space utility returns a byte count above the int range.
 */
package com.garlerel.sortnetwork.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A task as the app sends one (TaskFactory -> SortNetWork -> UiHandler) against the stub server */
@RunWith(RobolectricTestRunner.class)
public class TaskFactoryTest {
	/**
	 * The arg1 of every message from the latest send, in order; reply keeps the obj of the last
	 * one.
	 */
	private final List<Integer> states = new ArrayList<Integer>();
	private Object reply;

	@Before
	public void startServer() throws Exception {
		// Only the port of the URL is used; without the property URI.create throws.
		StubServer.start(URI.create(System.getProperty("renjian.server")).getPort());
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** Sends task id with the name/value params and waits on the main looper for its end (500, 600 or 700). */
	private JSONObject send(int id, String... params) throws Exception {
		states.clear();
		reply = null;
		UiHandler handler = new UiHandler() {
			@Override
			public void receiverMessage(Message msg) {
				states.add(msg.arg1);
				reply = msg.obj;
			}
		};
		HttpTask task = TaskFactory.getInstance(RuntimeEnvironment.getApplication()).produceNetTask(id, handler);
		// params are name/value pairs; an odd count throws at params[i + 1].
		for (int i = 0; i < params.length; i += 2) {
			task.addParam(params[i], params[i + 1]);
		}
		SortNetWork.addNetTask(task);
		// Polls every 10 ms for up to 20 s; idle() runs the messages pending on the main looper.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			// States of 500 and up end a task (500 reply, 600 or 700), so the wait stops at the
			// first of them.
			if (!states.isEmpty() && states.get(states.size() - 1) >= 500) {
				break;
			}
		}
		// Null unless a 500 came, which also covers a timeout with no end state.
		return states.contains(500) ? new JSONObject(reply.toString()) : null;
	}

	@Test
	public void handlerGetsStartThenReplyAndErrorWhenServerIsDown() throws Exception {
		JSONObject jo = send(1, "userID", "demo", "password", "123456", "deviceID", "00000000000");
		// 100 marks the start and 500 carries the server's login reply.
		assertEquals(List.of(100, 500), states);
		assertEquals(0, jo.getInt("resultCode"));
		assertEquals(StubServer.state.user("demo").getString("userGUID"), jo.getJSONObject("userBean").getString("userGUID"));

		// With the server down, the same login ends in 700 instead of 500.
		StubServer.stop();
		send(1, "userID", "demo", "password", "123456", "deviceID", "00000000000");
		assertEquals(List.of(100, 700), states);
	}

	@Test
	public void freeSpaceOfALargeStorageIsItsByteCount() {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, above 2,147,483,647, so only a
		// long result can hold it.
		ShadowStatFs.registerStats(dir, 1000000, 1000000, 1000000); // 4096-byte blocks, over 2 GB
		assertEquals(4096000000L, SortNetWork4Util.freeSpaceOnPath(dir.getAbsolutePath()));
	}
}
