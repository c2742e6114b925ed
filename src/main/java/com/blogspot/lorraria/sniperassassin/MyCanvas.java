/*
 * Builds a touch-driven shooting game on top of the Nirvana base class. The constructor loads
 * sounds and images, creates one room with a timer, a health bar and a hidden banner, and
 * registers that room with a controller. Each timer tick calls Room1Timer.doTask, which takes one
 * from room1.timeLeft and spawns the objects for the current room1.level. The controller's onStep
 * draws the text for each state, fails the level at zero health and stops the room once the kill
 * count passes the level's threshold. Its onTouch retries, starts or advances levels. The inner
 * GameObject subclasses change shared outer fields such as numTerroristsKilled, score,
 * missileCount and the room's health bar.
 */
package com.blogspot.lorraria.sniperassassin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.util.AttributeSet;

import java.util.Random;

/**
 * Fields and helpers not declared here, such as globalWidth, globalHeight and the set...Sound
 * methods called in the constructor, come from Nirvana. The inner classes read and change this
 * instance's fields directly.
 */
public class MyCanvas extends Nirvana {

	Context mContext;
	
	/**
	 * Order matters here. The sprites must exist before the Ground, Gun and banner objects that
	 * take them. room1 must exist before initEliteForceBanner adds objects to it, and room1Timer
	 * must exist before addRoomTimer attaches it. Room1Timer computes its crossHairY field from
	 * globalHeight when it is constructed, so that value is fixed at this point.
	 */
	public MyCanvas(Context context, AttributeSet attr) {
		super(context, attr);
		
		mContext = context;
        
		setMessageFont(R.drawable.fonts_white);
		setLoopingMusic(R.raw.dance49);
		setExplosionSound(R.raw.squished);
		setExplosionSound2(R.raw.explosion);
		setShootSound(R.raw.gunshot);
		setMistakeSound(R.raw.comicalswirl);
		setClickSound(R.raw.click);
		setCollectSound(R.raw.collectpresent);
		
		startGlobalTimer();
		
		healthBar = new HealthBar(30, globalHeight - 20);
		
		sprTileTerrorist = new SpriteTile(context, R.drawable.terroristtile);
		sprtRunningSoldier = new SpriteTile(context, R.drawable.running_soldier_tile);
		sprtGunship = new SpriteTile(context, R.drawable.gunship_tile);
		sprtGunshipToLeft = new SpriteTile(context, R.drawable.gunship_tile_to_left);
		
		sprTileTower = new SpriteTile(context, R.drawable.tower_tile);
		sprTileLeftRocket = new SpriteTile(context, R.drawable.left_rocket_tile);
		sprTileRobot = new SpriteTile(context, R.drawable.robot_tile);
		
		sprGun = new Sprite(context, R.drawable.gun);
		sprBullet = new Sprite(context, R.drawable.bullet);
		sprRocket = new Sprite(context, R.drawable.rocket);
		sprBomb = new Sprite(context, R.drawable.bomb);
		sprCollectMissile = new Sprite(context, R.drawable.collect_missile);
		sprMissileCount = new Sprite(context, R.drawable.missilecount);
		
		sprTimeBombGreen = new Sprite(context, R.drawable.time_bomb_green);
		sprTimeBombOrange = new Sprite(context, R.drawable.time_bomb_orange);
		sprTimeBombRed = new Sprite(context, R.drawable.time_bomb_red);
	
		sprTileFonts = new SpriteTile(context, R.drawable.fonts_white);
		sprGrenade = new Sprite(context, R.drawable.grenade);
		
		sprCrossHair = new Sprite(context, R.drawable.crosshair);
		sprGround = new Sprite(context, R.drawable.ground);
		sprRoofTop = new Sprite(context, R.drawable.ground_roof_top);
		sprSpaceShipEye = new Sprite(context, R.drawable.spaceship_eye);
		sprSpaceShipGreen = new Sprite(context, R.drawable.spaceship_green);
		sprSpaceShipSpider = new Sprite(context, R.drawable.spaceship_spider);
		sprSpaceShipUfo = new Sprite(context, R.drawable.spaceship_ufo);
		sprSpaceShipWithAlien = new Sprite(context, R.drawable.spaceshipwithalien);
		sprBannerEliteForce = new Sprite(context, R.drawable.banner_elite_force);
		sprButtonClose = new Sprite(context, R.drawable.button_close);
	
		
		// Neither Ground is added to room1 here; task1 and task2 add fresh instances. These first
		// references keep ground and roofTop non-null for code that reads them, such as
		// CrossHair.onStep reading ground.y and task2 reading ground.width.
		ground = new Ground(sprGround);
		roofTop = new Ground(sprRoofTop);
		
		room1Timer = new Room1Timer(1);
		room1 = new Room1(R.drawable.background, context);
		
		// The gun is not added to the room here. Each task method adds a Gun at x 10000 when none
		// is present. task1 and task2 also call gun.destroy(1) on the current reference, so it
		// must not be null.
		gun = new Gun(sprGun);

		initEliteForceBanner();
		
		
		// The timer is attached and started during construction, before any touch has started the
		// room. doTask skips its work only while the banner's isAdShowing is set.
		room1.addRoomTimer(room1Timer);
		room1.roomTimer.start();
		
		room1.addHealthBar(healthBar);
        
        // room1 is the only room added and is made the start room at index 0, which is why the
        // controller's checks compare currentRoomIndex with 0.
        roomController = new MyRoomController();
        
        roomController.addRoom(room1);
        roomController.setStartRoom(0);
        
	}
	
	/**
	 * Reacts to two integer fields of the current room. For roomState, 1 shows the level intro, 2
	 * shows the in-play HUD and 3 lets a touch advance. For levelState, 2 is checked for failure
	 * and completion, 3 shows the failure screen and 1 shows the success screen. The controller
	 * reads both fields but never assigns them; start, stop and failed are the calls it makes to
	 * change the room.
	 */
	class MyRoomController extends RoomController {
        
		public boolean isLevel1Completed = false;
    	boolean isMsgCleared = false;
    	boolean isAllLevelCompleted = false;
    	int splashTextX = 100;
    	/**
    	 * Touch gate: onTouch runs its body only when this is true and then clears it. Both
    	 * onNoTouch and every onStep that gets past the null check set it back to true, so the
    	 * gate only blocks repeat calls that arrive before either of those.
    	 */
    	public boolean canTouch = true;
    	
