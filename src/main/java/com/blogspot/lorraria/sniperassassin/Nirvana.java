package com.blogspot.lorraria.sniperassassin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The game's own small 2D engine. A View whose game loop runs on the main thread, about 30 steps
 * a second: each step runs the current room, then the controller's onStep(), then redraws.
 * Seconds of game time are counted in steps, so waits and room timers stop with the loop.
 */
public class Nirvana extends View {

	static final int STEPS_PER_SECOND = 30;

	int globalWidth;
	int globalHeight;
	int screenHeight;

	boolean isTimerStarted = false;

	SoundPool sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	int explosionSound;
	int explosionSound2;
	int shootSound;
	int mistakeSound;
	int clickSound;
	int collectSound;
	AudioClip acLoopmusic;

	MessageObject messageobject;
	MessageObject messageobject2;
	MessageObjectTTF message1;
	MessageObjectTTF message2;
	MessageObjectTTF message3;
	MessageObjectTTF message4;
	MessageObjectTTF message5;

	/** The controller the loop drives: the last RoomController created on this view. */
	RoomController activeController;
	int stepCount = 0;
	Bitmap backgroundBitmap;

	int fillColor;
	int fillSteps = 0;
	/** Each effect is {centerX, centerY, radius, color, steps left}. */
	ArrayList<int[]> effects = new ArrayList<int[]>();
	Paint paint = new Paint();

	GlobalTimerHandler globalTimerHandler = new GlobalTimerHandler();

	public Nirvana(Context context, AttributeSet attr) {
		super(context, attr);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		globalWidth = metrics.widthPixels;
		globalHeight = metrics.heightPixels;
		screenHeight = globalHeight;
	}

