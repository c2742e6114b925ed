/*
 * Stand-in for Scoreloop's client library (a game's score server, not to be had here): keeps the
 * scores the game hands in, on this device only, for EntryScreenActivity to list.
 */
package com.scoreloop.client.android.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ScoreloopManagerSingleton {

	private static ScoreloopManagerSingleton instance;

	public final String gameSecret;
	public OnCanStartGamePlayObserver observer;
	public final List<Double> scores = new ArrayList<Double>();

	private ScoreloopManagerSingleton(String gameSecret) {
		this.gameSecret = gameSecret;
	}

	public static void init(Context context, String gameSecret) {
		instance = new ScoreloopManagerSingleton(gameSecret);
	}

	public static ScoreloopManagerSingleton get() {
		if (instance == null) {
			throw new IllegalStateException("ScoreloopManagerSingleton.init was not called");
		}
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	public void setOnCanStartGamePlayObserver(OnCanStartGamePlayObserver observer) {
		this.observer = observer;
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		scores.add(score);
	}
}
