/*
 * Serves as the landscape start screen. It loads a banner ad, prepares an interstitial, and wires
 * two image buttons through one touch handler. Play opens TrainMenu, and rate-us opens the store
 * page for this app's package. Each button shows its pressed image on down and its normal image on
 * up. Back shows the interstitial and asks before closing, and analytics sessions open in onStart
 * and close in onStop.
 */
package com.ar.lanlelin.sounds.trainsimulator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ar.library.showadsinapps.ShowInterstitial;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnTouchListener {

	ImageView play;
	ImageView rateus;
	Intent intent;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Create banner Ad
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getResources().getString(R.string.banner));
		// The banner is added to the LinearLayout with id adView, so activity_main must contain a
		// LinearLayout under that id for the cast and addView to work.
		LinearLayout l = (LinearLayout) findViewById(R.id.adView);
		l.addView(adView);
		AdRequest request = new AdRequest.Builder().build();
		adView.loadAd(request);
		// Sets up the interstitial that the static ShowInterstitial.showAd and destroyAd calls in
		// this class and in TrainMenu act on.
		ShowInterstitial.getInstance(this, this,
				getResources().getString(R.string.interstitial), null, false);

		// initialize variables
		Initialize();

	}

	/** Exit App on Pressing Back Button **/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back, so the activity stays open until the dialog's Yes button
		// calls finish. Every other key falls through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			ShowInterstitial.showAd();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Train Sounds Effects");
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.setMessage("Do you really want to exit?");
			alertDialog.setButton("Yes",
					new AlertDialog.OnClickListener() {
						// destroyAd runs before finish, so the interstitial is torn down while
						// this activity still exists.
						public void onClick(DialogInterface dialog, int which) {
							ShowInterstitial.destroyAd();
							MainActivity.this.finish();
						}
					});

			alertDialog.setButton2("No",
					new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			alertDialog.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**** initialize all variables with their respective values *****/
	private void Initialize() {
		play = (ImageView) findViewById(R.id.imageview_play);
		play.setOnTouchListener(this);

		rateus = (ImageView) findViewById(R.id.imageview_rateus);
		rateus.setOnTouchListener(this);

	}

	/**
	 * Returning true claims the gesture on ACTION_DOWN, which is what makes the matching ACTION_UP
	 * reach this handler. The action itself happens only on release.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		// set pressed image on pressing button
		switch (view.getId()) {
		case R.id.imageview_play:
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				play.setImageResource(R.drawable.play_pressed);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				intent = new Intent(this, TrainMenu.class);
				startActivity(intent);
				// The normal image is restored after startActivity, so the button looks unpressed
				// when the user comes back to this screen.
				play.setImageResource(R.drawable.play);
			}
			break;

		case R.id.imageview_rateus:
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				rateus.setImageResource(R.drawable.rate_us_pressed);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The store id is this class's package name, so it follows the app's package
				// without a separate constant.
				String myUrl = "market://details?id=" + MainActivity.class.getPackage().getName();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)));
				rateus.setImageResource(R.drawable.rateus);
			}
			break;
		}
		return true;
	}

	protected void onResume() {
		super.onResume();
		System.out.println("I am in onResume *****************");
	}

	protected void onStart() {
		super.onStart();
		System.out.println("I am in onStart *****************");
		// This session start pairs with onEndSession in onStop, so each visible period of the
		// screen is one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
	}

	@Override
	protected void onStop() {

		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
