/*
 * Runs the game's single activity: a level-select menu whose buttons swap the content view to the
 * game layout holding a MyCanvas set to the chosen level, and a Menu button that swaps back. A
 * TimerHandler loop started in onCreate calls doTask once a second; each tick looks up the current
 * canvas, opens a store page when the canvas reports an ad tap, and shows or hides the banner ad
 * and score button from the room's state, submitting the score once per entry into those states.
 * Lifecycle callbacks halt and resume the canvas. The back key opens a quit confirmation that
 * needs two YES answers to close the activity.
 */
package com.blogspot.lorraria.sniperassassin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nvfxfnrpnruhzonbm.AdController;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class SniperAssassin extends Activity{
	MyCanvas mycanvas;

	LayoutInflater factory;
	View menuSelectView;
	View mainview;
	View helpview;
	TextView tHiScore;

	/**
	 * Carries the score between views: it is copied from the canvas when Menu is pressed and
	 * written into the next canvas by initMain, so points add up across levels.
	 */
	int score;
	AdView adView;

	private AdController adController;

	AudioClip acClick;
	Intent webIntent;
	Intent alienStrikeDownloadWebIntent;
	
	/**
	 * Drives the doTask loop, with at most one pending message of what 0 at a time.
	 */
	TimerHandler mTimerHandler = new TimerHandler();
	
	ImageButton bSniper;	
	ImageButton bRoofTop;
	ImageButton bOilRig;	
	ImageButton bGunShip;
	ImageButton bGuidedMissile;
	ImageButton bTimeBomb;
	ImageButton bRobotWar7;
	ImageButton bWarDemon;
	ImageButton bAlienStrike3D;
	
	ImageButton bScoreloop;
	ImageButton bHeyzap;
	
	/**Main Buttons*/
	ImageButton bHelp;
	ImageButton bMenu;

	
	static final int LEVEL = 0;
	static final int level = 1;
	boolean isHelpCalledFromMenu = false;	
	boolean isClickPlayed = false;
	SoundPool sp;
	int clickSound;
	
	/**
	 * Limits doScoreLoopScore to one submission while the room stays in a state that shows the ad;
	 * doTask sets it back to false as soon as the room leaves those states.
	 */
	boolean isScoreSubmitted = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//For full Screen Mode
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		factory = LayoutInflater.from(this);
		menuSelectView = factory.inflate(R.layout.menuselect, null);
		
		setContentView(menuSelectView);
		menuSelectView.setFocusable(true);
		menuSelectView.setFocusableInTouchMode(true);
		menuSelectView.requestFocus();

		getSharedPreferences((String) null, 0);
		

		// Allows up to 8 simultaneous streams on the music stream; clickSound keeps the id that
		// load returns.
		sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        clickSound = sp.load(this, R.raw.click, 1);
		
		initAdMob();
		
		adController = new AdController(this, "YOUR_AD_APP_ID");
		
		initSocialButtons();		
		initMenuSelectButtons();
		
		// Starts the one-second polling loop; doTask() re-arms itself until onDestroy removes it.
		doTask();
	}
	
	@Override
	public void onDestroy() {
		
		adController.destroyAd();
		// Dropping the pending tick stops doTask from re-arming itself after the activity is gone.
		mTimerHandler.removeMessages(0);
		sp.release();
		// The canvas owns a separate SoundPool, which is released here as well.
		if(mycanvas != null)
			mycanvas.sp.release();
		super.onDestroy();
	}


	
	/**
	 * Resolves adView against whatever layout is currently set, so each level button calls it
	 * again after initMain to point the field and its visibility toggling at the game layout's own
	 * ad.
	 */
	private void initAdMob()
    {
		AdRequest adRequest = new AdRequest();
	    adView = (AdView)findViewById(R.id.adView);
	    //Start loading the ad
	    adView.loadAd(adRequest);
    }
	
	 private void initSocialButtons() {
	        bScoreloop = (ImageButton) findViewById(R.id.btnScoreloop);
	        bScoreloop.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                startActivity(new Intent(getApplicationContext(), EntryScreenActivity.class));
	            }
	        });
	    }


	private void initMenuSelectButtons()
    {
	        // Each level button passes its number, 1 through 8 in the order below, to initMain,
	        // then rebinds the ad and the score button to the newly inflated layout.
	        bSniper = (ImageButton)findViewById(R.id.button_sniper);		
			bSniper.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initMain(1);
					initAdMob();
					initSocialButtons();
				}
			});
			
			
			bRoofTop = (ImageButton)findViewById(R.id.button_rooftop);		
			bRoofTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initMain(2);
					initAdMob();
					initSocialButtons();
				}
			});
			
			bOilRig = (ImageButton)findViewById(R.id.button_oil_rig);		
			bOilRig.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initMain(3);
					initAdMob();
					initSocialButtons();
				}
			});
			
			bGunShip = (ImageButton)findViewById(R.id.button_gunship);		
			bGunShip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initMain(4);
					initAdMob();
					initSocialButtons();
				}
			});
			
			bGuidedMissile = (ImageButton)findViewById(R.id.button_guided_missile);		
			bGuidedMissile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initMain(5);
					initAdMob();
					initSocialButtons();
				}
			});
			
			bTimeBomb = (ImageButton)findViewById(R.id.button_time_bomb);		
			bTimeBomb.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initMain(6);
					initAdMob();
					initSocialButtons();
				}
			});
			
			bRobotWar7 = (ImageButton)findViewById(R.id.button_robot_war_7);		
			bRobotWar7.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initMain(7);
					initAdMob();
					initSocialButtons();
				}
			});
			
			bWarDemon = (ImageButton)findViewById(R.id.button_war_demon);		
			bWarDemon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initMain(8);
					initAdMob();
					initSocialButtons();
				}
			});
			
			// Opens a store page through an ACTION_VIEW intent instead of starting a level.
			bAlienStrike3D = (ImageButton)findViewById(R.id.button_download_alien_strike3d);		
			bAlienStrike3D.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					webIntent = (new Intent(Intent.ACTION_VIEW));
					webIntent.setData(Uri.parse("market://details?id=com.blogspot.lorraria.alienstrike3d"));
					startActivity(webIntent);
					
				}
			});
    }


	/**
	 * Inflates a new main layout on every call, so each level starts with a new canvas that
	 * receives the level number, the matching background and the running score.
	 */
	private void initMain(int myLevel) {
		
		  mainview = factory.inflate(R.layout.main, null);
		  
		  setContentView(mainview);
		  mainview.setFocusable(true);
		  mainview.setFocusableInTouchMode(true);
		  mainview.requestFocus();
          mycanvas = (MyCanvas) findViewById(R.id.mycanvas);

          

          if( mycanvas!= null)
          {
        	  mycanvas.room1.level = myLevel;
        	  mycanvas.roomController.changeBackground(myLevel);
        	  
        	  mycanvas.score = score;
        	  
          }
		 
		 // bMenu has to be looked up and wired again on every call because it belongs to the
		 // layout that was just inflated.
		 bMenu = (ImageButton)findViewById(R.id.btnMenu);
	     bMenu.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
	              mycanvas = (MyCanvas) findViewById(R.id.mycanvas);
	              if(mycanvas != null)
	              {
		              // The catch ignores any exception from stopping music or releasing sounds,
		              // so the switch back to the menu always happens.
		              try{	            	  
		            	  score=mycanvas.score;
		            	  mycanvas.pause();	            	  
		            	  mycanvas.acLoopmusic.stop();
		            	  mycanvas.acLoopmusic.release();
		            	  if(mycanvas.sp != null)
		            		  mycanvas.sp.release();
		            	  
		            	  // Clearing this flag and then calling onStop halts the canvas before its
		            	  // view is detached.
		            	  mycanvas.isTimerStarted = false; 
		            	  onStop();
		            	              	  
		              }catch(Exception e){}
	              }
	              			           
	              // Shows again the menu view inflated in onCreate, then re-attaches the button
	              // listeners.
	              setContentView(menuSelectView);
	              initMenuSelectButtons();	             	  
	             	              
				}
	        });
	     
	}

	// Polled every second: handles ad taps and shows ads/score button when a level ends
	private void doTask() {
	
          // The canvas is looked up again on every tick because the content view may have changed;
          // while the menu is showing the lookup returns null and the tick only schedules the next
          // one.
          mycanvas = (MyCanvas) findViewById(R.id.mycanvas);            			 
			
			if(mycanvas !=null)
			{
				if(mycanvas.isAdTouched)
				{
					
					webIntent = (new Intent(Intent.ACTION_VIEW));
					webIntent.setData(Uri.parse("market://details?id=com.blogspot.lorraria.eliteforce"));
					startActivity(webIntent);
					
					// Clearing the flag after starting the intent makes one tap open the store
					// only once.
					mycanvas.isAdTouched = false;
					
				}
				
				int levelState = mycanvas.roomController.currentRoom.levelState;
				int roomState = mycanvas.roomController.currentRoom.roomState;
				
				// Example: levelState going 3, then 0, then 1 submits the score twice, once on
				// each entry, because the 0 tick takes the else branch and resets
				// isScoreSubmitted.
				if((levelState == 3 || levelState == 1) || roomState == 1)
				{					
					adView.setVisibility(View.VISIBLE);
				    doScoreLoopScore(mycanvas.score);
					bScoreloop.setVisibility(View.VISIBLE);
				}
				else
				{
					isScoreSubmitted=false;
					adView.setVisibility(View.INVISIBLE);
					bScoreloop.setVisibility(View.INVISIBLE);
				}
			}
			
		// Re-arms the loop whether or not a canvas was found.
		mTimerHandler.sleep(1000);
	}
	
	
	
	
	/**
	 * Reports the score as a double with a null mode to Scoreloop's onGamePlayEnded, at most once
	 * per reset of isScoreSubmitted.
	 */
	private void doScoreLoopScore(int myScore) {
		if(!isScoreSubmitted)
		{
			isScoreSubmitted=true;
		    ScoreloopManagerSingleton.get().onGamePlayEnded((double) myScore, null);
		}
		
	}


	class TimerHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
		    doTask();
		}    

		/**
		 * Removing any queued message first keeps only one tick pending, so extra calls delay the
		 * next tick instead of adding a faster second loop.
		 */
		public void sleep(long delay) {
		    this.removeMessages(0);
		    sendMessageDelayed(obtainMessage(0), delay);
		}
	};

	@Override
	protected void onStop() {

		super.onStop();
		mycanvas = (MyCanvas) findViewById(R.id.mycanvas);
        if(mycanvas!=null)
        	mycanvas.halt(); 		 
	}

	
	@Override
	protected void onPause() {

	  // onPause calls onStop directly, so the canvas is halted on both pause and stop.
	  mycanvas = (MyCanvas) findViewById(R.id.mycanvas);
	  if(mycanvas!=null)
	  {
		  try
		  {
			  onStop();
		  }catch(Exception e){}
	  }
		super.onPause();

	}
	

	@Override
	protected void onRestart() {
		
		super.onRestart();
		
		// The click clip is created on the first restart and reused after that.
		if(acClick == null){
			acClick = new AudioClip(getBaseContext(), R.raw.click);
		}
		
		 // mainview is set whenever a canvas exists, because the canvas lives only in the main
		 // layout that initMain inflates.
		 mycanvas = (MyCanvas) findViewById(R.id.mycanvas); 
		 if(mycanvas!=null)
		 {   
		    mycanvas.resume();
	    	mycanvas.acLoopmusic.play();
	    	
		    mycanvas.isTimerStarted = true; 			    	    
		    
	        mainview.setFocusable(true);
	        mainview.setFocusableInTouchMode(true);
		 }
	}
    
 // For checking Internet availability
    private boolean isNetworkAvailable() {
        // Returns true whenever the system reports an active network, without checking whether
        // that network is connected.
        ConnectivityManager connectivityManager 
             = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
           return activeNetworkInfo != null;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key and event are kept so a confirmed quit can pass them on later; returning false
		// leaves the event unhandled here.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
		{
			globalKeyCode = keyCode;
			globalKeyEvent = event;
			
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
	        alertbox.setTitle("Confirmation");
	        alertbox.setMessage("Are you sure you want to Quit?");
	        MyDialogListener mDialogListener = new MyDialogListener();
	        alertbox.setPositiveButton("YES", mDialogListener);
	        alertbox.setNegativeButton("NO", mDialogListener);
	        AlertDialog dialog = alertbox.create();
	        dialog.show();
	        return false;
			
		}
		return false;
	}
	
	/**
	 * The first YES pauses the canvas, stops its music and loads an ad. A second YES in a row
	 * finishes the activity. Example: YES sets exitCount to 1, YES again sets it to 2 and quits,
	 * while a NO in between sets it back to 0.
	 */
	public class MyDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                //Yes button clicked
            	exitCount++;
            	if(exitCount<2)
            	{            	                
	            	mycanvas = (MyCanvas) findViewById(R.id.mycanvas); 
	            	if(mycanvas != null)
	            	{
	            		mycanvas.pause();
	            		mycanvas.acLoopmusic.stop();
	            	}
	            	
	            	adController.loadAd();
            	}
            	else
            	{
            		SniperAssassin.this.finish();
            		// Hands the saved key event to the Activity's default handling after finish
            		// has been requested.
            		SniperAssassin.super.onKeyDown(globalKeyCode, globalKeyEvent);
            	}
                break;
            case DialogInterface.BUTTON_NEGATIVE:
            default:
                //No button clicked
            	exitCount=0;
                break;
            }
        }
	}
	/**
	 * Counts consecutive YES answers in the quit dialog; any other answer sets it to 0.
	 */
	int exitCount=0;
	KeyEvent globalKeyEvent;
	int globalKeyCode = 0;
}
