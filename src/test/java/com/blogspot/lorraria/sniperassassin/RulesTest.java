/*
 * Robolectric tests that start a level through the inherited GameDriver helpers, set fields on the
 * shared canvas directly, advance time with idle, then assert on the state the game loop leaves
 * behind. Tests that cover several levels click btnMenu before the next play.
 */
package com.blogspot.lorraria.sniperassassin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on, related cases grouped. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameDriver {

	@Test
	public void eachLevelEndsOnlyPastItsKillThreshold() {
		// Indexed by level - 1: for level 4, levelState must still be 2 at exactly 120 kills and
		// turn 1 at 121.
		int[] thresholds = {10, 10, 10, 120, 120, 120, 120, 1200};
		for(int level = 1; level <= 8; level++) {
			play(level, NEVER);
			canvas.robotCount = 50;
			canvas.numTerroristsKilled = thresholds[level - 1];
			idle(0.04);
			assertEquals("level " + level, 2, canvas.room1.levelState);
			canvas.numTerroristsKilled++;
			idle(0.04);
			assertEquals("level " + level, 1, canvas.room1.levelState);
			// Only level 7 is expected to reset robotCount to 0; the other levels keep the 50 set
			// above.
			assertEquals(level == 7 ? 0 : 50, canvas.robotCount);
			click(R.id.btnMenu);
		}
	}

	@Test
	public void missedCountIsSpawnedLessKilledNeverBelowZero() {
		play(1, NEVER);
		canvas.healthBar.health = 0;
		canvas.numTotalTerrorists = 5;
		canvas.numTerroristsKilled = 2;
		idle(0.04);
		// Five spawned less two killed gives 3.
		assertEquals("Missed: 3", canvas.message3.text);
		// Seven killed against five spawned would be -2, so the text must clamp to 0.
		canvas.numTerroristsKilled = 7;
		idle(0.04);
		assertEquals("Missed: 0", canvas.message3.text);
	}

	@Test
	public void gunLevelsSpawnTheirOwnEnemies() {
		// Indexed by level - 1; levels 3 and 5 both expect a Rocket.
		Class<?>[] enemies = {MyCanvas.Terrorist.class, MyCanvas.RunningSoldier.class, MyCanvas.Rocket.class,
				MyCanvas.Gunship.class, MyCanvas.Rocket.class, MyCanvas.TimeBomb.class};
		for(int level = 1; level <= 6; level++) {
			play(level, ALWAYS);
			assertNotNull("level " + level, first(enemies[level - 1]));
			assertNotNull(first(MyCanvas.Gun.class));
			click(R.id.btnMenu);
		}
	}

	@Test
	public void smartRocketTurnsAtAnEdgeAndAgainOnlyAfterTheCenter() {
		play(5, ALWAYS);
		MyCanvas.Rocket rocket = first(MyCanvas.Rocket.class);
		assertTrue(rocket.isSmart);
		// At its first edge visit the rocket keeps going right; only after a pass over the center
		// does a second visit flip it left with movementType 7.
		rocket.x = canvas.globalWidth - 55;
		idle(0.04);
		assertEquals(rocket.GO_RIGHT, rocket.direction);
		rocket.x = canvas.globalWidth / 2;
		idle(0.04);
		rocket.x = canvas.globalWidth - 55;
		idle(0.04);
		assertEquals(rocket.GO_LEFT, rocket.direction);
		assertEquals(7, rocket.movementType);
		rocket.x = 40;
		idle(0.04);
		assertEquals(rocket.GO_LEFT, rocket.direction);
		rocket.x = canvas.globalWidth / 2;
		idle(0.04);
		rocket.x = 40;
		idle(0.04);
		assertEquals(rocket.GO_RIGHT, rocket.direction);
		assertEquals(8, rocket.movementType);
	}

	@Test
	public void robotsAndSpaceshipsGainLifeEveryTenSpawned() {
		play(7, NEVER);
		// Both cases fit 1 + count / 10: 10 gives 2, 100 gives 11.
		canvas.robotCount = 10;
		idle(5);
		assertEquals(2, first(MyCanvas.Robot.class).objectHealth);
		click(R.id.btnMenu);
		play(8, NEVER);
		canvas.robotCount = 100;
		idle(5);
		assertEquals(11, first(MyCanvas.SpaceShip.class).objectHealth);
	}

	@Test
	public void towersFireOnlyWithMissilesAndCratesGiveTwenty() {
		play(7, ALWAYS);
		// With no missiles, tapping the tower launches no LeftRocket within 1.1 s; after 6.5 s
		// more the count reads 20.
		canvas.missileCount = 0;
		tap(canvas.towerTop.x + 5, canvas.towerTop.y + 5);
		idle(1.1);
		assertNull(first(MyCanvas.LeftRocket.class));
		idle(6.5);
		assertEquals(20, canvas.missileCount);
	}

	@Test
	public void bannerNeedsFourTapsStopsTheClockAndItsCloseButtonHidesIt() {
		tapBannerOnFailure(3);
		assertTrue(canvas.bannerEliteForce.isAdShowing);
		idle(5);
		// A tap while the banner shows leaves the level in state 2 and the timer held at 30.
		tap(160, 400);
		assertEquals(2, canvas.room1.levelState);
		idle(2);
		assertEquals(30, canvas.room1.timeLeft);
		// Closing moves the button down to globalHeight, and the timer resumes, so 1.1 s later it
		// reads 29.
		tap(canvas.buttonClose.x + 5, canvas.buttonClose.y + 5);
		assertFalse(canvas.bannerEliteForce.isAdShowing);
		assertEquals(canvas.globalHeight, canvas.buttonClose.y);
		idle(1.1);
		assertEquals(29, canvas.room1.timeLeft);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
