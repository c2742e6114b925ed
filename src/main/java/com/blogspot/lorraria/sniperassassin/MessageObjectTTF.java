/*
 * Holds one string with its position and a Paint whose colour, size and alignment are fixed at
 * construction; draw() paints nothing until show() has set a text.
 */
package com.blogspot.lorraria.sniperassassin;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One line of text in the system font.
 */
public class MessageObjectTTF {

	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	String text;
	int x;
	int y;

	public MessageObjectTTF(int color, int textSize, Paint.Align align) {
		paint.setColor(color);
		paint.setTextSize(textSize);
		paint.setTextAlign(align);
	}

	public void show(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	void draw(Canvas canvas) {
		if(text != null) {
			// x is the anchor of the alignment, and y is the baseline.
			canvas.drawText(text, x, y, paint);
		}
	}
}
