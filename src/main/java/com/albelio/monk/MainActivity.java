/*
 * Shows an offering screen with six image buttons and a speaker button. Each of the six toggles
 * between its own picture and a checked mark, and a shared central image switches between an
 * offering picture and a default one. The speaker button starts or stops a prayer track through
 * one MediaPlayer field, which it shares with onStop; stopPlaying always clears that field before
 * a new player is made. A full-screen ad is requested in onCreate, and Back asks for confirmation
 * before the activity finishes. Other handlers share the store link or open the fish and chat
 * screens.
 */
package com.albelio.monk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	/**
	 * The first two buttons start with flower pictures and the other four with food pictures; each
	 * has its own flag below.
	 */
	ImageButton imageButton1, imageButton11, imageButton22, imageButton2,
			imageButton3, imageButton4, imageButtonPray;
	ImageView imageView;
	Boolean flag1 = false;
	Button ButtonFish, ButtonChat;
	/**
	 * A flag is true while its button shows the checked mark; flagon is true while the speaker
	 * shows as on.
	 */
	Boolean flag11 = false, flag22 = false, flag2 = false, flag3 = false,
			flag4 = false, flagon = false;
	/**
	 * Null whenever no player is held; stopPlaying restores this state.
	 */
	private MediaPlayer mp;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// full-screen interstitial ad, shown as soon as it has loaded
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id_full));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		imageView = findViewById(R.id.imageView);
		ButtonFish = findViewById(R.id.buttonFish1);
		ButtonChat = findViewById(R.id.buttonChat);
		imageButtonPray = findViewById(R.id.imageButtonPray);
		imageButton1 = findViewById(R.id.imageButton1);
		imageButton11 = findViewById(R.id.imageButton11);
		imageButton22 = findViewById(R.id.imageButton22);
		imageButton2 = findViewById(R.id.imageButton2);
		imageButton3 = findViewById(R.id.imageButton3);
		imageButton4 = findViewById(R.id.imageButton4);
		// These starting pictures must match the ones each handler restores in its else branch;
		// for example, imageButton11 goes back to flower1.
		imageButton1.setImageResource(R.drawable.flower);
		imageButton11.setImageResource(R.drawable.flower1);
		imageButton22.setImageResource(R.drawable.food);
		imageButton2.setImageResource(R.drawable.food1);
		imageButton3.setImageResource(R.drawable.food2);
		imageButton4.setImageResource(R.drawable.food3);
		imageButtonPray.setImageResource(R.drawable.speaker_off);
		imageView.setImageResource(R.drawable.pra_off);
	}

	/**
	 * Sends a plain-text ACTION_SEND with the app name as subject, through a chooser titled by the
	 * Share string.
	 */
	public void onClickBtnShare(View v) {
		String Subject = this.getString(R.string.app_name);
		String Share = this.getString(R.string.Share);

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=com.albelio.monk");
		intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
		startActivity(Intent.createChooser(intent, Share));
	}

	public void onClickBtnFish1(View v) {
		startActivity(new Intent(this, FishActivity.class));
	}

	public void onClickBtnChat(View v) {
		startActivity(new Intent(this, ChatActivity.class));
	}

	/**
	 * Nulling the field after release makes a second call do nothing. That lets both onStop and
	 * the pray handler call it without checking first.
	 */
	private void stopPlaying() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPlaying();
		// Runs whenever the activity leaves the foreground, so the player never plays behind it.
		// The process ends only when the activity finishes, after Back and Yes.
		if (isFinishing()) {
			System.exit(0);
		}
	}

	public void onClickBtnPray(View v) {
		// Clears the speaker icon before either branch sets the new one.
		imageButtonPray.setImageResource(0);
		if (!flagon) {
			imageView.setImageResource(0);
			// Releases any earlier player, so at most one is held at a time.
			stopPlaying();
			// MediaPlayer.create returns a player that is already prepared, so start can follow
			// directly.
			mp = MediaPlayer.create(this, R.raw.pray1);
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.start();
			imageButtonPray.setImageResource(R.drawable.speaker_on);
			imageView.setImageResource(R.drawable.pra_off);
			flagon = true;
		} else {
			// Ends any playback, shows the off icon and clears flagon, so the next tap starts the
			// track again.
			stopPlaying();
			mp = MediaPlayer.create(this, R.raw.pray1);
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.stop();
			imageButtonPray.setImageResource(R.drawable.speaker_off);
			flagon = false;
		}

	}

	/**
	 * Worked case: on the first tap flag1 is false, so the central image shows pra_food, the
	 * button shows checked and flag1 becomes true. A second tap restores flower and pra_off. The
	 * central image is shared by all six handlers, so it reflects only the last tap.
	 */
	public void onClickBtn1(View v) {

		imageView.setImageResource(0);

		if (!flag1) {
			imageView.setImageResource(R.drawable.pra_food);
			imageButton1.setImageResource(R.drawable.checked);
			flag1 = true;

		} else {
			imageButton1.setImageResource(R.drawable.flower);
			flag1 = false;
			imageView.setImageResource(R.drawable.pra_off);
		}

	}

	public void onClickBtn11(View v) {

		imageView.setImageResource(0);

		if (!flag11) {
			imageView.setImageResource(R.drawable.pra_food);
			imageButton11.setImageResource(R.drawable.checked);
			flag11 = true;

		} else {
			imageButton11.setImageResource(R.drawable.flower1);
			flag11 = false;
			imageView.setImageResource(R.drawable.pra_off);
		}

	}

	/**
	 * Same toggle as the handlers above, restoring the food picture.
	 */
	public void onClickBtn22(View v) {

		imageView.setImageResource(0);

		if (!flag22) {
			imageView.setImageResource(R.drawable.pra_food);
			imageButton22.setImageResource(R.drawable.checked);
			flag22 = true;

		} else {
			imageButton22.setImageResource(R.drawable.food);
			flag22 = false;
			imageView.setImageResource(R.drawable.pra_off);
		}

	}

	public void onClickBtn2(View v) {

		imageView.setImageResource(0);

		if (!flag2) {
			imageView.setImageResource(R.drawable.pra_food);
			imageButton2.setImageResource(R.drawable.checked);
			flag2 = true;

		} else {
			imageButton2.setImageResource(R.drawable.food1);
			flag2 = false;
			imageView.setImageResource(R.drawable.pra_off);
		}

	}

	public void onClickBtn3(View v) {

		imageView.setImageResource(0);

		if (!flag3) {
			imageView.setImageResource(R.drawable.pra_food);
			imageButton3.setImageResource(R.drawable.checked);
			flag3 = true;

		} else {
			imageButton3.setImageResource(R.drawable.food2);
			flag3 = false;
			imageView.setImageResource(R.drawable.pra_off);
		}

	}

	/**
	 * Same toggle, restoring food3 when unchecked.
	 */
	public void onClickBtn4(View v) {

		imageView.setImageResource(0);

		if (!flag4) {
			imageView.setImageResource(R.drawable.pra_food);
			imageButton4.setImageResource(R.drawable.checked);
			flag4 = true;

		} else {
			imageButton4.setImageResource(R.drawable.food3);
			flag4 = false;
			imageView.setImageResource(R.drawable.pra_off);
		}

	}

	@Override
	public void onBackPressed() {
		// Because of setCancelable(false), the dialog cannot be dismissed by Back or an outside
		// touch; only Yes or No closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Finishing makes isFinishing true in the following onStop, which
								// then ends the process.
								MainActivity.this.finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	// Invoke displayInterstitial() when you are ready to display an
	// interstitial.
	public void displayInterstitial() {
		// The onAdLoaded listener calls this once loading completes, but the isLoaded check keeps
		// any other caller from showing an ad that has not loaded.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
