/*
 * Stand-in for the phone's screen and speaker, for the game under Robolectric (stubs/).
 * Robolectric's SurfaceView has no surface; this one has a 480x800 ARGB screen. Each
 * lockCanvas waits for the display's next refresh, which the caller gives with refresh(),
 * so the game draws one frame a refresh as it does on a phone. As a phone does when the
 * view is first drawn, it reports surfaceCreated and surfaceChanged, whether or not the
 * game's thread is ready. The speaker: ShadowMediaPlayer is told that every sound plays.
 */
package com.dorberix.usunoro.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowPhone extends ShadowSurfaceView {
	public static final int WIDTH = 480, HEIGHT = 800;

	@RealObject private SurfaceView view;
	private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final Semaphore vsync = new Semaphore(0);		// refreshes given to the game
	private final Semaphore waiting = new Semaphore(0);		// the game stands at lockCanvas
	private volatile Thread drawer;
	private final Screen holder = new Screen();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				for (SurfaceHolder.Callback c : holder.getCallbacks()) {
					c.surfaceCreated(holder);
					c.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
				}
				return true;
			}
		});
	}

	/** The screen as the game last drew it. */
	public Bitmap screen() {
		return screen;
	}

	/** Waits until the game stands at a lockCanvas; false if its thread ended first or time ran out. */
	public boolean awaitFrame(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!waiting.tryAcquire(10, TimeUnit.MILLISECONDS)) {
			Thread t = drawer;
			if (t != null && !t.isAlive() || System.currentTimeMillis() > end) return false;
		}
		return true;
	}

	/** Gives one refresh: the game draws its frame and runs until its next lockCanvas. */
	public boolean refresh(long millis) throws InterruptedException {
		vsync.release();
		return awaitFrame(millis);
	}

	/** The thread that draws, once it has locked the screen. */
	public Thread drawer() {
		return drawer;
	}

	private class Screen extends FakeSurfaceHolder {
		@Override
		public Canvas lockCanvas() {
			drawer = Thread.currentThread();
			waiting.release();
			vsync.acquireUninterruptibly();
			return new Canvas(screen);
		}

		/**
		 * Posts nothing, unlike Android, which hands the frame to the display; here the canvas
		 * already draws straight into screen.
		 */
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		/**
		 * Always 480x800 whatever the view's size, unlike Android, which gives the surface's
		 * current size.
		 */
		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, WIDTH, HEIGHT);
		}
	}
}
