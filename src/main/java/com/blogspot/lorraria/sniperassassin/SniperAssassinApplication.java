package com.blogspot.lorraria.sniperassassin;

import android.app.Application;

import com.scoreloop.client.android.ui.OnCanStartGamePlayObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * Sets up Scoreloop before any activity starts and decides whether a new game play may begin.
 */
public class SniperAssassinApplication extends Application implements OnCanStartGamePlayObserver {
	static enum GamePlaySessionStatus {
        CHALLENGE, NONE, NORMAL 
    }
	  
	/**
	 * Static state: NONE and null after onCreate, both null after onTerminate.
	 */
	private static GamePlaySessionStatus _gamePlaySessionStatus;
	    private static Integer _gamePlaySessionMode;

	    private String getGameSecret() {
	        return secret;
	    }

	    private static String secret = "YOUR_SCORELOOP_GAME_SECRET";
	
    static Integer getGamePlaySessionMode() {
        return _gamePlaySessionMode;
    }

    static GamePlaySessionStatus getGamePlaySessionStatus() {
        return _gamePlaySessionStatus;
    }

    static void setGamePlaySessionMode(final Integer mode) {
        _gamePlaySessionMode = mode;
    }

    static void setGamePlaySessionStatus(final GamePlaySessionStatus status) {
        _gamePlaySessionStatus = status;
    }

    /**
     * Refuses a new game play only while a NORMAL session is active.
     */
    @Override
    public boolean onCanStartGamePlay() {
        // Let's adopt the second protection policy.
        return policy2();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        ScoreloopManagerSingleton.init(this, getGameSecret());
        ScoreloopManagerSingleton.get().setOnCanStartGamePlayObserver(this);

        _gamePlaySessionStatus = GamePlaySessionStatus.NONE;
        _gamePlaySessionMode = null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        ScoreloopManagerSingleton.destroy();

        _gamePlaySessionMode = null;
        _gamePlaySessionStatus = null;
    }

    // The policy 1 ensures that players are allowed only one play session, after which their status will be set back to NONE.
       private boolean policy1() {
           if (_gamePlaySessionStatus == GamePlaySessionStatus.NORMAL) {
               _gamePlaySessionStatus = GamePlaySessionStatus.NONE;
               _gamePlaySessionMode = null;
           }
           return true;
       }

       // Policy 2 effectively prevents any further play sessions once a normal mode session has been set up.
       private boolean policy2() {
           // CHALLENGE, NONE and a null status all allow play.
           return _gamePlaySessionStatus != GamePlaySessionStatus.NORMAL;
       }
}
