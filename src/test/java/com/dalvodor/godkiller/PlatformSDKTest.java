/*
 * Tests PlatformSDK's login, account-switch, session, payment and shutdown paths against the
 * BDGameSDK stub. The stub's log records each SDK call, and the listeners it keeps let a test
 * answer with failure codes. Messages to the game's scripts are read from the
 * Cocos2dxJavascriptJavaBridge stub's log after the main looper idles. setUp creates an
 * AppActivity, calls destroy() to sign the stub out and clears the log, so each test starts signed
 * out with an empty log.
 */
package com.dalvodor.godkiller;

import static com.dalvodor.godkiller.AppActivityTest.idle;
import static com.dalvodor.godkiller.AppActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.baidu.gamesdk.BDGameSDK;
import com.dalvodor.godkiller.PlatformSDK.PlatformSDK;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
	/**
	 * pay is expected to log cents=600 for mount "6", so mount is taken as whole units times 100;
	 * serverID "3" becomes the ext info.
	 */
	private static final String ORDER = "{\"productName\":\"Gems\",\"orderID\":\"A-17\",\"mount\":\"6\",\"serverID\":\"3\"}";
	/**
	 * Expected after a successful login: code 0 followed by the uid and token that the stub
	 * reports while signed in.
	 */
	private static final String LOGIN_0 = "IOSEventListener('login',0,'10001','stand-in-token')";
	/**
	 * Code 1 with an empty uid and token, expected after an account switch or an invalid session.
	 */
	private static final String LOGIN_1 = "IOSEventListener('login',1,'','')";

	/** What the game's scripts were sent, in order. */
	private static List<String> scripts() {
		// Idles first, so that scripts queued through runOnGLThread have been logged; the whole
		// log is returned, including earlier messages.
		idle();
		return logs("Cocos2dxJavascriptJavaBridge");
	}

	private static long logins() {
		// Counts only login lines; pay, destroy and init lines are ignored.
		return logs("BDGameSDK").stream().filter("login"::equals).count();
	}

	@Before
	public void setUp() throws Exception {
		AppActivityTest.start();
		BDGameSDK.destroy();
		ShadowLog.clear();
	}

	@Test
	public void loginSendsTheAccountAndReopensWhileNobodyIsLoggedIn() {
		PlatformSDK.login();
		assertEquals(List.of(LOGIN_0), scripts());
		// The stub is still signed in from the login above, so a failure answer starts no new
		// login and the count stays at 1.
		BDGameSDK.loginListener.onResponse(-21, "failed", null);
		assertEquals(1, logins());
		// Once destroy() signs the stub out, both a failure (-21) and a cancel (-20) reopen login.
		BDGameSDK.destroy();
		BDGameSDK.loginListener.onResponse(-21, "failed", null);
		assertEquals(2, logins());
		BDGameSDK.destroy();
		BDGameSDK.loginListener.onResponse(-20, "cancelled", null);
		assertEquals(3, logins());
	}

	@Test
	public void loginWaitsForTheMainActivity() {
		// mMainActivity is static, and the next test's setUp sets it again by creating a new
		// AppActivity.
		PlatformSDK.mMainActivity = null;
		PlatformSDK.login();
		assertEquals(0, logins());
	}

	@Test
	public void accountSwitchTellsTheScripts() {
		// A successful switch (0) sends LOGIN_1, while a cancel (-20) sends nothing.
		BDGameSDK.changeAccountListener.onResponse(0, "switched", null);
		assertEquals(List.of(LOGIN_1), scripts());
		BDGameSDK.changeAccountListener.onResponse(-20, "cancelled", null);
		assertEquals(List.of(LOGIN_1), scripts());
		// Because setUp signed out, a failure (-21) reopens login. The stub answers at once, so
		// LOGIN_0 arrives, then LOGIN_1 after it.
		BDGameSDK.changeAccountListener.onResponse(-21, "failed", null);
		assertEquals(1, logins());
		assertEquals(List.of(LOGIN_1, LOGIN_0, LOGIN_1), scripts());
	}

	@Test
	public void invalidSessionReopensLogin() {
		// The reopened login answers at once with LOGIN_0, which puts LOGIN_1 second.
		BDGameSDK.sessionInvalidListener.onResponse(0, "invalid", null);
		assertEquals(1, logins());
		assertEquals(LOGIN_1, scripts().get(1));
	}

	@Test
	public void payHandsTheOrderOnAndReportsOnlyPaid() throws Exception {
		// The stub's default pay answer is -30, for which nothing may reach the scripts.
		PlatformSDK.pay(ORDER);
		assertEquals(List.of("pay serial=A-17 product=Gems cents=600 ratio=1 ext=3"), logs("BDGameSDK"));
		assertEquals(List.of(), scripts());

		// payResultCode is private and static in the stub. Reflection sets it to 0 for one call,
		// and finally restores -30 so the value cannot leak into later tests.
		Field answer = BDGameSDK.class.getDeclaredField("payResultCode");
		answer.setAccessible(true);
		answer.setInt(null, 0);
		try {
			PlatformSDK.pay(ORDER);
		} finally {
			answer.setInt(null, -30);
		}
		// Only the paid call sends a script, with the order ID as its third argument.
		assertEquals(List.of("IOSEventListener('pay',0,'A-17','')"), scripts());

		// An order lacking orderID and serverID throws, and billNO still holds "A-17" afterwards,
		// so the failing call did not replace it.
		assertThrows(NumberFormatException.class, () -> PlatformSDK.pay("{\"productName\":\"Ore\",\"mount\":\"6\"}"));
		assertEquals("A-17", PlatformSDK.billNO);
		// A fractional mount such as "6.5" is rejected with NumberFormatException, so amounts must
		// be whole numbers.
		assertThrows(NumberFormatException.class, () -> PlatformSDK.pay(ORDER.replace("\"6\"", "\"6.5\"")));
	}

	@Test
	public void destroyGameEndsTheSdkAndTheAdPage() {
		// The exact lists show that destroyGame makes no other logged call to the SDK or the ad
		// page.
		PlatformSDK.destroyGame();
		assertEquals(List.of("destroy"), logs("BDGameSDK"));
		assertEquals(List.of("onDestroy"), logs("ActivityAdPage"));
		ShadowLog.clear();
		// With no main activity, destroyGame must not call the SDK.
		PlatformSDK.mMainActivity = null;
		PlatformSDK.destroyGame();
		assertEquals(List.of(), logs("BDGameSDK"));
	}
}
