package com.sm5.renault;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would: the manifest's launcher activity, then each activity it
 * starts, then SM5's current tab. Prints every screen it reaches with the texts it shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		dalvik.system.CloseGuard.setEnabled(false);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent next = pm.getLaunchIntentForPackage("com.sm5.renault");
		while (next != null) {
			Activity screen = AppHost.open(next);
			print(screen);
			if (screen instanceof TabActivity) {
				print(AppHost.tab(screen));
				next = null;
			} else {
				next = shadowOf(screen).getNextStartedActivity();
			}
		}
	}

	static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + texts);
	}

	static void collect(View view, StringBuilder texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
