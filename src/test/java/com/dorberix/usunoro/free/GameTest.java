package com.dorberix.usunoro.free;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launches the game as a user does, on the stand-in phone, and plays it with taps and keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	/**
	 * Milliseconds allowed for the first frame and for each refresh.
	 */
	static final long TIMEOUT = 60_000;
	/** Main's static fields as a new process has them. */
	private static Map<Field, Object> fresh;

	ActivityController<Arithmetic> controller;
	Arithmetic app;
	Main game;
	ShadowPhone phone;

	/** Starts the app as the launcher does, and waits for its first frame. */
	void launch() throws Exception {
		// The first launch keeps Main's statics; later launches put them back, so each test starts
		// from the same state whatever the last one changed.
		if (fresh == null) {
			fresh = new HashMap<>();
			for (Field f : Main.class.getDeclaredFields()) {
				// Final fields are left out because Field.set cannot change a static final field.
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					// Copied so the game's writes into its arrays never reach the kept values.
					fresh.put(f, copy(f.get(null)));
				}
			}
		} else {
			// A new copy each time, so one test's writes do not reach the next through the kept
			// values.
			for (Map.Entry<Field, Object> e : fresh.entrySet()) e.getKey().set(null, copy(e.getValue()));
		}
		controller = Robolectric.buildActivity(Arithmetic.class).setup();
		app = controller.get();
		game = Arithmetic.CVS;
		phone = Shadow.extract(game);
		long end = System.currentTimeMillis() + TIMEOUT;
		// Runs the main looper in 10 ms steps between waits, so work posted there can run before
		// the first frame.
		while (!phone.awaitFrame(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (System.currentTimeMillis() > end) fail("the game drew no frame");
		}
	}

	/**
	 * Copies arrays deep, level by level: an int[4][7] gets a new outer array and four new rows.
	 * Null and non-arrays are returned as they are, and shared.
	 */
	private static Object copy(Object v) {
		if (v == null || !v.getClass().isArray()) return v;
		int n = Array.getLength(v);
		Object c = Array.newInstance(v.getClass().getComponentType(), n);
		for (int i = 0; i < n; i++) Array.set(c, i, copy(Array.get(v, i)));
		return c;
	}

	/** One refresh of the phone's display: 16 ms of the main looper's time and one frame of the game. */
	void frame() throws Exception {
		// The looper's clock moves 16 ms before the wait for one drawn frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		assertTrue("the game stopped drawing", phone.refresh(TIMEOUT));
	}

	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) frame();
	}

	/** Runs frames until the condition holds. */
	void until(String what, BooleanSupplier condition) throws Exception {
		// The condition is checked before each frame, so one already true costs no frame; 20000
		// frames at most.
		for (int i = 0; i < 20000; i++) {
			if (condition.getAsBoolean()) return;
			frame();
		}
		fail("never: " + what);
	}

	void tap(float x, float y) throws Exception {
		touch(x, y);
		frames(2);	// the frame that reads the tap, and one without it
	}

	void touch(float x, float y) {
		// DOWN and UP at one time and place: a tap without a move.
		long t = SystemClock.uptimeMillis();
		game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The bottom-left and bottom-right buttons. */
	void softKey1() throws Exception {
		// 10 px inside the corner.
		tap(10, ShadowPhone.HEIGHT - 10);
	}

	void softKey2() throws Exception {
		tap(ShadowPhone.WIDTH - 10, ShadowPhone.HEIGHT - 10);
	}

	void back() {
		app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The dialog the game posted, once the main looper has run it. */
	AlertDialog dialog() {
		// Runs the main looper first, since the game posts its dialog there.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	void answer(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ends the game as the quit dialog does, and waits for its thread to end. */
	void quit() throws Exception {
		back();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Refreshes in 100 ms waits until the drawing thread has ended.
		Thread t = phone.drawer();
		while (t.isAlive()) phone.refresh(100);
	}

	@After
	public void endGame() throws Exception {
		// Only while the game still runs, so a test that quit itself is not quit twice.
		if (phone != null && phone.drawer() != null && phone.drawer().isAlive()) quit();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(String name) {
		try {
			Field f = Main.class.getDeclaredField(name);
			f.setAccessible(true);
			// A missing field fails the test instead of throwing a checked error.
			return (T) f.get(Arithmetic.CVS);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(String name, Object value) {
		try {
			Field f = Main.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(Arithmetic.CVS, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static int step() {
		return GameTest.<Integer>get("game_step");
	}

	static int[] ints(String name) {
		return get(name);
	}

	/** Launches the app and waits for the title menu. */
	void title() throws Exception {
		launch();
		untilTitle();
	}

	void untilTitle() throws Exception {
		// The title menu is up when game_step is 50 and top_step is 1.
		until("the title", () -> step() == 50 && GameTest.<Byte>get("top_step") == 1);
	}

	/** Moves the title's cursor with ＞ to the item, decides, and waits for its screen. */
	void open(int item, int screen) throws Exception {
		while (GameTest.<Integer>get("top_menu_no") != item) tap(420, 650);
		tap(240, 650);
		until("screen " + screen, () -> step() == screen);
	}

	/** Writes the player's save file SP as Save_Data and Save_Option lay it out. */
	static void saveFile(int gold, int titleMenu, int equipped, int... owned) throws Exception {
		// 1024 bytes, each int 4 bytes big-endian; every byte not set here stays 0.
		byte[] pad = new byte[1024];
		pad[2] = 1;						// the options have been set
		pad[3] = 50;
		pad[4] = 50;
		put(pad, 100, gold);
		put(pad, 116, 1);				// how to play: OFF
		put(pad, 124, titleMenu);
		// 40 + 4 × 4 = 56, where the equipment test reads the equipped item back.
		put(pad, 40 + 4 * 4, equipped);	// p_state[0][4]
		// Item i owned is byte 150 + i.
		for (int i : owned) pad[150 + i] = 1;
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("SP", 0)) {
			out.write(pad);
		}
	}

	static void put(byte[] pad, int at, int value) {
		// Big-endian: 1000 is written as 00 00 03 E8.
		for (int i = 0; i < 4; i++) pad[at + i] = (byte) (value >> (24 - 8 * i));
	}

	static int read(byte[] pad, int at) {
		// Each byte is masked with 0xff so a negative byte does not spread its sign.
		return (pad[at] & 0xff) << 24 | (pad[at + 1] & 0xff) << 16 | (pad[at + 2] & 0xff) << 8 | pad[at + 3] & 0xff;
	}

	/** The save file as it is on the phone now. */
	static byte[] savedFile() throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().openFileInput("SP")) {
			return in.readAllBytes();
		}
	}

	/** From the title to the first stage's battle. */
	void battle() throws Exception {
		title();
		open(0, 1200);
		tap(240, 260);
		until("the battle", () -> step() == 60);
	}

	static int gStep() {
		return GameTest.<Integer>get("g_step");
	}

	/** Plays the battle as a user does, tapping what each step waits for, until the condition holds. */
	void play(String what, BooleanSupplier done) throws Exception {
		for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
			int s = gStep();
			// A tap mid-screen passes the how-to screen and steps 2, 7 and 11.
			if (GameTest.<Integer>get("g_new_game") == 0 || s == 2 || s == 7 || s == 11) tap(240, 600);
			else if (s == 3) tap(120, 600);						// pass the first card
			else if (s == 6) tap(240, 300);						// grab a rank
			else if (s == 8) tap(80 + 160 * (i % 3), 150);		// a target's name
			else frame();
		}
		assertTrue("never: " + what, done.getAsBoolean());
	}

	/** Calls one of Main's own methods. */
	static Object call(String name, Object... args) {
		for (Method m : Main.class.getDeclaredMethods()) {
			// The first method with that name and argument count is called; int arguments and
			// results are boxed.
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					m.setAccessible(true);
					return m.invoke(Arithmetic.CVS, args);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + name);
	}
}