    	/**
    	 * Only levels 3 to 8 change the background; levels 1 and 2 and any level above 8 keep
    	 * whatever room1.background already holds. Level 4 switches back to R.drawable.background,
    	 * the image room1 was built with, after level 3's R.drawable.background_oil_rig.
    	 * isRoomChanged is set alongside each change.
    	 */
    	public void changeBackground(int whichLevel) {
        	switch(whichLevel) {
        	case 3:
            	isRoomChanged = true;
            	room1.background = R.drawable.background_oil_rig;
        		break;
        		
        	case 4:
            	isRoomChanged = true;
            	room1.background = R.drawable.background;
        		break;
        		
        	case 5:
            	isRoomChanged = true;
            	room1.background = R.drawable.background_smart_rocket;
        		break;
        		
        	case 6:
            	isRoomChanged = true;
            	room1.background = R.drawable.background_time_bomb;
        		break;
        		
        	case 7:
            	isRoomChanged = true;
            	room1.background = R.drawable.background_robot_war;
        		break;

        	case 8:
            	isRoomChanged = true;
            	room1.background = R.drawable.background_war_demon;
        		break;
        }
    }

        
        @Override
        public void onStep() {
        	
        	// The health check runs before the null guard below, so a level fails at zero health
        	// even when the message objects are missing. Failing also resets score to 0.
        	if(currentRoom.levelState == 2) {
        		if(currentRoom.gotHealthBar && currentRoom.roomHealthBar.health <= 0) {
        			currentRoom.failed();
        			score = 0;
        		}
        	}
        	// Everything below, including the completion check and the health clamp, is skipped
        	// while either base message object is null.
        	if(messageobject == null || messageobject2 == null ) {
        		return;
        	}
        	
        	if(!canTouch) {
        		canTouch = true;
        	}
        	
            if(currentRoom != null) {
            	
            	// While roomState is 2 the HUD is rebuilt every step. Fresh message objects show
            	// the level and score, and the missile count appears only from level 7, where the
            	// towers use missiles. message3 to message5 are dropped so that intro or result
            	// text does not stay on screen.
            	if(currentRoom.roomState == 2) {
            		messageobject.clear();
                	message1 = new MessageObjectTTF(Color.WHITE, 20, Align.LEFT);
                	message2 = new MessageObjectTTF(Color.WHITE, 20, Align.LEFT);
                	message1.show("Lv. " + room1.level + "        Score: " + score, 5, 25);
                	if(room1.level >= 7) {
                		message2.show("X "+ missileCount, 50, 70);
                	} else {
                		message2 = null;
                	}
                	message3 = message4 = message5 = null;
            	}
            	if(currentRoom.levelState == 3) {
            		int centerX = globalWidth/2;
            		// Missed can go below zero because kills are not tied one-to-one to spawns. In
            		// level 7 each numTotalTerrorists increment spawns two Robots, and each
            		// destroyed Robot adds a kill. For example, 10 counted spawns and 14 kills
            		// give -4, which is shown as 0.
            		int numMissed = numTotalTerrorists - numTerroristsKilled;
            		if(numMissed < 0) {
            			numMissed = 0;
            		}
            		
            		// isBannerSet makes the coin flip happen once per failure screen instead of on
            		// every step; onTouch clears it when the player retries or advances. When
            		// random.nextInt(2) is 0 the banner moves on screen and isAdShowing is set,
            		// which also pauses Room1Timer.doTask.
            		if(!bannerEliteForce.isBannerSet) {
            			
            			bannerEliteForce.isBannerSet = true;
            			
                		if(random.nextInt(2) ==0) {
                			bannerEliteForce.showBanner();
                			bannerEliteForce.isAdShowing = true;
                		}
            		}
            		
            		// The failure text is drawn only while no banner covers the screen. After
            		// ButtonClose hides the banner, isAdShowing is false and the next step draws
            		// the text.
            		if(! bannerEliteForce.isAdShowing) {
                		message1 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
                		message2 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
                		message3 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
                		message4 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
                		
                		message1.show("MISSION FAILED", centerX, 100);
                		message2.show("Killed: " + numTerroristsKilled, centerX, 130);
                		message3.show("Missed: " + numMissed, centerX, 160);
                		message4.show("Touch Screen to Re-Try", centerX, 190);
                		
            		}
            		disableTouch(5);
            		
            	}
            	
            	// Intro screen for the current level. Each of levels 1 to 8 fills five centred
            	// lines. A level above 8 matches no case, so the five new message objects stay
            	// empty.
            	if(currentRoom.roomState == 1 && currentRoomIndex == 0) {
            		int centerX = globalWidth/2;
            		
            		message1 = new MessageObjectTTF(Color.WHITE, 30, Align.CENTER);
            		message2 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
            		message3 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
            		message4 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
            		message5 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
            		
            		// Levels 1 to 6 share the same instructions for the dragged gun; levels 7 and
            		// 8 explain the tower controls used by task7 and task8.
            		switch(room1.level) {
            		case 1:
                		message1.show("Sniper Assassin", centerX, 50);
                		message2.show("Drag Gun below to move it", centerX, 100);
                		message3.show("Left or Right", centerX, 130);
                		message4.show("Tap on Gun to Shoot", centerX, 160);
                		message5.show("Touch Screen to Start", centerX, 190);
                		break;
                		
            		case 2:
                		message1.show("Roof Top Shoot", centerX, 50);
                		message2.show("Drag Gun below to move it", centerX, 100);
                		message3.show("Left or Right", centerX, 130);
                		message4.show("Tap on Gun to Shoot", centerX, 160);
                		message5.show("Touch Screen to Start", centerX, 190);
                		break;
                		
            		case 3:
                		message1.show("Oil Rig Attack", centerX, 50);
                		message2.show("Drag Gun below to move it", centerX, 100);
                		message3.show("Left or Right", centerX, 130);
                		message4.show("Tap on Gun to Shoot", centerX, 160);
                		message5.show("Touch Screen to Start", centerX, 190);
                		break;
                		
            		case 4:
                		message1.show("Gunship Attack", centerX, 50);
                		message2.show("Drag Gun below to move it", centerX, 100);
                		message3.show("Left or Right", centerX, 130);
                		message4.show("Tap on Gun to Shoot", centerX, 160);
                		message5.show("Touch Screen to Start", centerX, 190);
                		break;
                		
            		case 5:
                		message1.show("Guided Missiles", centerX, 50);
                		message2.show("Drag Gun below to move it", centerX, 100);
                		message3.show("Left or Right", centerX, 130);
                		message4.show("Tap on Gun to Shoot", centerX, 160);
                		message5.show("Touch Screen to Start", centerX, 190);
                		break;
                		
            		case 6:
                		message1.show("Time Bombs", centerX, 50);
                		message2.show("Drag Gun below to move it", centerX, 100);
                		message3.show("Left or Right", centerX, 130);
                		message4.show("Tap on Gun to Shoot", centerX, 160);
                		message5.show("Touch Screen to Start", centerX, 190);
                		break;
                		
                		
            		case 7:
                		message1.show("Robot Wars", centerX, 50);
                		message2.show("Tap on Missile Towers on", centerX, 100);
                		message3.show("left to shoot. Collect the", centerX, 130);
                		message4.show("Rockets, shoot the Robots.", centerX, 160);
                		message5.show("Touch Screen to Start", centerX, 190);
                		break;
                		
            		case 8:
                		message1.show("War Demon", centerX, 50);
                		message2.show("Tap on Missile Towers on", centerX, 100);
                		message3.show("left to shoot. Collect the", centerX, 130);
                		message4.show("Rockets, shoot the Aliens.", centerX, 160);
                		message5.show("Touch Screen to Start", centerX, 190);
                		break;
                		
                		
                		
            		}

            		disableTouch(1);
            		
            	}
            	
            	// When isAllLevelCompleted is set, it replaces the normal success screen and
            	// writes four lines into slots 0 to 3 of messageobject2 instead of using the TTF
            	// messages.
            	if(currentRoom.levelState == 1 && currentRoomIndex ==0 && isAllLevelCompleted) {
            		messageobject.clear();
            		messageobject2.clear();
            		messageobject2.show(0, "WELL DONE! ALL", 20, 100);
            		messageobject2.show(1, "LEVELS COMPLETED", 20, 120);
            		messageobject2.show(2, "MORE COMING SOON", 20, 140);
            		messageobject2.show(3, "TOUCH TO REPLAY", 20, 160);
            		disableTouch(1);
            	} else {
                	// Success screen, using the same once-per-screen banner coin flip as the
                	// failure screen.
                	if(currentRoom.levelState == 1 && currentRoomIndex ==0) {
                		if(!bannerEliteForce.isBannerSet) {
                			bannerEliteForce.isBannerSet = true;
                    		if(random.nextInt(2) == 0) {
                    			bannerEliteForce.showBanner();
                    			bannerEliteForce.isAdShowing = true;
                    		}
                		}
                		if( !bannerEliteForce.isAdShowing ) {
                    		int centerX = globalWidth/2;
                    		message1 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
                    		message2 = new MessageObjectTTF(Color.WHITE, 25, Align.CENTER);
                    		
                    		message1.show("WELL DONE", centerX, 100);
                    		message2.show("Touch Screen to Continue", centerX, 130);
                		}
                		disableTouch(1);
                	}            		
            	}
            	
            	// Because && short-circuits, isLevelCompleted and its side effects (disableTouch
            	// and, on level 7, resetting the robot counters) run only while levelState is 2,
            	// once per step that passes the guards above.
            	if(currentRoom.levelState == 2 && isLevelCompleted()) {
            		currentRoom.stop();
            	}

            	// Some objects subtract health without clamping: Grenade and TimeBomb reaching the
            	// bottom, and RunningSoldier finishing a run cycle. A negative value is pulled
            	// back to 0 here once per step.
            	if(room1.roomHealthBar.health < 0) {
            		room1.roomHealthBar.health = 0;
            	}
            	
            }
            
        }
        
