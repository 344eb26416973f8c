/*
 * Drives the account screens end to end under Robolectric against the stub and push servers. It
 * covers the first start and the guide, and login with its empty-field, refusal and device-binding
 * branches. It also covers the synced home tab, tourist mode, registration, the password change
 * and the easy lock. The logIn helper fills and submits the login form, then returns once that
 * form has either started a screen or shown a hint, so callers can read the hint or follow on with
 * next. Tests use StubServer.state both to set up server data, such as clearing a user's devices,
 * and to check what the app sent.
 */
package com.garlerel.renjianlogistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.garlerel.renjianlogistics.activity.Act_Account;
import com.garlerel.renjianlogistics.activity.Act_Binding;
import com.garlerel.renjianlogistics.activity.Act_BottomTab;
import com.garlerel.renjianlogistics.activity.Act_ForgetPassword;
import com.garlerel.renjianlogistics.activity.Act_Guide;
import com.garlerel.renjianlogistics.activity.Act_HomePage;
import com.garlerel.renjianlogistics.activity.Act_Login;
import com.garlerel.renjianlogistics.activity.Act_RegisterContact;
import com.garlerel.renjianlogistics.activity.Act_RegisterResult;
import com.garlerel.renjianlogistics.activity.Act_ResetPassword;
import com.garlerel.renjianlogistics.activity.Act_Splash;
import com.garlerel.renjianlogistics.activity.Act_Welcome;
import com.garlerel.renjianlogistics.activity.EasyPwdActivity;
import com.garlerel.renjianlogistics.util.BaseConfig;

import org.junit.Test;

import pushserver.PushServer;
import stubserver.StubServer;

/** The start, log in (binding, tourist), register, change password, the easy lock, forgot password. */
public class AccountTest extends AppTest {

	/** Act_Login with user and password typed, log_button clicked, until a reply or screen comes. */
	private static Act_Login logIn(String user, String password) throws Exception {
		// Each call starts a fresh login screen, so a hint left by an earlier attempt cannot end
		// the wait below.
		Act_Login login = start(Act_Login.class);
		type(login, R.id.log_txt_user, user);
		type(login, R.id.log_txt_password, password);
		click(login, R.id.log_button);
		// The wait ends on either outcome: a started activity when the server accepted, or a
		// non-empty hint when it refused. This lets the same helper serve both refused and
		// accepted logins.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || !text(login, R.id.log_txt_hint).isEmpty());
		return login;
	}

	/**
	 * Clicks each key id in the given order, like a user pressing a keypad; an empty list clicks
	 * nothing.
	 */
	private static void keys(Activity pad, int... keys) {
		for (int key : keys) {
			click(pad, key);
		}
	}

	@Test
	public void firstStartShowsTheGuideThenLoginLaterStartsGoStraightToLogin() throws Exception {
		// On a fresh install the splash forwards to the guide rather than to login.
		Activity guide = next(start(Act_Splash.class));
		assertTrue(guide instanceof Act_Guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideviewpager);
		// Jumps to page index 3 without animation; idle lets the pager lay out that page's
		// children before they are searched.
		pager.setCurrentItem(3, false);
		idle();
		// Every attached child that has a click listener is clicked, instead of indexing by page,
		// because a ViewPager's child order need not match its page order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertTrue(next(guide) instanceof Act_Login);
		// The default of true makes this check fail if the flag was never written, so the guide
		// must have stored false.
		assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
		// A second splash start, with the flag now false, skips the guide.
		assertTrue(next(start(Act_Splash.class)) instanceof Act_Login);
	}

	@Test
	public void loginRefusesEmptyFieldsShowsTheServersRefusalAndBindsAnUnboundDevice() throws Exception {
		Act_Login login = start(Act_Login.class);
		// With both fields empty, the click gives the user field an animation as its refusal sign;
		// with only the user typed, the password field gets it.
		login.findViewById(R.id.log_button).performClick();
		assertNotNull(login.findViewById(R.id.log_txt_user).getAnimation());
		type(login, R.id.log_txt_user, "demo");
		login.findViewById(R.id.log_button).performClick();
		assertNotNull(login.findViewById(R.id.log_txt_password).getAnimation());
		// After idle the hint is still empty and nothing was started, so neither empty-field case
		// reached the server.
		idle();
		assertEquals("", text(login, R.id.log_txt_hint));
		assertNull(shadowOf(login).peekNextStartedActivity());

		// A wrong password for the demo user shows the server's refusal as the hint text.
		assertEquals("用户名或密码错误", text(logIn("demo", "654321"), R.id.log_txt_hint));

		// Emptying the user's device list on the stub makes the next correct login go to the
		// binding screen.
		StubServer.state.user("demo").getJSONArray("devices").clear();
		Activity binding = next(logIn("demo", "123456"));
		assertTrue(binding instanceof Act_Binding);
		assertEquals("demo", text(binding, R.id.bd_txt_user));
		type(binding, R.id.bd_txt_phone, "13800000001");
		click(binding, R.id.bd_get_captcha);
		waitFor(() -> "短信发送成功！".equals(toast()));
		// The stub keeps each code it sends, keyed by phone number, so the test can type the real
		// code.
		type(binding, R.id.bd_input_captcha, StubServer.state.smsCodes.get("13800000001"));
		click(binding, R.id.bd_button);
		waitFor(() -> shadowOf(binding).peekNextStartedActivity() != null);
		assertTrue(next(binding) instanceof Act_Login);
		// Binding adds exactly one device, after which the same login goes to the welcome screen
		// instead.
		assertEquals(1, StubServer.state.user("demo").getJSONArray("devices").size());
		assertTrue(next(logIn("demo", "123456")) instanceof Act_Welcome);
	}

