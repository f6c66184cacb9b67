/*
 * Checks that WelcomeActivity starts AppActivity only when the BDGameSDK stub's init answers 0,
 * and that it finishes in both cases. initResultCode is static on the stub, so the @After method
 * puts 0 back after every test, keeping a failure code out of later tests.
 */
package com.dalvodor.godkiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@After
	public void initAnswersZeroAgain() {
		BDGameSDK.initResultCode = 0;
	}

	@Test
	public void initSuccessStartsTheGame() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(AppActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The first BDGameSDK line is init followed by the setting's toString, so it shows the app
		// ID, key, domain and orientation that WelcomeActivity configured.
		assertEquals("init appID=0 appKey=YOUR_APP_KEY domain=RELEASE orientation=LANDSCAPE",
				AppActivityTest.logs("BDGameSDK").get(0));
	}

	@Test
	public void initFailureFinishesWithoutTheGame() {
		// The stub passes this code to WelcomeActivity's init listener during setup().
		BDGameSDK.initResultCode = -10;
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
	}
}
