/*
 * Opens TrainMenu the way the home screen does, by pressing play and building the activity from
 * the intent that play starts. The tests then check which train image fills the background and how
 * the arrow, start and horn buttons swap images and disable each other. They also check which raw
 * clip each button plays for each train and how many interstitials are logged. Sound is read
 * through the menu's mPlayer field and Robolectric's MediaPlayer shadow. Every test begins on
 * train 1 with an empty log.
 */
package com.ar.lanlelin.sounds.trainsimulator;

import static com.ar.lanlelin.sounds.trainsimulator.MainActivityTest.adsShown;
import static com.ar.lanlelin.sounds.trainsimulator.MainActivityTest.shownResource;
import static com.ar.lanlelin.sounds.trainsimulator.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TrainMenuTest {

	/**
	 * Train backgrounds in the order the arrows step through them; index 0 is the train the menu
	 * opens on.
	 */
	private static final int[] TRAINS = { R.drawable.train_1, R.drawable.train_2, R.drawable.train_3,
			R.drawable.train_4, R.drawable.train_5, R.drawable.train_6 };

	private TrainMenu menu;
	private ImageView backward, forward, start, horn;

	@Before
	public void openAsPlayDoes() {
		// Media info for every clip is the host's part.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView play = (ImageView) home.findViewById(R.id.imageview_play);
		touch(play, MotionEvent.ACTION_DOWN);
		touch(play, MotionEvent.ACTION_UP);
		menu = Robolectric.buildActivity(TrainMenu.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		backward = (ImageView) menu.findViewById(R.id.imageview_backward_arrow);
		forward = (ImageView) menu.findViewById(R.id.imageview_forward_arrow);
		start = (ImageView) menu.findViewById(R.id.imageview_start_pressed);
		horn = (ImageView) menu.findViewById(R.id.imageview_volume_on);
		// Clearing drops the startup messages of both screens, so adsShown counts only what the
		// test does.
		ShadowLog.clear();
	}

	private int train() {
		return shadowOf(menu.findViewById(R.id.relativelayout_background).getBackground())
				.getCreatedFromResId();
	}

	private void press(ImageView view) {
		touch(view, MotionEvent.ACTION_DOWN);
		touch(view, MotionEvent.ACTION_UP);
	}

	private void assertReleased(MediaPlayer previous) {
		// null covers the first press, when no earlier player exists; otherwise the earlier player
		// must have been released, which its shadow shows as END.
		assertTrue(previous == null || shadowOf(previous).getState() == ShadowMediaPlayer.State.END);
	}

	@Test
	public void opensOnTrainOneWithItsButtons() {
		assertEquals(R.drawable.train_1, train());
		assertEquals(R.drawable.back_arrow, shownResource(backward));
		assertEquals(R.drawable.front_arrow, shownResource(forward));
		assertEquals(R.drawable.start, shownResource(start));
		assertEquals(R.drawable.horn, shownResource(horn));
	}

	@Test
	public void arrowsStepThroughSixTrainsWithOneAdAPressAtEitherEnd() {
		// Holding the horn first gives the menu a playing player, so the arrow press can be shown
		// to stop it.
		touch(horn, MotionEvent.ACTION_DOWN);
		touch(backward, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.back_arrow_pressed, shownResource(backward));
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(menu.mPlayer).getState());
		touch(backward, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.back_arrow, shownResource(backward));
		// Backward at train 1 stays on train 1 rather than wrapping to train 6.
		assertEquals(R.drawable.train_1, train());
		ShadowLog.clear();

		for (int next = 1; next < TRAINS.length; next++) {
			touch(forward, MotionEvent.ACTION_DOWN);
			assertEquals(R.drawable.front_arrow_pressed, shownResource(forward));
			touch(forward, MotionEvent.ACTION_UP);
			assertEquals(R.drawable.front_arrow, shownResource(forward));
			assertEquals(TRAINS[next], train());
		}
		// The five steps from train 1 to 6 show one ad between them. The extra press at train 6
		// keeps the train and adds a second ad, and the five steps back add a third.
		assertEquals(1, adsShown());
		press(forward);
		assertEquals(R.drawable.train_6, train());
		assertEquals(2, adsShown());

		for (int previous = TRAINS.length - 2; previous >= 0; previous--) {
			press(backward);
			assertEquals(TRAINS[previous], train());
		}
		assertEquals(3, adsShown());
	}

	@Test
	public void startVibratesPlaysTheTrainsClipAndHoldsTheArrows() {
		// Clips are indexed by train, so train 1 plays train7_start.
		int[] clips = { R.raw.train7_start, R.raw.train8_start, R.raw.train9_start,
				R.raw.train10_start, R.raw.train5_start, R.raw.train6_start };
		Vibrator vibrator = (Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE);
		for (int train = 0; train < clips.length; train++) {
			MediaPlayer previous = menu.mPlayer;
			touch(start, MotionEvent.ACTION_DOWN);
			assertReleased(previous);
			assertEquals(R.drawable.start_pressed, shownResource(start));
			assertEquals(500, shadowOf(vibrator).getMilliseconds());
			assertEquals(clips[train], shadowOf(menu.mPlayer).getSourceResId());
			assertTrue(menu.mPlayer.isPlaying());
			assertFalse(forward.isEnabled() || backward.isEnabled());
			// While start is held the arrows are disabled, so this press leaves the train
			// unchanged.
			press(forward);
			assertEquals(TRAINS[train], train());

			touch(start, MotionEvent.ACTION_UP);
			assertEquals(R.drawable.start, shownResource(start));
			assertFalse(menu.mPlayer.isLooping());
			assertTrue(forward.isEnabled() && backward.isEnabled());
			// Once start is released, this press moves on to the next train for the next pass; on
			// the last pass it presses at train 6, which stays.
			press(forward);
		}
	}

	@Test
	public void hornLoopsTheTrainsHornWhileHeld() {
		int[] horns = { R.raw.horn1, R.raw.horn9, R.raw.horn8, R.raw.horn4, R.raw.horn7, R.raw.horn6 };
		for (int train = 0; train < horns.length; train++) {
			MediaPlayer previous = menu.mPlayer;
			touch(horn, MotionEvent.ACTION_DOWN);
			assertReleased(previous);
			assertEquals(R.drawable.horn_pressed, shownResource(horn));
			assertEquals(horns[train], shadowOf(menu.mPlayer).getSourceResId());
			// The horn loops only while held; release turns looping off.
			assertTrue(menu.mPlayer.isPlaying() && menu.mPlayer.isLooping());

			touch(horn, MotionEvent.ACTION_UP);
			assertEquals(R.drawable.horn, shownResource(horn));
			assertFalse(menu.mPlayer.isLooping());
			press(forward);
		}
	}

	@Test
	public void startAndHornShowAnAdAtEachMultipleOf25() {
		// The first press counts from 0; then each release counts one more, so the 24th use reaches 25.
		for (int use = 1; use <= 23; use++) {
			// Odd uses press the horn and even uses press start, so both buttons feed one counter.
			// One ad is expected by use 23 and a second exactly at use 24.
			press(use % 2 == 0 ? start : horn);
		}
		assertEquals(1, adsShown());
		press(start);
		assertEquals(2, adsShown());
	}

	@Test
	public void backReturnsHomeWithAnAd() {
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the down and the up of the back key are dispatched, as a real key press sends them.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
		assertEquals(1, adsShown());
	}
}
