/*
 * Stand-in for Scoreloop's entry screen: a plain screen that lists the scores handed in.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class EntryScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Scores: " + ScoreloopManagerSingleton.get().scores);
		setContentView(text);
	}
}
