/*
 * Robolectric tests launch MainActivity from the package's launch intent. They check its images,
 * offering toggles, prayer sound, share chooser, exit dialog, interstitial log and the way it
 * opens two other screens. setUp installs a SecurityManager that records a System.exit status and
 * throws instead of ending the JVM, registers media info for the prayer sound and collects each
 * created shadow player in order; tearDown removes the manager. exitOf runs an action, swallows
 * that throw and returns the recorded status, or null when exit was never called.
 */
package com.albelio.monk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Parallel to IMAGES: while unchecked, the button at each index shows the drawable at the same
	 * index, so both arrays must keep the same order and length.
	 */
	private static final int[] OFFERINGS = { R.id.imageButton1, R.id.imageButton11, R.id.imageButton22,
			R.id.imageButton2, R.id.imageButton3, R.id.imageButton4 };
	private static final int[] IMAGES = { R.drawable.flower, R.drawable.flower1, R.drawable.food,
			R.drawable.food1, R.drawable.food2, R.drawable.food3 };
	/**
	 * The create listener fills this in creation order, so index 0 is the first player the
	 * activity made.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	/**
	 * Stays null unless checkExit runs; JUnit builds a new instance for each test, so one test's
	 * exit status never carries into another.
	 */
	private Integer exitStatus;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// System.exit would end the test JVM: the status is kept and the exit thrown instead.
		System.setSecurityManager(new SecurityManager() {
			// Left empty so every other permission is granted and only exit is intercepted.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				// Stops the exit from going ahead; because it is a RuntimeException, exitOf
				// catches it.
				throw new SecurityException();
			}
		});
		// Gives the prayer sound a 1000 ms duration and no preparation delay so the shadow player
		// accepts that data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://com.albelio.monk/" + R.raw.pray1)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.albelio.monk");
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		System.setSecurityManager(null);
	}

	private int shown(int id) {
		// Reads the resource id the view's drawable was loaded from; the view must be an ImageView
		// or the cast throws.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Integer exitOf(Runnable action) {
		try {
			action.run();
		} catch (RuntimeException e) {
		}
		return exitStatus;
	}

	@Test
	public void launchIntentStartsTheMainScreen() {
		assertEquals(MainActivity.class.getName(), controller.getIntent().getComponent().getClassName());
		assertEquals(R.drawable.pra_off, shown(R.id.imageView));
		assertEquals(R.drawable.speaker_off, shown(R.id.imageButtonPray));
		for (int i = 0; i < OFFERINGS.length; i++) {
			assertEquals(IMAGES[i], shown(OFFERINGS[i]));
		}
	}

	@Test
	public void eachOfferingTogglesBetweenCheckedAndItsOwnImage() {
		for (int id : OFFERINGS) {
			activity.findViewById(id).performClick();
			assertEquals(R.drawable.checked, shown(id));
			assertEquals(R.drawable.pra_food, shown(R.id.imageView));
		}
		// Unchecking brings back pra_off even while later offerings are still checked, so the main
		// image follows the last click.
		for (int i = 0; i < OFFERINGS.length; i++) {
			activity.findViewById(OFFERINGS[i]).performClick();
			assertEquals(IMAGES[i], shown(OFFERINGS[i]));
			assertEquals(R.drawable.pra_off, shown(R.id.imageView));
		}
	}

	@Test
	public void prayPlaysStopsAndPlaysAgain() {
		View pray = activity.findViewById(R.id.imageButtonPray);
		pray.performClick();
		assertEquals(State.STARTED, players.get(0).getState());
		assertEquals(AudioManager.STREAM_MUSIC, players.get(0).getTheAudioStreamType());
		assertEquals(R.drawable.speaker_on, shown(R.id.imageButtonPray));
		pray.performClick();
		// The second click stops and releases the first player, which leaves it in END.
		assertEquals(State.END, players.get(0).getState());
		assertEquals(R.drawable.speaker_off, shown(R.id.imageButtonPray));
		pray.performClick();
		// The player that plays after the third click is the third one created.
		assertEquals(State.STARTED, players.get(2).getState());
	}

	@Test
	public void shareOffersTheStoreLink() {
		ArrayList<View> found = new ArrayList<>();
		// Matches any view whose text contains Share, ignoring case, and the first match is
		// clicked.
		activity.getWindow().getDecorView().findViewsWithText(found, "Share", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.albelio.monk",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Monk", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backAsksBeforeExiting() {
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the posted dismissal so that isShowing and isFinishing reflect the button press.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// After a confirmed exit, the stop path calls System.exit(0); the unboxing throws if no
		// status was recorded.
		assertEquals(0, (int) exitOf(() -> controller.pause().stop()));
	}

	@Test
	public void leavingReleasesThePlayerAndKeepsTheProcess() {
		activity.findViewById(R.id.imageButtonPray).performClick();
		// Without the exit confirmation, stopping releases the player but never calls exit.
		assertNull(exitOf(() -> controller.pause().stop()));
		assertEquals(State.END, players.get(0).getState());
	}

	@Test
	public void theInterstitialShowsOnceLoaded() {
		// The launch in setUp left a log entry from show carrying the test ad unit id, so that ad
		// had loaded and been shown.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg
				.contains("ca-app-pub-3940256099942544/1033173712"));
		ShadowLog.reset();
		// The activity is only created, so the load posted to the main looper has not run yet and
		// the log stays empty.
		Robolectric.buildActivity(MainActivity.class).create().get().displayInterstitial();
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}

	private void opens(int button, Class<? extends Activity> screen, String title) {
		// The click must not call System.exit; the started intent's target is then launched so
		// that its action bar title can be checked.
		assertNull(exitOf(() -> activity.findViewById(button).performClick()));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertEquals(title, Robolectric.buildActivity(screen, started).setup().get().getActionBar().getTitle());
	}

	@Test
	public void fishOpensTheFishScreen() {
		opens(R.id.buttonFish1, FishActivity.class, "Fish");
	}

	@Test
	public void chatOpensTheChatScreen() {
		opens(R.id.buttonChat, ChatActivity.class, "Chat");
	}
}
