package com.blogspot.lorraria.sniperassassin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The room's health, full at 100, drawn as a bar that shows what is left.
 */
public class HealthBar {

	static final int WIDTH = 100;
	static final int HEIGHT = 10;

	float health = 100;
	int x;
	int y;
	Paint paint = new Paint();

	public HealthBar(int x, int y) {
		this.x = x;
		this.y = y;
	}

	void draw(Canvas canvas) {
		paint.setColor(Color.RED);
		canvas.drawRect(x, y, x + WIDTH, y + HEIGHT, paint);
		paint.setColor(Color.GREEN);
		canvas.drawRect(x, y, x + WIDTH * Math.max(0f, health) / 100, y + HEIGHT, paint);
	}
}