        /**
         * Thresholds are strict. Levels 1 to 3 need 11 kills, levels 4 to 7 need 121, and level 8
         * or higher needs 1201. Level 7's branch also zeroes robotCount and the robot hit
         * counters, so task8 at level 8 starts its ships at robotLife 1 again.
         */
        private boolean isLevelCompleted() {
        	boolean yes = false;
        	switch(room1.level) {
        	case 1:
        		if(numTerroristsKilled > 10) {
                	yes = true; 
                	disableTouch(1);
        		}
        		break;
        	case 2:
        		if(numTerroristsKilled > 10) {
                	yes = true; 
                	disableTouch(1);
        		}
        		break;
    		
        	case 3:
        		if(numTerroristsKilled > 10) {
                	yes = true; 
                	disableTouch(1);
        		}
        		break;
        	case 4:
        		if(numTerroristsKilled > 120) {
                	yes = true; 
                	disableTouch(1);
        		}
        		break;
        	case 5:
        		if(numTerroristsKilled > 120) {
                	yes = true; 
                	disableTouch(1);
        		}
        		break;
        	case 6:
        		if(numTerroristsKilled > 120) {
                	yes = true; 
                	disableTouch(1);
        		}
        		break;
        	case 7:
        		if(numTerroristsKilled > 120) {
                	yes = true; 
                	disableTouch(1);
                	numRobotsHit = 0;
                	numTotalRobots = 0;
                	robotCount = 0;
        		}
        		break;
        	
        	case 8:
        		if(numTerroristsKilled > 1200) {
                	yes = true; 
                	disableTouch(1);
        		}
        		break;
        	default:
         		if(numTerroristsKilled > 1200) {
                	yes = true; 
                	disableTouch(1);
        		}

        	}
        	return yes;
        }


        /**
         * Three mutually exclusive branches are checked in order. A failure screen (levelState 3)
         * restarts the same level, an intro screen (roomState 1) starts it, and a finished room
         * (roomState 3) advances to the next level. The retry and advance paths clear the kill and
         * spawn counters so the completion threshold counts from zero. They also clear isBannerSet
         * so the next result screen flips the coin again.
         */
        @Override
        public void onTouch() {
        	if(canTouch) {
        		canTouch = false;
        	} else {
        		return;
        	}
        	if(currentRoom.levelState == 3) {
        		bannerEliteForce.isBannerSet = false;
        		currentRoom.start();
        		numTotalTerrorists = 0;
        		numTerroristsKilled = 0;
        	} else if(currentRoom.roomState == 1 && currentRoomIndex == 0) {
  
        		currentRoom.start();
        		
        	} else if(currentRoom.roomState == 3 && currentRoomIndex == 0) {
  
        		bannerEliteForce.isBannerSet = false;
        		currentRoom.timeLeft = 30;
        		numTotalTerrorists = 0;
        		numTerroristsKilled = 0;
            	// level is raised before changeBackground so the background matches the new level.
            	// Finishing level 2 makes level 3 and switches to R.drawable.background_oil_rig.
            	// Finishing level 8 makes level 9, which changeBackground ignores and Room1Timer
            	// plays with task8.
            	room1.level++;
            	changeBackground(room1.level);
        		currentRoom.start();
        	}
        	
        }

        @Override
        public void onNoTouch() {
        	// Releasing the screen re-arms the controller's touch gate.
        	canTouch = true;
        }

    }

	
	/**
	 * Passes its arguments straight to Room and adds nothing else.
	 */
	class Room0 extends Room {

		public Room0(int _backgroundResourceId, Context context) {
			super(_backgroundResourceId, context);
		}
		
	}
	
	/**
	 * Completion reads only numTerroristsKilled. It rises when the player destroys a target and
	 * also when a Robot or SpaceShip reaches x below 10 or hits a tower, so letting enemies
	 * through still moves a level towards its threshold.
	 */
	int numTerroristsKilled = 0;
	int numTotalTerrorists = 0;
	Random random = new Random();
	/**
	 * Gains 10 per player kill and is reset to 0 when the controller's health check fails the
	 * level.
	 */
	int score = 0;
	
	/**
	 * Tower.onTouch arms a shot only when missileCount is above 0, and each launch subtracts one.
	 * A destroyed Robot or SpaceShip adds 3, and a CollectMissile touching a Tower adds 20.
	 */
	int initialMissiles = 20;
	int missileCount = initialMissiles;
	int numRobotsHit = 0;
	int numTotalRobots = 0;
	/**
	 * Counts Robots and SpaceShips spawned by task7 and task8 and sets how much health new ones
	 * get; task7 adds two per spawn.
	 */
	int robotCount = 0;

	
	/**
	 * level is the single value that picks the spawn task, intro text, background and completion
	 * threshold. onTouch raises it by one for each finished room.
	 */
	class Room1 extends Room {

		public int level = 1;
		public int speed = 2;
		
		public Room1(int _backgroundResourceId, Context context) {
			super(_backgroundResourceId, context);
			timeLeft = 30;
		}
		
		//seconds left
		public void onStart() {
			timeLeft = 30;
		}
		
	}
	

	/**
	 * Each doTask call is one tick of the level: it takes one from room1.timeLeft and runs the
	 * spawn routine for room1.level. While the banner shows, the early return keeps both the time
	 * and the spawns frozen.
	 */
	class Room1Timer extends RoomTimer {

		public Room1Timer(int _secondsInterval) {
			super(_secondsInterval);
		}
		
		/**
		 * These initializers run when the timer is built in MyCanvas's constructor, so they use
		 * the screen size at that moment. With globalHeight 480, crossHairY is (int) 48.0 + 10 =
		 * 58.
		 */
		int widthX = globalWidth - 50;
		int crossHairY = (int) (globalHeight * 0.10) + 10;
		
		public void doTask() {
			
			if(bannerEliteForce.isAdShowing) {
				return;
			}
			
			room1.timeLeft--;
			
			// Any level above 8 falls to default and repeats task8.
			switch(room1.level) {
			case 1:
				task1();
				break;
			case 2:
				task2();
				break;
			case 3:
				task3();
				break;
			case 4:
				task4();
				break;
			case 5:
				task5();
				break;
		
			case 6:
				task6();
				break;

			case 7:
				task7();
				break;

			case 8:
				task8();
				break;

			default:
				task8();
				break;
			}
		}
	
		
		/**
		 * Level 1 routine. When no Ground is in the room, it adds a fresh one and swaps the gun
		 * for a new one. It then keeps one Gun and one CrossHair present and adds a Terrorist
		 * whenever 10 or fewer are present.
		 */
		private void task1() {
			if(getInstanceCount(Ground.class) == 0) { 
				ground = new Ground(sprGround);
				// The x value centres the ground. With ground.width 800 and globalWidth 480 it is
				// -400 + 240 = -160, so 400 px of ground lie on each side of the centre line. The
				// top edge sits at 30% of globalHeight.
				room1.add(ground, -(ground.width /2) + globalWidth/2, (int) (globalHeight * 0.30));
				gun.destroy(1);
				gun = new Gun(sprGun);
				// x 10000 places the new gun far to the right until Gun.onStep sets x from
				// room.touchedX.
				room1.add(gun, 10000, screenHeight-150);
			}
			if(getInstanceCount(Gun.class)  <=0) {
				gun = new Gun(sprGun);
				room1.add(gun, 10000, screenHeight-150);
			}
			if(getInstanceCount(CrossHair.class)  <=0) {
				crossHair = new CrossHair(sprCrossHair);
				room1.add(crossHair, gun.x, crossHairY);
			}
			// At most one Terrorist is added per tick, so the count stays at 11 or fewer. A tick
			// that sees 10 adds the eleventh, and a tick that sees 11 adds none.
			if(getInstanceCount(Terrorist.class) <=10) {
				Terrorist xTerrorist = new Terrorist(sprTileTerrorist, 30, 80);
				xTerrorist.grenadeInterval = 250;
				// Places the terrorist so its bottom edge is 10 px below ground.y: with ground.y
				// 144 and height 80, y is 144 - 80 + 10 = 74. random.nextInt(globalWidth-80) keeps
				// x between 0 and globalWidth-81, so the 30 px wide frame stays on screen.
				int yHeight = ground.y - xTerrorist.height + 10;
				room1.add(xTerrorist, random.nextInt(globalWidth-80), yHeight);
				numTotalTerrorists++;
			}
		}
		
