/*
 * Stand-in for Scoreloop's client library (a game's score server, not to be had here): only what
 * the game calls.
 */
package com.scoreloop.client.android.ui;

public interface OnCanStartGamePlayObserver {
	boolean onCanStartGamePlay();
}
