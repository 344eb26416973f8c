/*
 * Gives each screen test a fresh world and a user's hands on it. Before each test it clears the
 * push client's static state, then starts the stub server and the push server on ports taken from
 * the renjian.server system property. After each test it forgets hosted services, stops both
 * servers and releases the database helper. The helpers drive Robolectric: start and next open
 * screens, idle runs the main looper and hosts any services the app started, and waitFor polls
 * idle until a condition holds. Every helper that acts ends with idle, so a test reads results
 * only after posted work has run.
 */
package com.garlerel.renjianlogistics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlerel.pushwork.client.PushConfig;
import com.garlerel.pushwork.client.PushInfoService;
import com.garlerel.renjianlogistics.activity.Act_BottomTab;
import com.garlerel.renjianlogistics.activity.Act_DingdanSet;
import com.garlerel.renjianlogistics.activity.Act_Hangci;
import com.garlerel.renjianlogistics.activity.Act_Login;
import com.garlerel.renjianlogistics.activity.Act_ShoppingCar;
import com.garlerel.renjianlogistics.receiver.PushUtil;
import com.garlerel.renjianlogistics.util.BaseConfig;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import pushserver.PushServer;
import stubserver.StubServer;

/**
 * Base of the screen tests: the stub and push servers at the address setting, and a user's
 * hands on the screens (start, type, click, read, follow the next screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServers() throws Exception {
		// a new process: the push API the app keeps statically belongs to the last test's application
		Field twapi = PushUtil.class.getDeclaredField("twapi");
		// The field is private and static, so it is reached by reflection and set with no
		// instance; otherwise the previous test's value would stay.
		twapi.setAccessible(true);
		twapi.set(null, null);
		// A connection left from the last test gets channel status 0 before stop and is dropped,
		// so the app opens a new one against this test's push server.
		if (PushInfoService.mConnection != null) {
			PushInfoService.mConnection.channelStatus.set(0);
			PushInfoService.mConnection.stop();
			PushInfoService.mConnection = null;
		}
		// Packets queued by the last test would otherwise be sent to, or wait on, the new server.
		PushInfoService.sendingQueue.clear();
		PushInfoService.waitingPacket.clear();
		PushInfoService.pausePacket.clear();
		PushConfig.clearData();
		// renjian.server must be set to a URI with a port, or URI.create throws: the stub server
		// listens on that port, and the push server on the one PushServer.portFor derives from the
		// same string.
		String server = System.getProperty("renjian.server");
		StubServer.start(URI.create(server).getPort());
		PushServer.start(PushServer.portFor(server));
	}

	@After
	public void stopServers() {
		// Service controllers live for one test only; clearing them makes idle build and create
		// each service again in the next test.
		services.clear();
		PushServer.stop();
		StubServer.stop();
		SQLiteHelper.releaseDBHelper();
	}

	/** Starts a screen as the system does (create, start, resume) and lets it settle. */
	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() runs the lifecycle up to a resumed, visible screen; idle then runs what those
		// callbacks posted and hosts any service they started.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** The screen that activity started last, started in turn; fails when it started none. */
	@SuppressWarnings("unchecked")
	protected static Activity next(Activity activity) throws Exception {
		// getNextStartedActivity takes the intent off the queue, so a later call sees the screen
		// started after it; login uses peek to wait without taking it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started from " + activity.getClass().getSimpleName(), intent);
		// The same intent is handed on, so the new screen gets the extras its caller put in.
		return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/**
	 * One controller per service class, kept for the whole test, so a second start intent reaches
	 * the same instance, as on a device.
	 */
	private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

	/** Runs what the main looper holds, and does the host's part for services: each one the app starts is created once and handed each start intent. */
	@SuppressWarnings("unchecked")
	protected static void idle() {
		// The looper runs first, so services started by posted work are found below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		// Each start request is taken off the application's queue; the loop ends only when a pass
		// leaves none, since a command can start further services.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				ServiceController<? extends Service> service = services.get(type);
				// Only the first intent for a type creates the service; later ones just deliver a
				// start command to it.
				if (service == null) {
					services.put(type, service = Robolectric.buildService(type, intent).create());
				}
				// Flags and start ID are both 0 for every command.
				service.withIntent(intent).startCommand(0, 0);
			} catch (ClassNotFoundException e) {
				// An unknown class fails the test instead of being skipped.
				throw new AssertionError(e);
			}
			// Work the command posted runs before the next request is looked at.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The service of type the host created for the app. */
	protected static <T extends Service> T service(Class<T> type) {
		// Throws NullPointerException when the app started no service of type in this test, since
		// the map then holds no controller for it.
		return type.cast(services.get(type).get());
	}

	/** Lets the main looper run, and network replies arrive, until done holds (10 s at most). */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 10 ms for at most 10000 ms; each round runs idle, so replies that other
		// threads posted to the main looper are handled between checks.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		// One last check after the deadline: it fails with the message timed out unless done
		// became true during the final sleep.
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when the view has no click listener, so a dead button fails
		// here instead of doing nothing.
		assertTrue(view.performClick());
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The texts of views ids in row position of list, as its adapter draws the row, one space apart. */
	protected static String row(ListView list, int position, int... ids) {
		// convertView is null, so the adapter inflates and binds a fresh row on each call, not the
		// one list shows.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			// For two ids showing 营口 and 广州 the result is "营口 广州"; a single id gives its text
			// alone.
			text.append(text.length() > 0 ? " " : "").append(text(row, id));
		}
		return text.toString();
	}

	/** The rows of list, headers and footers aside. */
	protected static int rows(ListView list) {
		// The adapter of a list with headers or footers counts them too, so they are subtracted; a
		// list with no adapter yet counts as 0, which lets waitFor poll a list still loading.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row position of a RecyclerView as its adapter makes and binds it, once the list holds it. */
	@SuppressWarnings("unchecked")
	protected static View item(RecyclerView list, int position) throws InterruptedException {
		// Waiting first keeps bindViewHolder from being given a position the adapter does not hold
		// yet.
		waitFor(() -> list.getAdapter().getItemCount() > position);
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		// A new holder is made and bound on each call, so the view is not attached to list; clicks
		// on it run the listeners the adapter set while binding.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	/** Hands the result the picker closed with back to the screen that started it for one. */
	protected static void back(Activity caller, Activity picker) {
		// The picker must have called finish; before that it has no result to hand back.
		assertTrue(picker.isFinishing());
		// receiveResult matches the picker's starting intent to the request caller made, then
		// calls caller's onActivityResult with the picker's result code and data.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle();
	}

	/** The visible texts of a screen, laid out as on a phone, one a line. */
	protected static String screen(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// A decor view never laid out has no size; measuring and laying it out at a fixed 480 by
		// 1600 gives every view a size before texts are read.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		StringBuilder text = new StringBuilder();
		collect(root, text);
		return text.toString();
	}

	/** Appends the text of each visible TextView under view, one a line. */
	protected static void collect(View view, StringBuilder text) {
		// A view that is not VISIBLE hides its whole subtree, so its children are never visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add no line; buttons are TextViews, so their labels are included.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		// Depth first in child order, so the lines follow the layout's order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), text);
		}
	}

	/** Taps the view showing text, or the nearest parent that takes the tap. */
	protected static void tap(Activity activity, String text) {
		// Lays the screen out first, so the tree that find searches matches what a user would see.
		screen(activity);
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text + " not shown", view);
		// Climbs to the first ancestor with a click listener, or stops at a row whose parent is an
		// AdapterView, since rows take taps through the list's item listener.
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			// Position and id come from the list, so the item listener gets the values a real tap
			// would give.
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		idle();
	}

	private static View find(View view, String text) {
		// isShown also requires every ancestor to be visible; the first match in depth-first order
		// wins.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The number a count query gives on the phone's database. */
	protected static int count(String sql) {
		// Same database name and version as the app, so the query reads the app's own tables.
		Cursor c = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication(), BaseConfig.DBNAME, BaseConfig.DBVERSON).queryTheCursor(sql);
		// The query must return a row; the number is its first column.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/** The rows of table on the phone's database. */
	protected static int rows(String table) {
		// table goes into the SQL as given.
		return count("select count(*) from " + table);
	}

	protected static String toast() {
		// null when no toast was shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in as the starting data's user the way a user does, through to the tabs. */
	protected static Act_BottomTab login() throws Exception {
		Act_Login login = start(Act_Login.class);
		// demo and 123456 must match a user in the stub server's starting data.
		type(login, R.id.log_txt_user, "demo");
		type(login, R.id.log_txt_password, "123456");
		click(login, R.id.log_button);
		// peek leaves the intent queued; next then starts the screen login opened, and the wait
		// after it catches the tab screen that one opens on its own.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity welcome = next(login);
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		return (Act_BottomTab) next(welcome);
	}

	/** Logs in and waits for the start's syncs (ports, base data, contacts, goods) to land in the phone's tables. */
	protected static void loginSynced() throws Exception {
		login();
		// The product of the five counts is above 0 only when every table has a row: counts 3, 2,
		// 0, 4 and 1 give 0 and the wait goes on.
		waitFor(() -> count("select (select count(*) from portInfo)*(select count(*) from BaseData)*(select count(*) from contact)*(select count(*) from goods)*(select count(*) from ShipLine)") > 0);
	}

	protected static void pick(int item) {
		// Clicks item of the list in the alert dialog shown last, which calls the dialog's item
		// listener.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Presses button which of the alert dialog on top. */
	protected static void button(int which) {
		// which is a DialogInterface button constant such as BUTTON_POSITIVE; getButton gives null
		// for a button the dialog lacks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Picks item of the region (or goods) list dialog on top. */
	protected static void pickListed(int item) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.chose_list)).performItemClick(null, item, 0);
		idle();
	}

	/** Puts box type item of price SP001 in the cart and checks the cart out: a local order opens. */
	protected static Act_DingdanSet draft(int item) throws Exception {
		// The price screen is started directly with the price ID, not through a search.
		Act_Hangci hangci = start(Act_Hangci.class, new Intent().putExtra("shipPriceID", "SP001"));
		// Waits until all_count is enabled, the sign the tests use that the price has loaded,
		// before choosing.
		waitFor(() -> hangci.findViewById(R.id.all_count).isEnabled());
		click(hangci, R.id.xiangxing);
		pick(item);
		click(hangci, R.id.all_count);
		// A new cart screen reads the cart, including the line just added.
		Act_ShoppingCar car = start(Act_ShoppingCar.class);
		// No idle follows this click; the checkout click below runs the looper.
		car.findViewById(R.id.check_group).performClick();
		click(car, R.id.jiesuan);
		// Checkout must start the order screen, which next opens and returns.
		return (Act_DingdanSet) next(car);
	}
}