		/**
		 * Level 2 routine: the same ground and gun upkeep as task1, using roofTop, then keeps up
		 * to 11 RunningSoldiers. The Ground count check covers both ground kinds because both are
		 * Ground instances.
		 */
		private void task2() {
			if(getInstanceCount(Ground.class) == 0) { 
				roofTop = new Ground(sprRoofTop);
				room1.add(roofTop, -(ground.width /2) + globalWidth/2, (int) (globalHeight * 0.30));
				gun.destroy(1);
				gun = new Gun(sprGun);
				room1.add(gun, 10000, screenHeight-150);
			}
			if(getInstanceCount(Gun.class)  <=0) {
				gun = new Gun(sprGun);
				room1.add(gun, 10000, screenHeight-150);
			}
			
			if(getInstanceCount(RunningSoldier.class) <=10) {
				RunningSoldier xRunningSoldier = new RunningSoldier(sprtRunningSoldier, 50, 70);
				int yHeight = roofTop.y - xRunningSoldier.height + 10;
				// A coin flip picks the side. RUNNING_LEFT soldiers start 50 px from the right
				// edge and RUNNING_RIGHT ones start at x 0; the type also selects the frame set in
				// RunningSoldier.
				if(random.nextInt(2) == 0) {
					xRunningSoldier.type = xRunningSoldier.RUNNING_LEFT;
					room1.add(xRunningSoldier, globalWidth - 50, yHeight);
										
				} else {
					xRunningSoldier.type = xRunningSoldier.RUNNING_RIGHT;
					room1.add(xRunningSoldier, 0, yHeight);
				}
				numTotalTerrorists++;
			}
		}
	
		/**
		 * Level 3 routine: keeps a gun and, on a coin flip each tick, drops a Rocket from y 30 at
		 * an x between 10 and globalWidth-51.
		 */
		private void task3() {
			if(getInstanceCount(Gun.class)  <=0) {
				gun = new Gun(sprGun);
				room1.add(gun, 10000, screenHeight-150);
			}
			if(random.nextInt(2)  == 0) {
				Rocket xRocket = new Rocket(sprRocket);
				room1.add(xRocket, (random.nextInt(globalWidth-60) + 10), 30);
				numTotalTerrorists++;
			}
		}

		/**
		 * Level 4 routine: every tick adds one Gunship, choosing with equal chance between the two
		 * gunship tiles, with movement type 4 or 3 to match. Its x lies between 10 and
		 * globalWidth/2 + 9.
		 */
		private void task4() {
			if(getInstanceCount(Gun.class)  <=0) {
				gun = new Gun(sprGun);
				room1.add(gun, 10000, screenHeight-150);
			}
			if(random.nextInt(2)  == 0) {
				Gunship xGunship = new Gunship(sprtGunship, 50, 36);
				xGunship.setMovementType(4, 2);
				
				room1.add(xGunship, ((random.nextInt(globalWidth/2)) + 10), 30);
				numTotalTerrorists++;
			} else {
				Gunship xGunship2 = new Gunship(sprtGunshipToLeft, 50, 36);
				xGunship2.setMovementType(3, 2);
				
				room1.add(xGunship2, ((random.nextInt(globalWidth/2)) + 10), 30);
				numTotalTerrorists++;
			}
		}

		/**
		 * Level 5 routine: each tick adds either a Rocket with isSmart set, starting on movement
		 * type 8 or 7 at random, or a Bomb. Both count towards numTotalTerrorists. Bomb keeps
		 * Grenade.onCollide, which adds no kill, so bombs raise the Missed figure on the failure
		 * screen.
		 */
		private void task5() {
			if(getInstanceCount(Gun.class)  <=0) {
				gun = new Gun(sprGun);
				room1.add(gun, 10000, screenHeight-150);
			}
			if(random.nextInt(2)  == 0) {
				Rocket xRocket = new Rocket(sprRocket);
				xRocket.isSmart = true;
				if(random.nextInt(2) == 0) {
					xRocket.setMovementType(8, 2);
				} else {
					xRocket.setMovementType(7, 2);
				}
				room1.add(xRocket, random.nextInt(globalWidth-50)+20, 30);
				numTotalTerrorists++;
			} else {
				Bomb xBomb = new Bomb(sprBomb);
				room1.add(xBomb, (random.nextInt(globalWidth-60) + 10), 30);
				numTotalTerrorists++;
			}
		}

		/**
		 * Level 6 routine: one TimeBomb per tick. The three sprites only change its look, since
		 * all three use the same TimeBomb class.
		 */
		private void task6() {
			if(getInstanceCount(Gun.class)  <=0) {
				gun = new Gun(sprGun);
				room1.add(gun, 10000, screenHeight-150);
			}
			
			TimeBomb xTimeBomb = null;
			
			// nextInt(3) yields only 0, 1 or 2, so every case assigns xTimeBomb and it is never
			// null when added.
			switch(random.nextInt(3)) {
			case 0:
				xTimeBomb = new TimeBomb(sprTimeBombGreen);
				break;
			case 1:
				xTimeBomb = new TimeBomb(sprTimeBombOrange);
				break;
			case 2:
				xTimeBomb = new TimeBomb(sprTimeBombRed);
				break;
			}
			
			room1.add(xTimeBomb, (random.nextInt(globalWidth-60) + 10), 30);
			numTotalTerrorists++;
			
		}

		/**
		 * Level 7 routine. It keeps two towers on the left edge, at 40% and 60% of the height,
		 * plus a missile counter icon. It then spawns a pair of Robots every seventh tick and now
		 * and then a CollectMissile on each row.
		 */
		private void task7() {
			
			if(getInstanceCount(Tower.class) <=0) {
				towerTop = new Tower(sprTileTower, 30, 38);
				towerTop.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerTop, 5, (int) (globalHeight*0.40));
				towerDown = new Tower(sprTileTower, 30, 38);
				towerDown.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerDown, 5, (int) ( globalHeight * 0.60 ));
			}
			
			if(getInstanceCount(MissileCount.class) <=0) {
				MissileCount missileCountObj = new MissileCount(sprMissileCount);
				room1.add(missileCountObj, 5, 40);
			}
			
			// The ladder gives robotCount / 10 + 1, capped at 11: robotCount 0 to 9 gives 1, 25
			// gives 3, and 100 or more gives 11.
			int robotLife = 1;
			
			if(robotCount < 10) {
				robotLife = 1;
			} else if(robotCount < 20) {
				robotLife = 2;
			} else if(robotCount < 30) {
				robotLife = 3;
			} else if(robotCount < 40) {
				robotLife = 4;
			} else if(robotCount < 50) {
				robotLife = 5;
			} else if(robotCount < 60) {
				robotLife = 6;
			} else if(robotCount < 70) {
				robotLife = 7;
			} else if(robotCount < 80) {
				robotLife = 8;
			} else if(robotCount < 90) {
				robotLife = 9;
			} else if(robotCount < 100) {
				robotLife = 10;
			}else {
				robotLife = 11;
			}
			
			// spawnDelay runs 1, 2, ... 6, then wraps to 0 on the following tick, so the spawn
			// below happens once every seven ticks. The field is shared with task8.
			spawnDelay++;
			
			if(spawnDelay > 6) {
				spawnDelay = 0;
			}
			
			// Two Robots enter from the right edge, one per tower row. robotCount rises by 2, but
			// numTotalTerrorists rises only by 1.
			if(spawnDelay == 6) {
				Robot robot = new Robot(sprTileRobot, 30, 30);
				room1.add(robot, globalWidth, (int) (globalHeight * 0.40));
				robot.setHealthBar(robotLife, 0.5f, 0.2f, 35);
				robotCount++;
	
				Robot robot2 = new Robot(sprTileRobot, 30, 30);
				room1.add(robot2, globalWidth, (int) (globalHeight * 0.60));
				robot2.setHealthBar(robotLife, 0.5f, 0.2f, 35);
				robotCount++;
				
				numTotalTerrorists++;
			}
			
