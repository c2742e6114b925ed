package com.blogspot.lorraria.sniperassassin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A drawable's bitmap at its own pixel size, without density scaling.
 */
public class Sprite {

	Bitmap bitmap;

	public Sprite(Context context, int res) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		bitmap = BitmapFactory.decodeResource(context.getResources(), res, options);
	}
}
