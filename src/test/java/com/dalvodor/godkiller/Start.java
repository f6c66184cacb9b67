/*
 * Builds each activity with the intent that started it and drives it through setup(). It then asks
 * the application's shadow for the next started intent, so a launcher activity that starts one
 * activity, which starts none, takes two rounds. The loop stops when no intent is left.
 */
package com.dalvodor.godkiller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android's launcher would: the manifest's launcher activity
 * first, then each activity that it starts, up to resumed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		// Resolved from the manifest's launcher activity; null when there is none, and then
		// nothing is started.
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		while (intent != null) {
			System.out.println("启动 " + intent.getComponent().getClassName());
			// The class is loaded by name from the intent's component; asSubclass throws
			// ClassCastException if it is not an Activity.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			System.out.println(activity.getLocalClassName() + (activity.isFinishing() ? " finished" : " resumed"));
			// getNextStartedActivity removes the intent it returns, so each started activity is
			// built once.
			intent = shadowOf(application).getNextStartedActivity();
		}
	}
}
