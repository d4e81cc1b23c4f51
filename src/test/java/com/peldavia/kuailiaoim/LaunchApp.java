/*
 * Resolves the launcher activity through the package manager, drives it through a search, then
 * builds whichever activity the search started and prints the visible text of both screens. If a
 * toast appears before any activity starts, the run prints the toast and stops.
 */
package com.peldavia.kuailiaoim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric from its launcher activity against the API server that is
 * already running (see README), types -Dsearch into the search field, taps search and prints
 * the screens. Not part of the test run: mvn -B test -Dtest=LaunchApp -Dsearch=张
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class)).setup().get();
		print(activity);
		((EditText) activity.findViewById(R.id.search_et)).setText(System.getProperty("search", "张"));
		activity.findViewById(R.id.search_btn).performClick();
		Intent[] next = new Intent[1];
		// Stops on whichever comes first. The assignment inside the lambda keeps the intent,
		// because getNextStartedActivity removes it from the queue.
		AppTest.waitUntil(() -> ShadowToast.shownToastCount() > 0
				|| (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		if (next[0] == null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		// Robolectric does not start the next activity itself, so it is built here from the
		// recorded intent, keeping its extras.
		Activity list = Robolectric.buildActivity(
				Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listview);
		// The list is measured and laid out by hand at 1080x1920 so it creates its row views.
		// Without a layout pass it has no children to print.
		listView.measure(0, 0);
		listView.layout(0, 0, 1080, 1920);
		print(list);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view and its whole subtree are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only non-empty TextViews print. EditText and Button extend TextView, so typed text and
		// button labels appear too.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