	@Test
	public void loginSyncsTheDataLogsInThePushChannelAndTheHomeTabShowsTheCountsLinesAndOffers() throws Exception {
		login();
		// Waits until each synced table reaches its row count; Zone only needs at least 9 rows
		// rather than an exact count.
		waitFor(() -> rows("BaseData") == 7 && rows("PortInfo") == 6 && rows("Contact") == 3 && rows("Goods") == 3 && rows("Zone") >= 9 && rows("ShipLine") == 3);
		waitFor(() -> PushServer.isLoggedIn("demo"));
		Act_HomePage home = start(Act_HomePage.class);
		ListView picks = (ListView) home.findViewById(R.id.lv_sy_jrtj);
		ListView groups = (ListView) home.findViewById(R.id.lv_sy_jrtg);
		// Each offer list holds one row. row joins the texts of the listed views with spaces, as
		// the expected strings show.
		assertEquals(1, picks.getAdapter().getCount());
		assertEquals(1, groups.getAdapter().getCount());
		assertEquals("营口 广州 20GP 3200 40GP 5600", row(picks, 0, R.id.txt_start, R.id.txt_end, R.id.jrtj_xx1, R.id.jrtj_jg1, R.id.jrtj_xx2, R.id.jrtj_jg2));
		assertEquals("营口 上海 20GP 2100 40HQ 3900", row(groups, 0, R.id.txt_start, R.id.txt_end, R.id.jrtg_xx1, R.id.jrtg_jg1, R.id.jrtg_xx2, R.id.jrtg_jg2));
		// the counts the server computed for the user, the lines it answered by type
		assertEquals("1", text(home, R.id.tvDeliveryCount));
		assertEquals("1", text(home, R.id.tvBillCount));
		assertEquals("营口-广州线", text(home, R.id.txt_sy_rjtjs1));
		assertEquals("营口-上海线", text(home, R.id.txt_sy_rjtjs2));
		// Only two recommended lines come back, so the third slot stays hidden.
		assertEquals(View.GONE, home.findViewById(R.id.lay_rjtj3).getVisibility());
		assertEquals("天津-厦门线", text(home, R.id.txt_sy_jphx1));
		// The home activity still takes clicks after next has returned the screen it started.
		click(home, R.id.lay_mytd);
		Activity ladings = next(home);
		waitFor(() -> ladings.findViewById(R.id.tv_allcount).getVisibility() == View.VISIBLE);
		// The ladings screen shows its count only after loading, so the test waits for visibility
		// before reading it.
		assertEquals("2", text(ladings, R.id.tv_allcount));
		click(home, R.id.lay_jphx1);
		Activity line = next(home);
		assertEquals("天津-厦门线", text(line, R.id.lineName));
		ListView prices = (ListView) line.findViewById(R.id.lv_shipPrice);
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 1);
		assertEquals("厦门", row(prices, 0, R.id.tv_toPort));
	}

	@Test
	public void touristModeOpensTheTabsWithoutAnAccount() throws Exception {
		Act_Login login = start(Act_Login.class);
		// Tourist mode needs no credentials: the login screen leads to welcome, which moves on to
		// the tab screen by itself.
		click(login, R.id.tv_tourist);
		Activity welcome = next(login);
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		assertTrue(next(welcome) instanceof Act_BottomTab);
		// The default of false means the flag must have been written as true.
		assertTrue(login.getSharedPreferences(BaseConfig.spfName, 0).getBoolean(BaseConfig.isTourist, false));
	}

	@Test
	public void aNumberStartingWith19GetsARegistrationCode() throws Exception {
		Act_RegisterContact form = start(Act_RegisterContact.class);
		type(form, R.id.et_number, "19900000009");
		click(form, R.id.btn_yanzheng);
		waitFor(() -> "验证码获取成功!".equals(toast()));
		// The stub keeps a code for the number starting with 19, so the app sent the request
		// rather than rejecting the number itself.
		assertNotNull(StubServer.state.smsCodes.get("19900000009"));
	}

	@Test
	public void forgotPasswordOpensItsScreenAndRegisterMakesAUserThatLogsIn() throws Exception {
		Act_Login first = start(Act_Login.class);
		click(first, R.id.log_txt_forget);
		Activity forget = next(first);
		assertTrue(forget instanceof Act_ForgetPassword);
		// The forgot-password screen shows the service phone number.
		assertEquals("4001234567", text(forget, R.id.telNum));
		// The register link is clicked on the same login screen, which stays usable after the
		// forgot-password screen has opened.
		click(first, R.id.log_txt_register);
		Act_RegisterContact form = (Act_RegisterContact) next(first);
		type(form, R.id.et_number, "13900000009");
		click(form, R.id.btn_yanzheng);
		waitFor(() -> "验证码获取成功!".equals(toast()));
		type(form, R.id.et_username, "newuser");
		type(form, R.id.et_shurumima, "abc123");
		type(form, R.id.et_cxshurumima, "abc123");
		type(form, R.id.et_name, "王五");
		type(form, R.id.et_gsbm, "1");
		type(form, R.id.et_gsmc, "新公司");
		type(form, R.id.et_yanzheng, StubServer.state.smsCodes.get("13900000009"));
		click(form, R.id.btn_tj);
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Activity result = next(form);
		assertTrue(result instanceof Act_RegisterResult);
		// The stub stored the new user under its user name, with the real name that was typed.
		assertEquals("王五", StubServer.state.user("newuser").getString("userName"));
		// Going back from the result screen leads to a login screen that accepts the new
		// credentials.
		click(result, R.id.back_login_but);
		Act_Login login = (Act_Login) next(result);
		type(login, R.id.log_txt_user, "newuser");
		type(login, R.id.log_txt_password, "abc123");
		click(login, R.id.log_button);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertTrue(next(login) instanceof Act_Welcome);
	}

	@Test
	public void changedPasswordRefusesTheOldOneAndTakesTheNewOne() throws Exception {
		Act_BottomTab tabs = login();
		assertFalse(tabs.getSharedPreferences(BaseConfig.spfName, 0).getAll().containsValue("123456")); // no password kept as typed
		Act_ResetPassword reset = start(Act_ResetPassword.class);
		type(reset, R.id.reset_txt_old, "123456");
		type(reset, R.id.reset_txt_password, "qwerty");
		type(reset, R.id.reset_txt_sure, "qwerty");
		click(reset, R.id.reset_button);
		waitFor(() -> "修改密码成功".equals(toast()));
		assertEquals("qwerty", StubServer.state.user("demo").getString("password"));
		assertFalse(tabs.getSharedPreferences(BaseConfig.spfName, 0).getAll().containsValue("qwerty"));
		Act_ResetPassword again = start(Act_ResetPassword.class);
		// Moving focus off the old-password field must leave its typed text in place, which the
		// assertion checks.
		again.findViewById(R.id.reset_txt_old).requestFocus();
		type(again, R.id.reset_txt_old, "qwerty");
		again.findViewById(R.id.reset_txt_password).requestFocus();
		assertEquals("qwerty", text(again, R.id.reset_txt_old));
		// Clears the stored logged-in flag before the two logins below.
		tabs.getSharedPreferences(BaseConfig.spfName, 0).edit().putBoolean(BaseConfig.isLogin, false).commit();
		// The old password is refused and the new one accepted, matching what the stub now stores.
		assertEquals("用户名或密码错误", text(logIn("demo", "123456"), R.id.log_txt_hint));
		assertTrue(next(logIn("demo", "qwerty")) instanceof Act_Welcome);
	}

	@Test
	public void theEasyLockSetOnTheAccountTabIsAskedForAtTheNextStart() throws Exception {
		login();
		Act_Account account = start(Act_Account.class);
		// Turning the easy lock on opens the keypad.
		account.findViewById(R.id.JYmima_kaiguan).performClick();
		idle();
		Activity pad = next(account);
		assertTrue(pad instanceof EasyPwdActivity);
		// The four-key code is entered twice, to set it and then repeat it; a matching repeat
		// finishes the pad.
		keys(pad, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour);
		assertTrue(pad.isFinishing());

		// With the lock set, starting login forwards to the keypad first.
		Activity lock = next(start(Act_Login.class));
		assertTrue(lock instanceof EasyPwdActivity);
		// The reversed code is refused with a toast, and the same pad then takes the right code.
		keys(lock, R.id.btnFour, R.id.btnThree, R.id.btnTwo, R.id.btnOne);
		assertEquals("输入密码不正确，请重新输入！", toast());
		keys(lock, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour);
		assertTrue(next(lock) instanceof Act_Welcome);
	}
}
