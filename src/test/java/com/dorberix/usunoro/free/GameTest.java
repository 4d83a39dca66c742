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

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launches the game as a user does, on the stand-in phone, and plays it with taps and keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	static final long TIMEOUT = 60_000;
	/** Main's static fields as a new process has them. */
	private static Map<Field, Object> fresh;

	ActivityController<Arithmetic> controller;
	Arithmetic app;
	Main game;
	ShadowPhone phone;

	/** Starts the app as the launcher does, and waits for its first frame. */
	void launch() throws Exception {
		if (fresh == null) {
			fresh = new HashMap<>();
			for (Field f : Main.class.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					fresh.put(f, copy(f.get(null)));
				}
			}
		} else {
			for (Map.Entry<Field, Object> e : fresh.entrySet()) e.getKey().set(null, copy(e.getValue()));
		}
		controller = Robolectric.buildActivity(Arithmetic.class).setup();
		app = controller.get();
		game = Arithmetic.CVS;
		phone = Shadow.extract(game);
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!phone.awaitFrame(10)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (System.currentTimeMillis() > end) fail("the game drew no frame");
		}
	}

	private static Object copy(Object v) {
		if (v == null || !v.getClass().isArray()) return v;
		int n = Array.getLength(v);
		Object c = Array.newInstance(v.getClass().getComponentType(), n);
		for (int i = 0; i < n; i++) Array.set(c, i, copy(Array.get(v, i)));
		return c;
	}

	/** One refresh of the phone's display: 16 ms of the main looper's time and one frame of the game. */
	void frame() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		assertTrue("the game stopped drawing", phone.refresh(TIMEOUT));
	}

	void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) frame();
	}

	/** Runs frames until the condition holds. */
	void until(String what, BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 20000; i++) {
			if (condition.getAsBoolean()) return;
			frame();
		}
		fail("never: " + what);
	}

	void tap(float x, float y) throws Exception {
		long t = SystemClock.uptimeMillis();
		game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		game.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		frame();
	}

	/** The bottom-left and bottom-right buttons. */
	void softKey1() throws Exception {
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
		Thread t = phone.drawer();
		while (t.isAlive()) phone.refresh(100);
	}

	@After
	public void endGame() throws Exception {
		if (phone != null && phone.drawer() != null && phone.drawer().isAlive()) quit();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(String name) {
		try {
			Field f = Main.class.getDeclaredField(name);
			f.setAccessible(true);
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
}
