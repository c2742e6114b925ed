/*
 * Drives the game through GameDriver's real views and looper clock and checks what a player or the
 * platform can observe: Scoreloop's session rules, the menu, each level's intro, shooting and
 * scoring, level completion and failure, the banner and download links, ad and score submission,
 * and the activity's back, stop and destroy paths. JUnit runs GameDriver.launch before each test,
 * so each one starts from a freshly built menu. Game time passes only through idle(), at Nirvana's
 * 30 steps a second, and the fixed NEVER and ALWAYS rolls make spawns and hits repeatable.
 */
package com.blogspot.lorraria.sniperassassin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.blogspot.lorraria.sniperassassin.SniperAssassinApplication.GamePlaySessionStatus;
import com.nvfxfnrpnruhzonbm.AdController;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** One test for each thing the game does, from the app's start to the activity's close. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends GameDriver {

	@Test
	public void appStartsScoreloopAndRefusesPlayOnlyDuringNormalSession() {
		SniperAssassinApplication app = (SniperAssassinApplication) activity.getApplication();
		assertEquals("YOUR_SCORELOOP_GAME_SECRET", ScoreloopManagerSingleton.get().gameSecret);
		assertSame(app, ScoreloopManagerSingleton.get().observer);
		// The status starts at NONE, and onCanStartGamePlay refuses only while it is NORMAL, so
		// both NONE and CHALLENGE allow play.
		assertEquals(GamePlaySessionStatus.NONE, SniperAssassinApplication.getGamePlaySessionStatus());
		assertTrue(app.onCanStartGamePlay());
		SniperAssassinApplication.setGamePlaySessionStatus(GamePlaySessionStatus.NORMAL);
		assertFalse(app.onCanStartGamePlay());
		SniperAssassinApplication.setGamePlaySessionStatus(GamePlaySessionStatus.CHALLENGE);
		assertTrue(app.onCanStartGamePlay());

		// onTerminate clears the status to null and shuts the singleton down, after which get()
		// throws IllegalStateException.
		app.onTerminate();
		assertNull(SniperAssassinApplication.getGamePlaySessionStatus());
		assertThrows(IllegalStateException.class, ScoreloopManagerSingleton::get);
	}

	@Test
	public void launchShowsFullScreenMenuAndStartsPoll() {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		for(int id : LEVEL_BUTTONS) {
			assertTrue(activity.findViewById(id).hasOnClickListeners());
		}
		assertTrue(activity.findViewById(R.id.button_download_alien_strike3d).hasOnClickListeners());
		assertTrue(activity.findViewById(R.id.btnScoreloop).hasOnClickListeners());
		assertNotNull(activity.findViewById(R.id.adView).getBackground());
		// The game canvas is not part of the menu layout; it exists only once a level button is
		// clicked, which is why tests call open() before using canvas.
		assertNull(activity.findViewById(R.id.mycanvas));
		// A pending message 0 on the activity's TimerHandler shows that launch has already started
		// its poll loop.
		assertTrue(activity.mTimerHandler.hasMessages(0));
	}

	@Test
	public void eachLevelButtonOpensItsIntro() {
		String[] titles = {"Sniper Assassin", "Roof Top Shoot", "Oil Rig Attack", "Gunship Attack",
				"Guided Missiles", "Time Bombs", "Robot Wars", "War Demon"};
		int[] backgrounds = {R.drawable.background, R.drawable.background, R.drawable.background_oil_rig,
				R.drawable.background, R.drawable.background_smart_rocket, R.drawable.background_time_bomb,
				R.drawable.background_robot_war, R.drawable.background_war_demon};
		for(int level = 1; level <= 8; level++) {
			open(level, NEVER);
			// One second lets the loop load the room's background, which clears isRoomChanged, and
			// set the intro texts.
			idle(1);
			assertEquals(level, canvas.room1.level);
			assertEquals(backgrounds[level - 1], canvas.room1.background);
			assertFalse(canvas.roomController.isRoomChanged);
			assertEquals(titles[level - 1], canvas.message1.text);
			assertEquals("Touch Screen to Start", canvas.message5.text);
			assertTrue(canvas.acLoopmusic.mediaPlayer.isPlaying() && canvas.acLoopmusic.mediaPlayer.isLooping());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.btnScoreloop).getVisibility());
			// Returning to the menu each time means every level is opened from the menu, as a
			// player would open it.
			click(R.id.btnMenu);
		}
	}

	@Test
	public void gunFollowsFingerAndKillScoresWhileGrenadesCostHealth() {
		play(1, NEVER);
		MyCanvas.Terrorist terrorist = first(MyCanvas.Terrorist.class);
		int aim = terrorist.x + terrorist.width / 2;
		shootAt(aim);
		// Aiming at the terrorist's centre puts the gun's centre under the finger, so gun.x is aim
		// minus half the gun's width.
		assertEquals(aim - canvas.gun.width / 2, canvas.gun.x);
		assertEquals(1, canvas.getInstanceCount(MyCanvas.Bullet.class));
		idle(0.5);
		// Half a second, about 15 steps, is enough for the bullet to reach the terrorist, and one
		// kill is worth 10.
		assertEquals(10, canvas.score);
		assertTrue(canvas.message1.text.matches("Lv\\. 1 +Score: 10"));

		idle(1);
		// ALWAYS stays in force for 0.04 s, about one step, so only a brief window of rolls hits;
		// three seconds later health stands at 98, 2 below full.
		canvas.random = ALWAYS;
		idle(0.04);
		canvas.random = NEVER;
		idle(3);
		assertEquals(98f, canvas.healthBar.health, 0);
	}

	@Test
	public void towerFiresRocketsThatKillRobots() {
		play(7, NEVER);
		idle(5);
		// With NEVER rolls, five seconds of play brings exactly two robots.
		assertEquals(2, canvas.getInstanceCount(MyCanvas.Robot.class));
		// The tap on the tower top fires a rocket, and message2 mirrors missileCount as "X n".
		tap(canvas.towerTop.x + 5, canvas.towerTop.y + 5);
		idle(1.1);
		assertEquals(19, canvas.missileCount);
		assertEquals("X 19", canvas.message2.text);
		// Six seconds later one rocket has hit a robot for 10 points, and the missile count has
		// grown from 19 to 22.
		idle(6);
		assertEquals(1, canvas.numRobotsHit);
		assertEquals(10, canvas.score);
		assertEquals(22, canvas.missileCount);
	}

	@Test
	public void levelPastThresholdEndsAndTouchStartsNext() {
		play(2, NEVER);
		// Setting 11 kills directly crosses level 2's threshold without playing it out, and one
		// step is enough to end the level.
		canvas.numTerroristsKilled = 11;
		idle(0.1);
		assertEquals(1, canvas.room1.levelState);
		assertEquals("WELL DONE", canvas.message1.text);
		// This tap falls inside the end screen's touch wait, so the level stays at 2; after 1.1 s
		// the next tap starts level 3 with the kill count reset.
		tap(160, 240);
		assertEquals(2, canvas.room1.level);
		idle(1.1);
		tap(160, 240);
		assertEquals(3, canvas.room1.level);
		assertEquals(2, canvas.room1.levelState);
		assertEquals(0, canvas.numTerroristsKilled);
		idle(0.1);
		// The new level's background is loaded on the following step, which also clears
		// isRoomChanged.
		assertEquals(R.drawable.background_oil_rig, canvas.room1.background);
		assertFalse(canvas.roomController.isRoomChanged);
	}

	@Test
	public void zeroHealthFailsAndTouchAfterWaitRetries() {
		play(1, NEVER);
		// The kill made before failing shows on the failure screen as "Killed: 1", although the
		// score reads 0 there.
		shootAt(first(MyCanvas.Terrorist.class).x + 15);
		idle(0.5);
		canvas.healthBar.health = 0;
		idle(0.1);
		assertEquals(3, canvas.room1.levelState);
		assertEquals(0, canvas.score);
		assertEquals("MISSION FAILED", canvas.message1.text);
		assertEquals("Killed: 1", canvas.message2.text);
		assertEquals("Missed: 0", canvas.message3.text);
		// The failure screen refuses touches for about five seconds: a tap 4.6 s after failing is
		// ignored, while one at 5.1 s restarts the level with full health and zeroed counters.
		idle(4.5);
		tap(160, 240);
		assertEquals(3, canvas.room1.levelState);
		idle(0.5);
		tap(160, 240);
		assertEquals(2, canvas.room1.levelState);
		assertEquals(100f, canvas.healthBar.health, 0);
		assertEquals(0, canvas.numTerroristsKilled);
		assertEquals(0, canvas.numTotalTerrorists);
	}

	@Test
	public void fourTapsOnEliteForceBannerOpenItsMarketPage() {
		tapBannerOnFailure(4);
		// After four taps the banner sits at globalHeight, just below the screen, and a second
		// later the store page has been opened.
		assertEquals(canvas.globalHeight, canvas.bannerEliteForce.y);
		idle(1);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.blogspot.lorraria.eliteforce", market.getDataString());
	}

	@Test
	public void endScreensShowAdAndSendScoreOnce() {
		play(1, NEVER);
		idle(1);
		// While a level runs, the ad view and the Scoreloop button are hidden.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnScoreloop).getVisibility());
		// A score of 30 with 11 kills completes level 1; during three seconds of end screen the
		// list gains a single 30.0 after the 0.0 already recorded.
		canvas.score = 30;
		canvas.numTerroristsKilled = 11;
		idle(3);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnScoreloop).getVisibility());
		assertEquals(Arrays.asList(0.0, 30.0), ScoreloopManagerSingleton.get().scores);
		tap(160, 240);
		idle(1.1);
		// Completing the next level sends the carried score of 30 again, so each completed level
		// adds exactly one entry.
		canvas.numTerroristsKilled = 11;
		idle(2);
		assertEquals(Arrays.asList(0.0, 30.0, 30.0), ScoreloopManagerSingleton.get().scores);
	}

	@Test
	public void scoreloopButtonOpensEntryScreenFromMenuAndGame() {
		click(R.id.btnScoreloop);
		assertEquals(EntryScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		open(1, NEVER);
		click(R.id.btnScoreloop);
		assertEquals(EntryScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alienStrikeButtonOpensItsMarketPage() {
		click(R.id.button_download_alien_strike3d);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.blogspot.lorraria.alienstrike3d", market.getDataString());
	}

	@Test
	public void menuButtonLeavesLevelAndKeepsScore() {
		play(1, NEVER);
		shootAt(first(MyCanvas.Terrorist.class).x + 15);
		idle(0.5);
		// Keeps the old canvas, since the next open() replaces the canvas field.
		MyCanvas left = canvas;
		click(R.id.btnMenu);
		assertNull(activity.findViewById(R.id.mycanvas));
		assertNotNull(activity.findViewById(R.id.button_sniper));
		assertTrue(left.acLoopmusic.isStopped);
		// The old canvas's step count stays fixed for a second, so leaving the level stops its
		// loop, and the score of 10 from the kill carries into level 3.
		int steps = left.stepCount;
		idle(1);
		assertEquals(steps, left.stepCount);
		open(3, NEVER);
		assertEquals(10, canvas.score);
	}

	@Test
	public void backKeyAsksPausesThenQuits() {
		play(1, NEVER);
		AdController ads = ReflectionHelpers.getField(activity, "adController");
		// After the first yes, the music is stopped, an interstitial is loaded and the step count
		// stays fixed for a second.
		answerBack(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Are you sure you want to Quit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(ads.isLoaded);
		assertFalse(canvas.acLoopmusic.mediaPlayer.isPlaying());
		int steps = canvas.stepCount;
		idle(1);
		assertEquals(steps, canvas.stepCount);
		answerBack(DialogInterface.BUTTON_NEGATIVE);
		// The yes that follows a no still leaves the activity running, and only the next yes
		// finishes it.
		answerBack(DialogInterface.BUTTON_POSITIVE);
		assertFalse(activity.isFinishing());
		answerBack(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends a back key-down, clicks the given button on the newest alert dialog, then lets 0.1 s
	 * pass so the click's effects run on the looper.
	 */
	private void answerBack(int button) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle(0.1);
	}

	@Test
	public void stoppingHaltsAndRestartingResumesGameAndMusic() {
		play(1, NEVER);
		// Pausing and then stopping, as Android does when the app goes to the background, freezes
		// both steps and music, and restart resumes both.
		controller.pause().stop();
		int steps = canvas.stepCount;
		idle(1);
		assertEquals(steps, canvas.stepCount);
		assertFalse(canvas.acLoopmusic.mediaPlayer.isPlaying());
		controller.restart();
		idle(1);
		assertTrue(canvas.stepCount > steps);
		assertTrue(canvas.acLoopmusic.mediaPlayer.isPlaying());
	}

	@Test
	public void closingDestroysInterstitialController() {
		// Destroying after stop releases the ad controller and leaves no poll message pending on
		// the TimerHandler.
		controller.pause().stop().destroy();
		AdController ads = ReflectionHelpers.getField(activity, "adController");
		assertTrue(ads.isDestroyed);
		assertFalse(activity.mTimerHandler.hasMessages(0));
	}
}
