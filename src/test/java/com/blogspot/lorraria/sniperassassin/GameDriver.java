package com.blogspot.lorraria.sniperassassin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the app as a player does: Robolectric builds the application and the launcher activity,
 * clicks, keys and touches go to the real views, and the main looper's clock passes game time.
 */
abstract class GameDriver {

	static final int[] LEVEL_BUTTONS = {R.id.button_sniper, R.id.button_rooftop, R.id.button_oil_rig,
			R.id.button_gunship, R.id.button_guided_missile, R.id.button_time_bomb, R.id.button_robot_war_7,
			R.id.button_war_demon};

	/** Every roll misses: no banner, no grenade, no crate, enemies at the right. */
	static final Random NEVER = new Random() {
		public int nextInt(int bound) {
			return bound - 1;
		}
	};
	/** Every roll hits. */
	static final Random ALWAYS = new Random() {
		public int nextInt(int bound) {
			return 0;
		}
	};

	ActivityController<SniperAssassin> controller;
	SniperAssassin activity;
	MyCanvas canvas;

	@Before
	public void launch() {
		// The host's part: Robolectric's MediaPlayer is told about the media (a long one, as its
		// looping replays pile up).
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(SniperAssassin.class).setup();
		activity = controller.get();
	}

	void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	void open(int level, Random random) {
		click(LEVEL_BUTTONS[level - 1]);
		canvas = (MyCanvas) activity.findViewById(R.id.mycanvas);
		canvas.random = random;
	}

	/** Opens the level, touches its intro once the wait is over and lets the first second pass. */
	void play(int level, Random random) {
		open(level, random);
		idle(1.1);
		tap(160, 240);
		idle(1.1);
	}

	void touch(int action, int x, int y) {
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Drags the gun under x and releases it there, which fires. */
	void shootAt(int x) {
		int y = canvas.gun.y + 5;
		touch(MotionEvent.ACTION_DOWN, x, y);
		idle(0.05);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Fails level 1 with every roll hitting, so the Elite Force banner shows, and taps it. */
	void tapBannerOnFailure(int taps) {
		play(1, NEVER);
		canvas.random = ALWAYS;
		canvas.healthBar.health = 0;
		idle(0.1);
		for(int i = 0; i < taps; i++) {
			tap(canvas.bannerEliteForce.x + 20, canvas.bannerEliteForce.y + 100);
		}
	}

	<T> T first(Class<T> type) {
		for(Object o : canvas.room1.objects) {
			if(o.getClass() == type) {
				return type.cast(o);
			}
		}
		return null;
	}
}
