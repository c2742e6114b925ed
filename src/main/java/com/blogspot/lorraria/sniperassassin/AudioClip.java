package com.blogspot.lorraria.sniperassassin;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A sound or a piece of music over MediaPlayer; play() after stop() starts from the beginning.
 */
public class AudioClip {

	MediaPlayer mediaPlayer;
	boolean isStopped = false;

	public AudioClip(Context context, int res) {
		mediaPlayer = MediaPlayer.create(context, res);
	}

	public void play() {
		if(isStopped) {
			try {
				mediaPlayer.prepare();
			} catch(IOException e) {
				return;
			}
			isStopped = false;
		}
		mediaPlayer.start();
	}

	public void stop() {
		if(!isStopped) {
			mediaPlayer.stop();
			isStopped = true;
		}
	}

	public void release() {
		mediaPlayer.release();
	}
}
