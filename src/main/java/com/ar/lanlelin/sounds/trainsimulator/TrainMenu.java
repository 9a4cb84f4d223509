/*
 * Runs the train screen, where counterforward selects one of six trains. That index sets the
 * background image and chooses which sound start and horn play. The arrows step the index down or
 * up, and an interstitial shows when either end is reached. A single MediaPlayer field holds the
 * current sound: each new sound releases the old player, arrow presses stop it, and onDestroy
 * releases it. Releasing start or horn increases usecounter, which shows an interstitial every 25
 * uses; Back also shows one.
 */
package com.ar.lanlelin.sounds.trainsimulator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ar.library.showadsinapps.ShowInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class TrainMenu extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	EditText width_laser_light,
			height_laser, width_laser;
	ImageView forward, backward, horn,start,racepaddle;
	RelativeLayout background;
	Intent intent;
	MediaPlayer mPlayer;
	int vibrationcounter=0,volumecounter=0,powercounter=0,counterforward=0;
	/**
	 * lastTrain is the last valid index of arr_images, so counterforward stays within 0..5 and every
	 * array lookup and sound branch below has a match.
	 */
	int usecounter = 0,lastTrain=5;
	/**
	 * Index i is the background for train i. The start and horn branches map the same index to
	 * their own sounds, so adding a train means extending this array, lastTrain and both branch
	 * chains together.
	 */
	int [] arr_images = {R.drawable.train_1,R.drawable.train_2,R.drawable.train_3,R.drawable.train_4,R.drawable.train_5,R.drawable.train_6 };
	AdView adView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_laser);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Create banner Ad
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner));
		LinearLayout l = (LinearLayout) findViewById(R.id.adView);
		l.addView(adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		ShowInterstitial.getInstance(this, this,
				getResources().getString(R.string.interstitial), null, false);

		// initialize variables
		Initialize();

	}

	/**** initialize all variables with their respective values *****/
	private void Initialize() {

		// All controls share onTouch, which tells them apart by view id.
		forward = (ImageView) findViewById(R.id.imageview_forward_arrow);
		forward.setOnTouchListener(this);
		backward = (ImageView) findViewById(R.id.imageview_backward_arrow);
		backward.setOnTouchListener(this);
		
		horn = (ImageView) findViewById(R.id.imageview_volume_on);
		horn.setOnTouchListener(this);
		backward.setOnTouchListener(this);
		
		start = (ImageView) findViewById(R.id.imageview_start_pressed);
		start.setOnTouchListener(this);
		
		// The arrow handlers change this background. No image is set here, so the first one shown
		// comes from the layout.
		background = (RelativeLayout) findViewById(R.id.relativelayout_background);
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true at the end claims each gesture, so the ACTION_UP that follows an
		// ACTION_DOWN is delivered here.
		switch (view.getId()) {
		
		
		case R.id.imageview_backward_arrow:
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				backward.setImageResource(R.drawable.back_arrow_pressed);
				// Stopping first silences any start or horn sound of the train being left. The
				// stopped player is still released by the next sound or in onDestroy.
				if (mPlayer != null) mPlayer.stop();
				// The guard keeps the index at 0 or above. For example, at 1 a press moves to 0
				// and shows train_1.
				if(counterforward>0){
					counterforward--;
					background.setBackgroundResource(arr_images[counterforward]);
					}
				// This is checked after the step, so the ad shows when moving onto train 0 and
				// again on each further press while at 0.
				if(counterforward==0){
					ShowInterstitial.showAd();
				}
				}
			if(event.getAction() == MotionEvent.ACTION_UP)
				backward.setImageResource(R.drawable.back_arrow);
			break;
			
		case R.id.imageview_forward_arrow:
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				forward.setImageResource(R.drawable.front_arrow_pressed);
				if (mPlayer != null) mPlayer.stop();
				if(counterforward<lastTrain){
					counterforward++;
					background.setBackgroundResource(arr_images[counterforward]);
					}		
				// At 4 a press moves to 5 and shows the ad, and each further press at 5 shows it
				// again without moving.
				if(counterforward==lastTrain){
					ShowInterstitial.showAd();
				}
				}
			
			if(event.getAction() == MotionEvent.ACTION_UP)
				forward.setImageResource(R.drawable.front_arrow);
			break;
			
		case R.id.imageview_start_pressed:
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				start.setImageResource(R.drawable.start_pressed);
				// A disabled view no longer passes touches to this listener, so the train index
				// cannot change while start is held.
				forward.setEnabled(false);
				backward.setEnabled(false);
				
				// vibrationcounter is never changed in this class, so it stays 0 and each start
				// press vibrates for 500 ms.
				if(vibrationcounter%2==0)
				{
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(500);
					}
				
				// Exactly one branch matches because counterforward is always 0..5. The ACTION_UP
				// code relies on mPlayer being assigned here. The previous sound's player is freed first.
				if (mPlayer != null) mPlayer.release();
				if(counterforward==0){
					mPlayer = MediaPlayer.create(getBaseContext(),
							R.raw.train7_start);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.start();
				}
				if(counterforward==1){
					mPlayer = MediaPlayer.create(getBaseContext(),
							R.raw.train8_start);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.start();
				}
				if(counterforward==2){
					mPlayer = MediaPlayer.create(getBaseContext(),
							R.raw.train9_start);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.start();
				}
				if(counterforward==3){
					mPlayer = MediaPlayer.create(getBaseContext(),
							R.raw.train10_start);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.start();
				}
				if(counterforward==4){
					mPlayer = MediaPlayer.create(getBaseContext(),
							R.raw.train5_start);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.start();
				}
				if(counterforward==5){
					mPlayer = MediaPlayer.create(getBaseContext(),
							R.raw.train6_start);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.start();
				}
			}
			// Releasing start turns the arrows back on and counts one use toward the ad interval.
			if(event.getAction() == MotionEvent.ACTION_UP){
				start.setImageResource(R.drawable.start);
				mPlayer.setLooping(false);
				forward.setEnabled(true);
				backward.setEnabled(true);
				usecounter++;
				}
			break;
			
		case R.id.imageview_volume_on:
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				horn.setImageResource(R.drawable.horn_pressed);
				// Horn sounds loop while the button is held, and releasing it stops the looping.
				if (mPlayer != null) mPlayer.release();
				
				if(counterforward==0){
					mPlayer = MediaPlayer.create(getBaseContext(),R.raw.horn1);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setLooping(true);
					mPlayer.start();
				}
				
				if(counterforward==1){
					mPlayer = MediaPlayer.create(getBaseContext(),R.raw.horn9);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setLooping(true);
					mPlayer.start();
				}
				
				if(counterforward==2){
					mPlayer = MediaPlayer.create(getBaseContext(),R.raw.horn8);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setLooping(true);
					mPlayer.start();
				}
				
				if(counterforward==3){
					mPlayer = MediaPlayer.create(getBaseContext(),R.raw.horn4);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setLooping(true);
					mPlayer.start();
				}
				
				if(counterforward==4){
					mPlayer = MediaPlayer.create(getBaseContext(),R.raw.horn7);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setLooping(true);
					mPlayer.start();
				}
				
				if(counterforward==5){
					mPlayer = MediaPlayer.create(getBaseContext(),R.raw.horn6);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mPlayer.setLooping(true);
					mPlayer.start();
				}
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					horn.setImageResource(R.drawable.horn);
					// Turning looping off lets the horn finish its current pass instead of cutting
					// it off abruptly.
					mPlayer.setLooping(false);
					usecounter++;
					}
				break;
			}
		
		// show an interstitial every 25th start/horn release
		if(usecounter%25==0 && view.getId() != R.id.imageview_forward_arrow && view.getId()!=R.id.imageview_backward_arrow){
			// Bumping usecounter stops the next event at the same count from showing another ad. For
			// example, with usecounter at 24, a release makes it 25, the ad shows, and usecounter becomes 26.
			// The very first start or horn press also matches, since usecounter begins at 0.
			usecounter++;
			ShowInterstitial.showAd();
		}
	
		return true;

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen, and the interstitial is then requested on the
		// way back to MainActivity.
		super.onBackPressed();
		ShowInterstitial.showAd();
	}
	
	@Override
	protected void onDestroy() {
		// stop alone does not free a player, so the last sound is released here, and the banner is
		// destroyed before the activity itself.
		if (mPlayer != null) mPlayer.release();
		adView.destroy();
		super.onDestroy();
	}

}
