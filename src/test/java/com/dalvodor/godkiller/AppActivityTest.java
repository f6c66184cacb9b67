/*
 * Tests AppActivity under Robolectric, using the log that each stub writes through ShadowLog to
 * check which SDK calls the activity made and in what order. start() builds a fresh activity with
 * a faked Wi-Fi address and drives it to resumed, and setUp runs it before every test. idle() runs
 * work queued on the main looper, including runOnGLThread work, which the Cocos2dxActivity stub
 * posts there. Tests call it before checking the effects of that work. logs, idle and start are
 * package-static so that PlatformSDKTest can reuse them.
 */
package com.dalvodor.godkiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.gamesdk.BDGameSDK;
import com.dalvodor.godkiller.PlatformSDK.PlatformSDK;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * The activity that setUp built, already resumed; tests drive the rest of its lifecycle
	 * through this controller.
	 */
	private ActivityController<AppActivity> controller;

	/** The messages that the stand-ins logged under tag, in order. */
	static List<String> logs(String tag) {
		// Robolectric clears ShadowLog between tests, so the list holds only this test's entries.
		// Messages are compared whole, so a change to a stub's log text breaks these equalities.
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	static void idle() {
		// Runs only the main-looper tasks that are due now; delayed tasks stay queued, which is
		// why the exit test advances the clock with idleFor instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts AppActivity afresh, on Wi-Fi at 192.168.1.20. */
	static ActivityController<AppActivity> start() throws Exception {
		// BDGameSDK keeps these listeners in static fields that outlive a test, so they are nulled
		// first. Otherwise the onCreate check that they are set could pass on a previous test's
		// listeners.
		BDGameSDK.changeAccountListener = null;
		BDGameSDK.sessionInvalidListener = null;
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
		// Installed before setup() creates the activity, so code run during onCreate already sees
		// the address; get() returns the not-yet-created instance, which is enough to reach the
		// system service.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
		shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// setup() runs create, start, postCreate, resume and visible, so the activity is resumed
		// on return.
		return controller.setup();
	}

	@Before
	public void setUp() throws Exception {
		controller = start();
	}

	@Test
	public void onCreateSetsUpTheGameScreen() throws Exception {
		AppActivity activity = controller.get();
		// The activity's content view is the first child of android.R.id.content.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		// The chooser installed by setEGLConfigChooser sits in GLSurfaceView's private field;
		// getDeclaredField sees only fields of the exact class, so this passes only for the
		// chooser that the six-size overload creates.
		Field chooser = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
		chooser.setAccessible(true);
		Object sizes = chooser.get(view);
		StringBuilder config = new StringBuilder();
		// Read in order red, green, blue, alpha, depth, stencil; the expected string is 5-6-5
		// colour, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		for (String size : new String[] {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"}) {
			Field field = sizes.getClass().getDeclaredField(size);
			field.setAccessible(true);
			config.append(field.getInt(sizes)).append(',');
		}
		assertEquals("5,6,5,0,16,8,", config.toString());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		// The library is built without a debug define.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals("192.168.1.20", AppActivity.getLocalIpAddress());
		// get(0) requires setReportMode to be the first DCAgent call, ahead of the onResume logged
		// when the activity resumes.
		assertEquals("setReportMode 2", logs("DCAgent").get(0));
		assertSame(activity, PlatformSDK.getInstance().getMainActivity());
		// Each stub logs "new" from its constructor, so these exact lists also show that each SDK
		// object was built once.
		assertEquals(List.of("new", "onResume"), logs("ActivityAnalytics"));
		assertEquals(List.of("new", "onResume"), logs("ActivityAdPage"));
		// start() nulled both, so non-null values here were registered while this activity was
		// being created.
		assertTrue(BDGameSDK.changeAccountListener != null && BDGameSDK.sessionInvalidListener != null);
	}

	@Test
	public void lifecycleReachesTheSdks() {
		// The activity is already resumed, so this finishes the lifecycle in order; the lists
		// below still hold every call since creation.
		controller.pause().stop().destroy();
		assertEquals(List.of("setReportMode 2", "onResume", "onPause", "onKillProcessOrExit"), logs("DCAgent"));
		assertEquals(List.of("new", "onResume", "onPause", "onStop", "onDestroy"), logs("ActivityAdPage"));
		// The ActivityAnalytics stub has no stop or destroy methods to log, so its list ends at
		// onPause.
		assertEquals(List.of("new", "onResume", "onPause"), logs("ActivityAnalytics"));
		// Only contains is checked, so other BDGameSDK calls made during the lifecycle don't
		// affect the result.
		assertTrue(logs("BDGameSDK").contains("destroy"));
	}

	@Test
	public void aRecreatedActivityBecomesTheMainActivity() {
		AppActivity first = controller.get();
		// recreate() destroys this instance and builds a new one, which must then replace the
		// destroyed one as the main activity.
		controller.recreate();
		assertNotSame(first, controller.get());
		assertSame(controller.get(), PlatformSDK.getInstance().getMainActivity());
	}

	@Test
	public void exitTakesASecondPressWithinTwoSeconds() {
		AppActivity activity = controller.get();
		// A command other than PLATFORM_EXIT (here 5) must not arm the exit; idle() lets any
		// posted work run before the check.
		AppActivity.JSToPlatform(5);
		idle();
		assertFalse(activity.isExit);
		AppActivity.JSToPlatform(AppActivity.PLATFORM_EXIT);
		idle();
		assertTrue(activity.isExit);
		assertEquals(1, ShadowToast.shownToastCount());
		// idleFor advances the clock and runs tasks as they fall due. At 1999 ms the reset has not
		// run; one more millisecond, 2000 ms in all, clears isExit.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertTrue(activity.isExit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(activity.isExit);
		// A single press never leaves the activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Two presses queued back to back; when idle() runs them, the second finds isExit set and
		// ends the process.
		AppActivity.JSToPlatform(AppActivity.PLATFORM_EXIT);
		AppActivity.JSToPlatform(AppActivity.PLATFORM_EXIT);
		// System.exit would end the test JVM, so this manager turns the exit into a
		// SecurityException carrying the status. checkPermission is empty so that every other
		// check passes, including removing this manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			idle();
			// Reached only if idle() returned without System.exit being called.
			fail("the process was not ended");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Always removed, since a manager left in place would turn every later exit into an
			// exception.
			System.setSecurityManager(null);
		}
		// These record what the activity did before calling exit: it sent the user to the home
		// screen and finished itself.
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void queriesForTheScripts() {
		// getSDCardPath returns the external storage directory only while storage is mounted, and
		// null otherwise.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().getPath(), AppActivity.getSDCardPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(AppActivity.getSDCardPath());
		assertEquals(7, PlatformSDK.getCurrentPlatformType());
	}
}