	/**
	 * Like SniperAssassin's TimerHandler: removing message 0 before sending keeps at most one step
	 * pending.
	 */
	class GlobalTimerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if(isTimerStarted) {
				step();
				sleep(1000 / STEPS_PER_SECOND);
			}
		}

		public void sleep(long delay) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delay);
		}
	}

	public void startGlobalTimer() {
		isTimerStarted = true;
		resume();
	}

	public void pause() {
		globalTimerHandler.removeMessages(0);
	}

	/** Stops the loop and the music, as when the activity is stopped. */
	public void halt() {
		pause();
		if(acLoopmusic != null) {
			acLoopmusic.stop();
		}
	}

	public void resume() {
		globalTimerHandler.sleep(0);
	}

	void step() {
		stepCount++;
		if(fillSteps > 0) {
			fillSteps--;
		}
		for(int i = effects.size() - 1; i >= 0; i--) {
			if(--effects.get(i)[4] <= 0) {
				effects.remove(i);
			}
		}
		if(activeController != null && activeController.currentRoom != null) {
			Room room = activeController.currentRoom;
			if(activeController.isRoomChanged || backgroundBitmap == null) {
				backgroundBitmap = BitmapFactory.decodeResource(getResources(), room.background);
				activeController.isRoomChanged = false;
			}
			room.step();
			activeController.onStep();
		}
		invalidate();
	}

	public void setLoopingMusic(int res) {
		acLoopmusic = new AudioClip(getContext(), res);
		acLoopmusic.mediaPlayer.setLooping(true);
		acLoopmusic.play();
	}

	public void setExplosionSound(int res) {
		explosionSound = sp.load(getContext(), res, 1);
	}

	public void setExplosionSound2(int res) {
		explosionSound2 = sp.load(getContext(), res, 1);
	}

	public void setShootSound(int res) {
		shootSound = sp.load(getContext(), res, 1);
	}

	public void setMistakeSound(int res) {
		mistakeSound = sp.load(getContext(), res, 1);
	}

	public void setClickSound(int res) {
		clickSound = sp.load(getContext(), res, 1);
	}

	public void setCollectSound(int res) {
		collectSound = sp.load(getContext(), res, 1);
	}

	void playSound(int sound) {
		sp.play(sound, 1f, 1f, 1, 0, 1f);
	}

	public void setMessageFont(int res) {
		Sprite font = new Sprite(getContext(), res);
		messageobject = new MessageObject(font);
		messageobject2 = new MessageObject(font);
	}

	/** How many objects of exactly class c the current room holds. */
	public int getInstanceCount(Class c) {
		int count = 0;
		for(GameObject o : activeController.currentRoom.objects) {
			if(o.getClass() == c) {
				count++;
			}
		}
		return count;
	}

	public void fillScreen(int argb, int steps) {
		fillColor = argb;
		fillSteps = steps;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		Room room = activeController == null ? null : activeController.currentRoom;
		if(room != null) {
			for(GameObject o : room.objects) {
				o.draw(canvas);
			}
		}
		for(int[] effect : effects) {
			paint.setColor(effect[3]);
			canvas.drawCircle(effect[0], effect[1], effect[2], paint);
		}
		if(fillSteps > 0) {
			canvas.drawColor(fillColor);
		}
		if(room != null && room.gotHealthBar) {
			room.roomHealthBar.draw(canvas);
		}
		if(messageobject != null) {
			messageobject.draw(canvas);
		}
		if(messageobject2 != null) {
			messageobject2.draw(canvas);
		}
		for(MessageObjectTTF message : new MessageObjectTTF[] {message1, message2, message3, message4, message5}) {
			if(message != null) {
				message.draw(canvas);
			}
		}
	}

	/**
	 * DOWN and MOVE aim (touchedX) and touch the objects under the finger, UP releases all of
	 * them. The controller hears DOWN and UP unless its disableTouch wait runs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(activeController == null || activeController.currentRoom == null) {
			return true;
		}
		Room room = activeController.currentRoom;
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();
		int action = event.getActionMasked();

		if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			room.touchedX = touchX;
			for(GameObject o : new ArrayList<GameObject>(room.objects)) {
				if(touchX >= o.x && touchX < o.x + o.width && touchY >= o.y && touchY < o.y + o.height) {
					o.onTouch();
				}
			}
			if(action == MotionEvent.ACTION_DOWN && !activeController.isTouchDisabled()) {
				activeController.touchEnabledStep = -1;
				activeController.onTouch();
			}
		} else if(action == MotionEvent.ACTION_UP) {
			for(GameObject o : new ArrayList<GameObject>(room.objects)) {
				o.onNoTouch();
			}
			if(!activeController.isTouchDisabled()) {
				activeController.onNoTouch();
			}
		}
		return true;
	}

	class RoomController {

		ArrayList<Room> rooms = new ArrayList<Room>();
		Room currentRoom;
		int currentRoomIndex = 0;
		boolean isRoomChanged = false;
		/** The step from which touches reach the controller again; -1 while no wait is set. */
		int touchEnabledStep = -1;

		public RoomController() {
			activeController = this;
		}

		public void addRoom(Room room) {
			rooms.add(room);
		}

		public void setStartRoom(int i) {
			currentRoomIndex = i;
			currentRoom = rooms.get(i);
		}

		public void onStep() {
		}

		public void onTouch() {
		}

		public void onNoTouch() {
		}

		/**
		 * A wait that is already set keeps its end, even once it has passed, so the end screens
		 * can call this on every step: the first touch after the wait clears it, and only then
		 * does the next call start a new one.
		 */
		public void disableTouch(int seconds) {
			if(touchEnabledStep < 0) {
				touchEnabledStep = stepCount + seconds * STEPS_PER_SECOND;
			}
		}

		boolean isTouchDisabled() {
			return stepCount < touchEnabledStep;
		}
	}

	class Room {

		int background;
		/** 1 waiting to start (intro), 2 running, 3 stopped. */
		int roomState = 1;
		/** 0 before the first start, 2 playing, 1 level completed, 3 level failed. */
		int levelState = 0;
		int timeLeft;
		int touchedX;
		RoomTimer roomTimer;
		HealthBar roomHealthBar;
		boolean gotHealthBar = false;
		ArrayList<GameObject> objects = new ArrayList<GameObject>();

		public Room(int backgroundResourceId, Context context) {
			background = backgroundResourceId;
		}

		public void onStart() {
		}

		public void start() {
			roomState = 2;
			levelState = 2;
			if(gotHealthBar) {
				roomHealthBar.health = 100;
			}
			onStart();
			if(roomTimer != null) {
				roomTimer.start();
			}
		}

		public void stop() {
			roomState = 3;
			levelState = 1;
		}

		public void failed() {
			roomState = 3;
			levelState = 3;
		}

		/**
		 * Objects added during a step join the room at once but take part from the next step on.
		 * An object the room already holds is only moved.
		 */
		public void add(GameObject o, int x, int y) {
			o.x = x;
			o.y = y;
			if(objects.contains(o)) {
				return;
			}
			o.room = this;
			objects.add(o);
			o.onCreate();
		}

		public void addRoomTimer(RoomTimer t) {
			roomTimer = t;
		}

		public void addHealthBar(HealthBar h) {
			roomHealthBar = h;
			gotHealthBar = true;
		}

		void step() {
			if(roomState == 2 && roomTimer != null) {
				roomTimer.tick();
			}
			ArrayList<GameObject> stepping = new ArrayList<GameObject>(objects);
			for(GameObject o : stepping) {
				o.move();
				o.onStep();
			}
			for(int i = 0; i < stepping.size(); i++) {
				GameObject a = stepping.get(i);
				for(int j = i + 1; j < stepping.size(); j++) {
					GameObject b = stepping.get(j);
					if(a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height) {
						a.objectCollided = b;
						a.onCollide();
						b.objectCollided = a;
						b.onCollide();
					}
				}
			}
			for(GameObject o : stepping) {
				if(o.x + o.width < 0 || o.x > globalWidth || o.y + o.height < 0 || o.y > globalHeight) {
					o.onOutsideRoom();
				}
			}
			for(GameObject o : new ArrayList<GameObject>(objects)) {
				if(o.destroySteps > 0 && --o.destroySteps == 0) {
					objects.remove(o);
				}
			}
		}
	}

	class RoomTimer {

		int secondsInterval;
		boolean isStarted = false;
		int stepsCounted = 0;

		public RoomTimer(int secondsInterval) {
			this.secondsInterval = secondsInterval;
		}

		public void start() {
			isStarted = true;
		}

		public void doTask() {
		}

		void tick() {
			if(isStarted && ++stepsCounted >= secondsInterval * STEPS_PER_SECOND) {
				stepsCounted = 0;
				doTask();
			}
		}
	}

	class GameObject {

		int x;
		int y;
		int width;
		int height;
		Room room;
		Object objectCollided;
		int objectHealth;
		boolean isHit = false;

		Bitmap bitmap;
		int column = 0;
		int row = 0;
		int movementType = 0;
		int speed = 0;
		/** Steps until the object leaves its room; 0 while it is not destroyed. */
		int destroySteps = 0;

		boolean gotHealthBar = false;
		int maxHealth;
		float barWidth;
		float barHeight;
		int barOffset;

		public GameObject(Sprite sprite) {
			bitmap = sprite.bitmap;
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}

		public GameObject(SpriteTile spriteTile, int frameWidth, int frameHeight) {
			bitmap = spriteTile.bitmap;
			width = frameWidth;
			height = frameHeight;
		}

		public void onCreate() {
		}

		public void onStep() {
		}

		public void onCollide() {
		}

		public void onOutsideRoom() {
		}

		public void onTouch() {
		}

		public void onNoTouch() {
		}

		public void setSpriteTile(int column, int row) {
			this.column = column;
			this.row = row;
		}

		/** 1 down, 2 up, 3 left, 4 right, 7 down-left, 8 down-right, speed pixels a step. */
		public void setMovementType(int type, int speed) {
			movementType = type;
			this.speed = speed;
		}

		void move() {
			switch(movementType) {
			case 1:
				y += speed;
				break;
			case 2:
				y -= speed;
				break;
			case 3:
				x -= speed;
				break;
			case 4:
				x += speed;
				break;
			case 7:
				x -= speed;
				y += speed;
				break;
			case 8:
				x += speed;
				y += speed;
				break;
			}
		}

		public void destroy(int steps) {
			destroySteps = steps;
		}

		public void createObject(GameObject o, int x, int y) {
			room.add(o, x, y);
		}

		public void setHealthBar(int health, float widthShare, float heightShare) {
			setHealthBar(health, widthShare, heightShare, 5);
		}

		/**
		 * The small bar over the object: widthShare and heightShare of the object's size, offset
		 * pixels above its top; full at health.
		 */
		public void setHealthBar(int health, float widthShare, float heightShare, int offset) {
			objectHealth = health;
			maxHealth = health;
			barWidth = width * widthShare;
			barHeight = height * heightShare;
			barOffset = offset;
			gotHealthBar = true;
		}

		public void playExplosion(int type, int size) {
			int color = type == 2 ? 0x99FF8C00 : type == 3 ? 0x99FF2000 : 0x99FFFFFF;
			effects.add(new int[] {x + width / 2, y + height / 2, size / 2, color, 8});
		}

		public void playYellowExplosion() {
			effects.add(new int[] {x + width / 2, y + height / 2, 8, Color.YELLOW, 3});
		}

		public void playExplosionSound() {
			playSound(explosionSound);
		}

		public void playExplosionSound2() {
			playSound(explosionSound2);
		}

		public void playShootSound() {
			playSound(shootSound);
		}

		public void playClickSound() {
			playSound(clickSound);
		}

		public void playCollectSound() {
			playSound(collectSound);
		}

		public void playMistakeSound() {
			playSound(mistakeSound);
		}

		void draw(Canvas canvas) {
			Rect frame = new Rect(column * width, row * height, (column + 1) * width, (row + 1) * height);
			canvas.drawBitmap(bitmap, frame, new Rect(x, y, x + width, y + height), null);
			if(gotHealthBar) {
				float left = x + (width - barWidth) / 2;
				float top = y - barOffset - barHeight;
				float share = Math.max(0f, Math.min(1f, (float) objectHealth / maxHealth));
				paint.setColor(Color.RED);
				canvas.drawRect(left, top, left + barWidth, top + barHeight, paint);
				paint.setColor(Color.GREEN);
				canvas.drawRect(left, top, left + barWidth * share, top + barHeight, paint);
			}
		}
	}
}
