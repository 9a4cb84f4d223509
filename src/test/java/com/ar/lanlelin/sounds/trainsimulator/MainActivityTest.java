/*
 * Drives MainActivity under Robolectric, starting it from the package's launch intent. Each test
 * checks what the screen leaves behind: drawable resource ids on its image views, activities it
 * starts, dialogs it shows, and messages the ad, banner and analytics classes write to the log.
 * TrainMenuTest imports the static helpers touch, shownResource and adsShown. The method marked
 * @Before builds a fresh activity for every test.
 */
package com.ar.lanlelin.sounds.trainsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Intent launch;
	private ActivityController<MainActivity> controller;
	private MainActivity home;

	@Before
	public void openFromTheLauncher() {
		// Resolving the intent through the package manager also checks that the manifest makes
		// MainActivity the launcher entry, which the first test asserts.
		launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ar.lanlelin.sounds.trainsimulator");
		// setup() takes the activity through create, start and resume and makes it visible, so a
		// test begins after onStart work such as opening the analytics session.
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		home = controller.get();
	}

	static void touch(View view, int action) {
		// Dispatching the event, rather than calling a listener directly, runs whatever touch
		// listener the screen set on the view; times, position and meta state are all 0 because
		// only the action matters.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static int shownResource(ImageView view) {
		// Robolectric's drawable shadow remembers the resource id a drawable was loaded from, so
		// images are compared by id.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	static int adsShown() {
		int shown = 0;
		for (String message : logged("ShowInterstitial")) {
			// The prefix is "showAd " with a space, so "showAd: none prepared", which is logged
			// when no interstitial was prepared, is not counted as a shown ad.
			if (message.startsWith("showAd ")) {
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void opensWithBannerInterstitialAndButtons() {
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		LinearLayout adLayout = (LinearLayout) home.findViewById(R.id.adView);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		assertTrue(logged("AdView").contains("loadAd " + home.getString(R.string.banner) + " BANNER"));
		assertTrue(logged("ShowInterstitial").contains("prepared " + home.getString(R.string.interstitial)));
		assertEquals(R.drawable.play, shownResource((ImageView) home.findViewById(R.id.imageview_play)));
		assertEquals(R.drawable.rateus, shownResource((ImageView) home.findViewById(R.id.imageview_rateus)));
	}

	@Test
	public void stopEndsTheAnalyticsSessionThatStartOpened() {
		// Pausing before stopping follows the real lifecycle order, and the stop ends the
		// analytics session.
		controller.pause().stop();
		List<String> log = logged("FlurryAgent");
		// The four entries must come in exactly this order. The page view is numbered 1 and ends
		// in "over https" only because setUseHttps ran before onPageView, and the end message
		// reports the same count.
		assertEquals("session started for " + home + " with key YOUR_FLURRY_API_KEY", log.get(0));
		assertEquals("https true", log.get(1));
		assertEquals("page view 1 in session YOUR_FLURRY_API_KEY over https", log.get(2));
		assertEquals("session ended for " + home + " after 1 page views", log.get(3));
	}

	@Test
	public void playOpensTheTrainScreen() {
		ImageView play = (ImageView) home.findViewById(R.id.imageview_play);
		touch(play, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.play_pressed, shownResource(play));
		touch(play, MotionEvent.ACTION_UP);
		assertEquals(new ComponentName(home, TrainMenu.class),
				shadowOf(home).getNextStartedActivity().getComponent());
		assertEquals(R.drawable.play, shownResource(play));
	}

	@Test
	public void rateUsOpensTheAppsMarketPage() {
		ImageView rateus = (ImageView) home.findViewById(R.id.imageview_rateus);
		touch(rateus, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.rate_us_pressed, shownResource(rateus));
		touch(rateus, MotionEvent.ACTION_UP);
		Intent market = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ar.lanlelin.sounds.trainsimulator",
				market.getData().toString());
		assertEquals(R.drawable.rateus, shownResource(rateus));
	}

	@Test
	public void backAsksBeforeExitingAndOnlyYesCloses() {
		// A key other than back must not open the exit dialog.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back press itself shows one interstitial, before the dialog is answered.
		assertEquals(1, adsShown());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Train Sounds Effects", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you really want to exit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs what the click posted, so the dismissal has taken effect
		// before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Answering yes destroys the interstitial prepared at startup; the activity then finishes.
		assertTrue(logged("ShowInterstitial").contains("destroyAd " + home.getString(R.string.interstitial)));
		assertTrue(home.isFinishing());
	}

	@Test
	public void everyPackagedResourceHasTheIdThatRJavaGivesIt() throws Exception {
		Resources resources = home.getResources();
		int packaged = 0;
		// getClasses returns R's nested classes, such as drawable, id, raw and string; only their
		// int fields are single resource ids, so fields of any other type are skipped.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				if (field.getType() != int.class) {
					continue;
				}
				try {
					// getInt(null) reads the static field. An id that resolves to a differently
					// named entry fails the test, while an unpackaged one throws NotFoundException
					// and is not counted.
					assertEquals(field.getName(), resources.getResourceEntryName(field.getInt(null)));
					packaged++;
				} catch (Resources.NotFoundException notPackaged) {
					// R.java names more resources than the code uses.
				}
			}
		}
		// Adding or removing a packaged resource changes this count, so it must be updated with
		// it.
		assertEquals(44, packaged);
	}
}