			// These are two separate draws, each a 1 in 30 chance per tick, so a tick can add a
			// collectable to either row, both or neither.
			if(random.nextInt(30)  == 0) {
				CollectMissile cm = new CollectMissile(sprCollectMissile);
				room1.add(cm, globalWidth, (int) (globalHeight * 0.40));
			}
			
			if(random.nextInt(30)  == 1) {
				CollectMissile cm = new CollectMissile(sprCollectMissile);
				room1.add(cm, globalWidth, (int) (globalHeight * 0.60));
			}
			
		}

		/**
		 * Level 8 routine: seven towers from 20% to 80% of the height, plus the same missile
		 * counter, health ladder and seven-tick spawn rhythm as task7. Each spawn adds one
		 * SpaceShip with a random look and movement.
		 */
		private void task8() {
			
			// towerTop is reassigned for each new tower, so after this block it refers to the
			// tower at 80% and towerDown to the one at 60%.
			if(getInstanceCount(Tower.class) <=0) {
				towerTop = new Tower(sprTileTower, 30, 38);
				towerTop.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerTop, 5, (int) (globalHeight*0.20));

				towerTop = new Tower(sprTileTower, 30, 38);
				towerTop.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerTop, 5, (int) (globalHeight*0.30));

				towerTop = new Tower(sprTileTower, 30, 38);
				towerTop.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerTop, 5, (int) (globalHeight*0.40));

				towerTop = new Tower(sprTileTower, 30, 38);
				towerTop.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerTop, 5, (int) (globalHeight*0.50));

				towerDown = new Tower(sprTileTower, 30, 38);
				towerDown.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerDown, 5, (int) ( globalHeight * 0.60 ));
				
				towerTop = new Tower(sprTileTower, 30, 38);
				towerTop.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerTop, 5, (int) (globalHeight*0.70));

				towerTop = new Tower(sprTileTower, 30, 38);
				towerTop.setHealthBar(1, 0.5f, 0.2f, 1);
				room1.add(towerTop, 5, (int) (globalHeight*0.80));

			}
			
			if(getInstanceCount(MissileCount.class) <=0) {
				MissileCount missileCountObj = new MissileCount(sprMissileCount);
				room1.add(missileCountObj, 5, 40);
			}
			
			int robotLife = 1;
			
			if(robotCount < 10) {
				robotLife = 1;
			} else if(robotCount < 20) {
				robotLife = 2;
			} else if(robotCount < 30) {
				robotLife = 3;
			} else if(robotCount < 40) {
				robotLife = 4;
			} else if(robotCount < 50) {
				robotLife = 5;
			} else if(robotCount < 60) {
				robotLife = 6;
			} else if(robotCount < 70) {
				robotLife = 7;
			} else if(robotCount < 80) {
				robotLife = 8;
			} else if(robotCount < 90) {
				robotLife = 9;
			} else if(robotCount < 100) {
				robotLife = 10;
			}else {
				robotLife = 11;
			}
			
			spawnDelay++;
			
			if(spawnDelay > 6) {
				spawnDelay = 0;
			}
			
			if(spawnDelay == 6) {
				Sprite sprSpaceShip = null;
				switch(random.nextInt(5)) {
				case 0:
					sprSpaceShip = sprSpaceShipEye;
					break;
				case 1:
					sprSpaceShip = sprSpaceShipGreen;
					break;
				case 2:
					sprSpaceShip = sprSpaceShipSpider;
					break;
				case 3:
					sprSpaceShip = sprSpaceShipUfo;
					break;
				case 4:
					sprSpaceShip = sprSpaceShipWithAlien;
					break;
					
				}
				SpaceShip spaceShip = new SpaceShip(sprSpaceShip);
				room1.add(spaceShip, globalWidth, (int) (globalHeight * 0.40));
				spaceShip.setHealthBar(robotLife, 0.5f, 0.2f, 35);
				robotCount++;
				
				// moveType 0, 1 or 2 matches MOVE_UP, MOVE_HORZ and MOVE_DOWN in SpaceShip.
				spaceShip.moveType = random.nextInt(3);
	
				if(random.nextInt(2) == 0) {
					room1.add(spaceShip, globalWidth, (int) (globalHeight * 0.40));
				}else {
					room1.add(spaceShip, globalWidth, (int) (globalHeight * 0.60));
				}
				
				numTotalTerrorists++;
			}
			
			if(random.nextInt(30)  == 0) {
				CollectMissile cm = new CollectMissile(sprCollectMissile);
				room1.add(cm, globalWidth, (int) (globalHeight * 0.40));
			}
			
			if(random.nextInt(30)  == 1) {
				CollectMissile cm = new CollectMissile(sprCollectMissile);
				room1.add(cm, globalWidth, (int) (globalHeight * 0.60));
			}
			
		}
	}
	
	MyRoomController roomController;
	
	HealthBar healthBar;
	
	SpriteTile sprTileTerrorist;
	SpriteTile sprtRunningSoldier;
	SpriteTile sprtGunship;
	SpriteTile sprtGunshipToLeft;
	
	SpriteTile sprTileTower;
	SpriteTile sprTileLeftRocket;
	SpriteTile sprTileRobot;

	Sprite sprGun;
	Sprite sprBullet;
	Sprite sprRocket;
	Sprite sprBomb;
	Sprite sprCollectMissile;
	Sprite sprMissileCount;

	Sprite sprTimeBombGreen;
	Sprite sprTimeBombOrange;
	Sprite sprTimeBombRed;

	SpriteTile sprTileFonts;
	Sprite sprGrenade;

	
	Sprite sprBannerEliteForce;
	Sprite sprButtonClose;
	Sprite sprButtonDownloadEliteForce;
	Sprite sprTime;

	Sprite sprCrossHair;
	Sprite sprGround;
	Sprite sprRoofTop;
	Sprite sprSpaceShipWithAlien;
	Sprite sprSpaceShipEye;
	Sprite sprSpaceShipGreen;
	Sprite sprSpaceShipSpider;
	Sprite sprSpaceShipUfo;

	Label labGlobalSecs;
	Label labSplashMessage1;
	Label labSplashMessage2;
	Label labSplashMessage3;
	Label labSplashMessage4;
	
	Ground ground;
	Ground roofTop;
	
	Gun gun;
	CrossHair crossHair;

	
	Room1Timer room1Timer;
	
	Tower towerTop;
	Tower towerDown;
	
	Room0 room0;
	Room1 room1;
	
	/**
	 * Level 1 target standing on the ground. It creates Grenades below itself at random and dies
	 * to any Bullet.
	 */
	class Terrorist extends GameObject {

		public Terrorist(SpriteTile _spriteTile, int widthFrame, int heightFrame) {
			super(_spriteTile, widthFrame, heightFrame);
		}
		
		int grenadeInterval = 100;
		
		public void onCreate() {
			// Picks one of five frames in the first set of the tile, so terrorists vary in look.
			setSpriteTile(random.nextInt(5), 0);
		}

		public void onStep() {
			// The chance of a grenade is 1 in grenadeInterval per step: 1 in 100 by default and 1
			// in 250 for those spawned by task1. grenadeInterval must stay above 0 because
			// Random.nextInt rejects 0.
			if(random.nextInt(grenadeInterval) == 0) {
				Grenade grenade = new Grenade(sprGrenade);
				createObject(grenade, this.x + this.width/2, this.y + this.height);
			}
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
		}
		
		/**
		 * isShot ensures the kill and score are counted once even if onCollide runs more than once
		 * for this object.
		 */
		boolean isShot = false;
		boolean isKilled = false;
		
		public void onCollide() {
			if(objectCollided.getClass() == Bullet.class) {
				
				if(!isShot) {
					isShot = true;
					numTerroristsKilled++;
					score += 10;
				}
				
				playExplosionSound();
				this.playYellowExplosion();
				this.playExplosion(3, 100);
				destroy(1);
			}
		}
	
	}

	/**
	 * Level 2 target that moves along the roof in 12 px strides and costs the player health while
	 * alive.
	 */
	class RunningSoldier extends GameObject {

		public RunningSoldier(SpriteTile _spriteTile, int widthFrame, int heightFrame) {
			super(_spriteTile, widthFrame, heightFrame);
		}

		public int type;
		/**
		 * RUNNING_LEFT and RUNNING_RIGHT double as the second setSpriteTile argument, so the two
		 * directions use different frame sets.
		 */
		public int RUNNING_LEFT = 0;
		public int RUNNING_RIGHT = 1;
		public int sprIndex = 0;
		public int MOVE_DELAY = 15;
		public int delayCount = 0;
		
		public void onCreate() {
			setSpriteTile(0, type);
		}

		public void onStep() {
			
			delayCount++;
			
			// A stride happens once delayCount passes MOVE_DELAY, that is every 16 steps. Frames
			// run 0 to 5. Each wrap back to 0 comes every sixth stride, or 96 steps, and flashes
			// the screen and takes 2 health without clamping.
			if(delayCount > MOVE_DELAY) {
				delayCount = 0;
				sprIndex++;
				if(sprIndex > 5) {
					sprIndex = 0;
					// flash the screen translucent red when the soldier completes a run cycle
					fillScreen(0x44FF0000, 5);
					room.roomHealthBar.health -= 2f;
				}
				if(type == RUNNING_LEFT) {
					x -= 12;
				} else {
					x += 12; 
				}
				setSpriteTile(sprIndex, type);
				// The level-state check sits inside the stride block, so a soldier can remain for
				// up to 16 steps after the level ends.
				if(room1.levelState == 3 || room1.levelState == 1) {
					destroy(1);
				}
			}
		}
		
		boolean isShot = false;
		
		/**
		 * Leaving the room also removes the soldier from numTotalTerrorists, so it does not count
		 * towards Missed.
		 */
		public void onOutsideRoom() {
			destroy(1);
			numTotalTerrorists--;
		}
		
		public void onCollide() {
			if(objectCollided.getClass() == Bullet.class) {
				if(!isShot) {
					isShot = true;
					numTerroristsKilled++;
					score += 10;
				}
				playExplosionSound();
				this.playYellowExplosion();
				this.playExplosion(3, 100);
				destroy(1);
			}
		}

	}

	/**
	 * Player shot created by Gun.onNoTouch, with movement type 2 and 20 as the second argument.
	 * The targets' onCollide methods handle any hit.
	 */
	class Bullet extends GameObject {

		public Bullet(Sprite _sprite) {
			super(_sprite);
		}

		public void onCreate() {
			setMovementType(2, 20);
			this.playYellowExplosion();
		}

		public void onOutsideRoom() {
			destroy(1);
		}
	
	}
	
	/**
	 * Base for falling hazards. Bomb uses it unchanged, while Rocket and TimeBomb override
	 * onCollide and onStep. A Bullet destroys it without counting a kill.
	 */
	class Grenade extends GameObject {

		public Grenade(Sprite _sprite) {
			super(_sprite);
		}
		
		public void onCreate() {
			setMovementType(1, 4);
		}

		public void onOutsideRoom() {
			destroy(1);
		}

		/**
		 * isHitGun limits the gun damage to one hit, of 2 health, per grenade.
		 */
		boolean isHitGun = false;
		
		public void onCollide() {
			if(objectCollided.getClass() == Bullet.class) {
				playExplosion(3, 100);
				playExplosionSound();
				destroy(1);
			} else if(!isHitGun && objectCollided.getClass() == Gun.class) {
				isHitGun = true;
				room.roomHealthBar.health -= 2f;
				if(room.roomHealthBar.health < 0) {
					room.roomHealthBar.health = 0;
				}

				playExplosion(2, 200);
				playExplosionSound2();
				destroy(1);
			}
		}

		public void onStep() {
			// Reaching within 100 px of the bottom also explodes it and costs 2 health. This path
			// does not clamp, so the controller's onStep brings a negative value back to 0.
			if(this.y  > globalHeight -100) {
				playExplosion(2, 200);
				playExplosionSound2();
				destroy(1);
				room.roomHealthBar.health -= 2f;
			}
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
		}
	}
	
	/**
	 * Falling target for levels 3 and 5. Unlike Grenade, a Bullet hit counts a kill and 10 points;
	 * a gun hit costs 2 health once.
	 */
	class Rocket extends Grenade {

		public Rocket(Sprite _sprite) {
			super(_sprite);
		}

		public boolean isSmart = false;
		public int GO_RIGHT = 0;
		public int GO_LEFT = 1;
		public int direction = GO_RIGHT;
		public boolean canChangeDirection = true;
		
		public void onCollide() {
			if(objectCollided.getClass() == Bullet.class) {
				playExplosion(3, 100);
				playExplosionSound();
				destroy(1);
				
				numTerroristsKilled++;
				score += 10;
				
			} else	if(!isHitGun && objectCollided.getClass() == Gun.class) {
				isHitGun = true;
				room.roomHealthBar.health -= 2f;
				if(room.roomHealthBar.health < 0) {
					room.roomHealthBar.health = 0;
				}
				playExplosion(2, 200);
				playExplosionSound2();
				destroy(1);
			}
		}

		public void onStep() {
			
			int centerX = globalWidth/2;
			
			// Smart rockets bounce between the sides. Each edge can turn the rocket once, and the
			// flag is re-armed only when it passes the centre band. With globalWidth 480 the band
			// is x 191 to 289; a turn to the right happens below x 50 and a turn to the left above
			// x 420.
			if(isSmart) {
				if(x > centerX - 50 && x < centerX + 50) {
					canChangeDirection = true;
				}
				
				if(canChangeDirection) {
					if(x < 50) {
						direction = GO_RIGHT;
						canChangeDirection = false;
					}
				}
				
				if(canChangeDirection) {
					if(x > globalWidth - 60) {
						direction = GO_LEFT;
						canChangeDirection = false;
					}
				}

				// setMovementType is called on every step with the current direction: 8 for
				// GO_RIGHT and 7 for GO_LEFT.
				if(direction == GO_RIGHT) {
					setMovementType(8, 2);
				}

				if(direction == GO_LEFT) {
					setMovementType(7, 2);
				}
				
			}
			
			
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
		}
	}
	
	class Bomb extends Grenade {

		public Bomb(Sprite _sprite) {
			super(_sprite);
		}
	}
	
	/**
	 * Aiming marker: its y is pinned 50 px above ground.y every step, and Gun.onStep sets its x.
	 */
	class CrossHair extends GameObject {

		public CrossHair(Sprite _sprite) {
			super(_sprite);
		}
		
		public void onStep() {
			y = ground.y - 50;
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
		}	
		
	}
	
	class Ground extends GameObject {

		public Ground(Sprite _sprite) {
			super(_sprite);
		}
		
		public void onStep() {
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
		}
	}
	
	/**
	 * Player's gun: it follows the touch horizontally and fires one Bullet each time a touch on it
	 * is released.
	 */
	class Gun extends GameObject {

		public Gun(Sprite _sprite) {
			super(_sprite);
		}

		public boolean canTouch = true;
		
		public void onTouch() {
			canTouch = true;
		}

		/**
		 * canTouch is set by onTouch and cleared after firing, so one press and release gives
		 * exactly one bullet. The bullet spawns 40 px above the gun and 4 px left of its centre.
		 */
		public void onNoTouch() {
			if(canTouch) {
				Bullet bullet = new Bullet(sprBullet);
				createObject(bullet, x + (width/2) - 4, y - 40);
				playShootSound();
				canTouch = false;
			}
		}

		public void onStep() {
			// Centres the gun on room.touchedX and keeps the crosshair 18 px right of the gun's
			// left edge.
			x = room.touchedX - (width/2);
			if(crossHair != null) {
				crossHair.x = x + 18;
			}
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
		}

	}

	/**
	 * Level 7 enemy: walks left from the right edge and loses one health per LeftRocket. If it
	 * reaches the left side or a held tower, it costs 10 health.
	 */
	class Robot extends GameObject {

		public Robot(SpriteTile _spriteTile, int widthFrame, int heightFrame) {
			super(_spriteTile, widthFrame, heightFrame);
		}

		public void onCreate() {
			setSpriteTile(2, 0);
		}

		public int originalX;
		public int originalY;
		public boolean isExecute = false;
		public boolean savedOld = false;

		public void saveOld() {
			originalX = x;
			originalY = y;
		}

		int step = -1;
		int currentCommand = 0;
		int spriteCounter = 0;
		int spriteIndex = 0;
		int stepCounter = 0;

		public void onStep() {
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
			
			// Moves 1 px and advances the four-frame walk every 6 steps. Starting at x 480,
			// reaching x below 10 takes about 471 × 6 = 2826 steps.
			stepDelay++;		
			
			if(stepDelay > 5) {
				stepDelay = 0;
				x--;
				
				spriteIndex++;
				if(spriteIndex > 3) {
					spriteIndex = 0;
				}
				
				setSpriteTile(spriteIndex, 0);	
			}
			
			// Reaching x below 10 counts as both a robot hit and a kill, even though the player
			// did not destroy it.
			if(x < 10) {
				destroy(1);
				playExplosion(3, 400);
				playExplosionSound2();
				numRobotsHit++;
				numTerroristsKilled++;
				room.roomHealthBar.health -= 10f;
				if(room.roomHealthBar.health < 0) {
					room.roomHealthBar.health = 0;
				}
			}
			
		}

		int stepDelay = 0;
		
		public void onCollide() {
			// The isHit flag, read and set through GameObject, lets only the first collision with
			// a given rocket take health here. When health reaches 0 the robot pays out 3 missiles
			// and 10 points, and returns before the tower check.
			if(objectCollided.getClass() == LeftRocket.class) {
				if(((GameObject) objectCollided).isHit) {
					return;
				}
				((GameObject) objectCollided).isHit = true;
				this.playYellowExplosion();
				--objectHealth;		

				if(objectHealth <=0) {
					destroy(1);
					playExplosion(3, 200);
					playExplosionSound2();
					numRobotsHit++;
					missileCount += 3;
					numTerroristsKilled++;
					score += 10;
					return;
				}
				
			}
			// This is an identity comparison: only the Towers currently held in towerTop and
			// towerDown trigger it. In level 7 those are the two towers task7 created.
			if(objectCollided == towerTop || objectCollided == towerDown) {
				destroy(1);
				playExplosion(3, 400);
				playExplosionSound2();
				numRobotsHit++;
				numTerroristsKilled++;
				room.roomHealthBar.health -= 10f;
				if(room.roomHealthBar.health < 0) {
					room.roomHealthBar.health = 0;
				}

			}
		}
		
	}
	
	/**
	 * Level 4 target: drops a Bomb with a 1 in 100 chance per step and animates through three
	 * frames, one per step.
	 */
	class Gunship extends GameObject {

		public Gunship(SpriteTile _spriteTile, int widthFrame, int heightFrame) {
			super(_spriteTile, widthFrame, heightFrame);
		}

		public void onCreate() {
			setSpriteTile(0, 0);
		}

		int bombInterval = 100;
		int spriteIndex = 0;
		
		public void onStep() {
			if(random.nextInt(bombInterval) == 0) {
				Bomb bomb = new Bomb(sprBomb);
				createObject(bomb, this.x + this.width/2, this.y + this.height);
			}
			setSpriteTile(spriteIndex, 0);
			spriteIndex++;
			if(spriteIndex > 2) {
				spriteIndex = 0;
			}
		}
		
		boolean isShot = false;
		
		public void onCollide() {
			if(objectCollided.getClass() == Bullet.class) {
				if(!isShot) {
					isShot = true;
					numTerroristsKilled++;
					score += 10;
				}
				playExplosionSound();
				this.playYellowExplosion();
				this.playExplosion(3, 100);
				destroy(1);
			}
		}
		
		public void onOutsideRoom() {
			destroy(1);
		}
		
	}
	
	/**
	 * Missile fired from a Tower. It lowers the objectHealth of the first SpaceShip or Robot it
	 * touches by damage (1) and destroys itself, or it expires after 1000 steps.
	 */
	class LeftRocket extends GameObject {

		public LeftRocket(SpriteTile _spriteTile, int widthFrame, int heightFrame) {
			super(_spriteTile, widthFrame, heightFrame);
		}
		
		public void onCreate() {
			setSpriteTile(0, 0);
			setMovementType(4, 2);
		}
		
		boolean isHit = false;
		int damage = 1;
		int life = 1000;
		
		/**
		 * Starts at -1 so the first onStep shows frame 0.
		 */
		int spriteIndex = -1;
		public void onStep() {
			spriteIndex++;
			if(spriteIndex > 2) {
				spriteIndex = 0;
			}
			setSpriteTile(spriteIndex, 0);
			
			life--;
			if(life < 0) {
				destroy(1);
			}
			
		}
		
		public void onOutsideRoom() {
			destroy(1);
		}
		
		public void onCollide() {
			if(objectCollided.getClass() == SpaceShip.class) {
				SpaceShip spaceShip = (SpaceShip) objectCollided;
				isHit = true;
				playExplosionSound();
				destroy(1);
				spaceShip.objectHealth -= damage;
			} else if(objectCollided.getClass() == Robot.class) {
				Robot robot = (Robot) objectCollided;
				isHit = true;
				playExplosionSound();
				destroy(1);
				robot.objectHealth -= damage;
			}
		}
		
	}
	
	/**
	 * Launcher on the left edge: a touch arms a charge when missiles remain, and the charge then
	 * fires one LeftRocket.
	 */
	class Tower extends GameObject {

		public Tower(SpriteTile _spriteTile, int widthFrame, int heightFrame) {
			super(_spriteTile, widthFrame, heightFrame);
		}

		public void onCreate() {
			setSpriteTile(0, 0);
		}
		
		boolean toAnimate = false;
		
		public boolean canTouch = true;
		
		/**
		 * The touch gate lets one press arm the launcher, and onNoTouch re-opens it on release.
		 * The click sound plays even when no missiles are left.
		 */
		public void onTouch() {
			if(canTouch) {
				canTouch = false;
			} else {
				return;
			}
			playClickSound();
			if(missileCount > 0) {
				startShootTimer = true;
			}
			
		}

		public void onNoTouch() {
			canTouch = true;
		}
		
		public boolean startShootTimer = false;
		
		int spriteIndex = 32;

		
		public void onStep() {
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
			// objectHealth is used as the charge counter. After each shot it is reset to 1, so the
			// next charge takes 30 armed steps to pass 30. A touch during charging keeps
			// startShootTimer true and does not speed it up.
			if(startShootTimer) {
				objectHealth += 1;
			}
			if(objectHealth > 30) {
				startShootTimer = false;
				objectHealth = 1;
				playShootSound();

				toAnimate = true;
				LeftRocket leftRocket = new LeftRocket(sprTileLeftRocket, 20, 5);
				// The rocket starts at the tower's right edge, 10 px below its top. The missile
				// count drops by one and never goes below 0.
				createObject(leftRocket, this.x + this.width, this.y + 10);
				 
				missileCount--;

				if(missileCount < 0) {
					missileCount = 0;
				}
				
			}

			// The firing animation counts spriteIndex down from 31 to 0 and shows frame
			// spriteIndex % 8, running the 8 frames four times. At -1 it resets to 32 and shows
			// frame 0 again.
			if(toAnimate) {
				spriteIndex--;
				if(spriteIndex < 0 ) {
					spriteIndex = 32;
					toAnimate = false;
					setSpriteTile(0, 0);
				}
			}
			if(toAnimate) {
				setSpriteTile(spriteIndex % 8, 0);
			}
		
		}
	}

	/**
	 * Level 6 hazard with a fuse. It falls with movement type 1 like Grenade, but passes 2 instead
	 * of 4, and loses one health on a timer. At 0 it explodes and costs 2 health, while a Bullet
	 * destroys it for a kill and 10 points.
	 */
	class TimeBomb extends Grenade {

		public TimeBomb(Sprite _sprite) {
			super(_sprite);
		}
		
		int healthDelay = 0;
		
		public void onCreate() {			
			setHealthBar(5, 0.7f, 0.4f);
			setMovementType(1, 2);
		}

		public void onCollide() {
			if(objectCollided.getClass() == Bullet.class) {
				playExplosion(3, 100);
				playExplosionSound();
				destroy(1);
				numTerroristsKilled++;
				score += 10;
			}else if(!isHitGun && objectCollided.getClass() == Gun.class) {
				isHitGun = true;
				room.roomHealthBar.health -= 2f;
				if(room.roomHealthBar.health < 0) {
					room.roomHealthBar.health = 0;
				}

				playExplosion(2, 200);
				playExplosionSound2();
				destroy(1);
			}
		}

		public void onStep() {
			if(this.y  > globalHeight -100) {
				playExplosion(2, 200);
				playExplosionSound2();
				destroy(1);
				room.roomHealthBar.health -= 2f;
			}
			
			healthDelay++;
			// healthDelay passes 25 on its 26th increment, so one health point is lost every 26
			// steps.
			if(healthDelay > 25) {
				healthDelay = 0;
				--objectHealth;
			}
			if(objectHealth <=0) {
				room.roomHealthBar.health -= 2f;
				if(room.roomHealthBar.health < 0) {
					room.roomHealthBar.health = 0;
				}
				playExplosion(2, 240);
				playExplosionSound2();
				destroy(1);
			}
			
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}
		}
		
	}

	/**
	 * Plain image that task7 and task8 add at (5, 40); the count itself is drawn by the
	 * controller's HUD text.
	 */
	class MissileCount extends GameObject {

		public MissileCount(Sprite _sprite) {
			super(_sprite);
		}

	}

	/**
	 * Pickup that drifts left 4 px every 3 steps. Reaching a Tower adds 20 missiles, but a
	 * LeftRocket hitting it destroys it with the mistake sound and no reward.
	 */
	class CollectMissile extends GameObject {

		public CollectMissile(Sprite _sprite) {
			super(_sprite);
		}
		
		int stepDelay = 0;
		public void onStep() {
			stepDelay++;
			if(stepDelay > 2) {
				stepDelay = 0;
				x-= 4;
			}
		}
		
		public void onCollide() {
			if(objectCollided.getClass() == Tower.class) {
				destroy(1);
				playCollectSound();
				missileCount += 20;
			}
			if(objectCollided.getClass() == LeftRocket.class) {
				destroy(1);
				playExplosion(2, 50);
				playMistakeSound();
			}
		}
	
	}

    /**
     * Set after the fourth release on the banner and cleared by ButtonClose.
     */
    public boolean isAdTouched = false;
	
    /**
     * Overlay that sits at y = globalHeight until showBanner moves it and the close button up.
     * Callers set isAdShowing themselves after showBanner, while hideBanner clears it.
     */
    class BannerEliteForce extends GameObject {

		public BannerEliteForce(Sprite _sprite) {
			super(_sprite);
		}
		
		boolean canTouch = false;
		
		public boolean isAdShowing = false;
		public boolean isBannerSet = false;
		
		public int touchCount = 0;
		
		public void showBanner() {
			y = globalHeight/2 - 180;
			buttonClose.y = y;
		}
		
        public void hideBanner() {
        	y = globalHeight;
        	buttonClose.y = globalHeight;
        	isAdShowing = false;
        }
		
		
		public void onTouch() {
			canTouch = true;
		}

		public void onNoTouch() {
			if(canTouch) {
				canTouch = false;
			} else {
				return;
			}
			
			touchCount++;
			
			// touchCount passes 3 on the fourth release, which hides the banner and resets the
			// count.
			if(touchCount > 3) {
				touchCount = 0;
                isAdTouched = true;
                this.hideBanner();
                buttonClose.y = globalHeight;
			}
		}
		
	}
	
    /**
     * Close control for the banner: a press and release hides it and starts the current room's
     * timer again.
     */
    class ButtonClose extends GameObject {

		public ButtonClose(Sprite _sprite) {
			super(_sprite);
		}

		public boolean canTouch = false;
		
		public void onTouch() {
			canTouch = true;
			isAdTouched = false;
		}

		public void onNoTouch() {
			if(canTouch) {
				canTouch = false;
			} else {
				return;
			}

			isAdTouched = false;
            bannerEliteForce.hideBanner();
            roomController.currentRoom.roomTimer.start();
		}
		
	}

	BannerEliteForce bannerEliteForce;
	ButtonClose buttonClose;
	
	/**
	 * Both start at y = globalHeight, the hidden position, with the close button 160 px right of
	 * the banner's left edge. They are added once and reused for every showing of the banner.
	 */
	private void initEliteForceBanner() {
		bannerEliteForce = new BannerEliteForce(sprBannerEliteForce);
		buttonClose = new ButtonClose(sprButtonClose);
		
		room1.add(bannerEliteForce, globalWidth/2-120, globalHeight);
		room1.add(buttonClose, bannerEliteForce.x + 160, globalHeight);
		
	}
	
	/**
	 * Tick counter shared by task7 and task8 to space out spawns.
	 */
	int spawnDelay = 0;
	
    /**
     * Level 8 enemy: drifts left like Robot while moving up, down or straight. It turns back at
     * most once at the vertical limits, and it damages the player on reaching the left side or any
     * Tower.
     */
    class SpaceShip extends GameObject {

		public SpaceShip(Sprite _sprite) {
			super(_sprite);
		}

		public int originalX;
		public int originalY;
		public boolean isExecute = false;
		public boolean savedOld = false;
		int step = -1;
		int currentCommand = 0;
		/**
		 * static final ints are allowed in this inner class because they are compile-time
		 * constants. They are the values task8 assigns to moveType.
		 */
		public static final int MOVE_UP = 0;
		public static final int MOVE_HORZ = 1;
		public static final int MOVE_DOWN = 2;

		public int moveType;
		
		int stepDelay = 0;
		boolean isReversed = false;
		
		public void saveOld() {
			originalX = x;
			originalY = y;
		}

		public void onStep() {
			if(room1.levelState == 3 || room1.levelState == 1) {
				destroy(1);
			}

			// With globalHeight 480 the limits are y 96 and 424. A ship above 96 switches to
			// MOVE_DOWN and one below 424 switches to MOVE_UP; isReversed then stops any further
			// switch.
			int upBound = (int) (globalHeight * 0.20);
			int lowerBound = (int) (globalHeight * 0.80) + 40;
			
			stepDelay++;		
			
			// Each tick of this block moves the ship 1 px left, plus 1 px vertically unless
			// moveType is MOVE_HORZ.
			if(stepDelay > 5) {
				stepDelay = 0;
				x--;
				
				switch(moveType) {
				case MOVE_HORZ:
					break;
				case MOVE_UP:
					--y;
					break;
				case MOVE_DOWN:
					++y;
					break;
				}
				
			}
			
			if(x < 10) {
				destroy(1);
				playExplosion(3, 400);
				playExplosionSound2();
				numRobotsHit++;
				numTerroristsKilled++;
				room.roomHealthBar.health -= 10f;
				if(room.roomHealthBar.health < 0) {
					room.roomHealthBar.health = 0;
				}
			}
			

			if(!isReversed) {
				if(y < upBound) {
					isReversed = true;
					moveType = MOVE_DOWN;
				} else if(y > lowerBound) {
					isReversed = true;
					moveType = MOVE_UP;
				}
			}
		}

		
		
		public void onCollide() {
			if(objectCollided.getClass() == LeftRocket.class) {
				if(((GameObject) objectCollided).isHit) {
					return;
				}
				((GameObject) objectCollided).isHit = true;
				this.playYellowExplosion();
				--objectHealth;		

				if(objectHealth <=0) {
					destroy(1);
					playExplosion(3, 200);
					playExplosionSound2();
					numRobotsHit++;
					missileCount += 3;
					numTerroristsKilled++;
					score += 10;
					return;
				}
				
			}
			// Unlike Robot, any Tower stops the ship. This matters in level 8, where only two of
			// the seven towers are held in towerTop and towerDown.
			if(objectCollided.getClass() == Tower.class) {
				destroy(1);
				playExplosion(3, 400);
				playExplosionSound2();
				numRobotsHit++;
				numTerroristsKilled++;
				room.roomHealthBar.health -= 10f;
				if(room.roomHealthBar.health < 0) {
					room.roomHealthBar.health = 0;
				}

			}
		}

	}

	
	
}
