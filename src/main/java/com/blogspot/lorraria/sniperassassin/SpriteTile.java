package com.blogspot.lorraria.sniperassassin;

import android.content.Context;

/**
 * A sheet of frames side by side; the GameObject that shows it knows one frame's size.
 */
public class SpriteTile extends Sprite {

	public SpriteTile(Context context, int res) {
		super(context, res);
	}
}
