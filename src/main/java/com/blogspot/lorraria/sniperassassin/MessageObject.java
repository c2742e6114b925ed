package com.blogspot.lorraria.sniperassassin;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Lines of text in a bitmap font. The sheet holds the characters from space (32) on, in order,
 * COLUMNS to a row, each in a CELL x CELL square.
 */
public class MessageObject {

	static final int CELL = 16;
	static final int COLUMNS = 16;
	static final int FIRST_CHAR = 32;
	static final int LAST_CHAR = 127;
	static final int LINES = 8;

	Sprite font;
	String[] texts = new String[LINES];
	int[] textX = new int[LINES];
	int[] textY = new int[LINES];

	public MessageObject(Sprite font) {
		this.font = font;
	}

	public void show(int line, String text, int x, int y) {
		texts[line] = text;
		textX[line] = x;
		textY[line] = y;
	}

	public void clear() {
		texts = new String[LINES];
	}

	void draw(Canvas canvas) {
		for(int line = 0; line < LINES; line++) {
			if(texts[line] == null) {
				continue;
			}
			for(int i = 0; i < texts[line].length(); i++) {
				int c = texts[line].charAt(i);
				if(c < FIRST_CHAR || c > LAST_CHAR) {
					continue;
				}
				int left = ((c - FIRST_CHAR) % COLUMNS) * CELL;
				int top = ((c - FIRST_CHAR) / COLUMNS) * CELL;
				int x = textX[line] + i * CELL;
				canvas.drawBitmap(font.bitmap, new Rect(left, top, left + CELL, top + CELL),
						new Rect(x, textY[line], x + CELL, textY[line] + CELL), null);
			}
		}
	}
}
