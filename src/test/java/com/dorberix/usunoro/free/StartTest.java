/*
 * Launches the app, follows the splash (step 0) to the title (step 50) and checks that the title's
 * two arrows are drawn, writing the screen to a PNG file.
 */
package com.dorberix.usunoro.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class StartTest extends GameTest {
	/** The start: splash, then the title with its arrows; the screen goes to target/screen.png. */
	@Test
	public void launchReachesTheTitle() throws Exception {
		launch();
		// The first drawn frame is the splash, step 0.
		assertEquals(0, step());
		until("the title", () -> step() == 50);
		frames(2);
		Bitmap screen = phone.screen();
		// Written before the asserts, so the image exists even when one fails.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue("＜ is drawn", white(screen, 80, 620, 120, 680));
		assertTrue("＞ is drawn", white(screen, 365, 620, 405, 680));
	}

	/**
	 * x1 and y1 are exclusive; any one pure white pixel in the box passes.
	 */
	private static boolean white(Bitmap b, int x0, int y0, int x1, int y1) {
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if (b.getPixel(x, y) == Color.WHITE) return true;
		return false;
	}
}
