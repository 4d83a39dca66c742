/*
 * Checks how the game meets the platform: the WEB item's dialog and the view intent it starts, and
 * the back key's quit dialog and the end of the game thread. It also checks which sound resource
 * plays on the aud players, channel 0 for music and 1 for effects, and that pausing the activity
 * stops frames. player and playing read aud by reflection. playing gives a raw resource id only
 * while that player is started, so one assert covers both what plays and that it plays.
 */
package com.dorberix.usunoro.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The web link, quitting, sound, and the app going to the background and back. */
public class PhoneTest extends GameTest {
	@Test
	public void theWebLinkOpensTheGamesPageOnYesOnly() throws Exception {
		title();
		// From item 0, ＜ wraps to item 2, WEB.
		tap(40, 650);		// ＜: WEB
		tap(240, 650);
		assertEquals("WEB TO?", shadowOf(dialog()).getTitle());
		answer(DialogInterface.BUTTON_NEGATIVE);
		// No starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		tap(240, 650);
		// Yes starts an ACTION_VIEW intent for the game's page.
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse("http://homepage.example/game/android"), page.getData());
	}

	@Test
	public void quittingAsksFirstAndYesEndsTheGame() throws Exception {
		title();
		back();
		assertEquals("ゲームを終了しますか？", shadowOf(dialog()).getTitle());
		answer(DialogInterface.BUTTON_NEGATIVE);
		// After No the game loop still answers taps.
		tap(420, 650);		// the game goes on
		assertEquals(1, (int) get("top_menu_no"));
		// The bottom-right corner, touched and read in one frame, opens the same quit dialog.
		touch(470, 790);	// 終了
		frame();
		answer(DialogInterface.BUTTON_POSITIVE);
		Thread game = phone.drawer();
		while (game.isAlive()) phone.refresh(100);
		assertFalse(Main.thread);
		assertTrue(app.isFinishing());
	}

	private static MediaPlayer player(int channel) {
		return GameTest.<MediaPlayer[]>get("aud")[channel];
	}

	private static int playing(int channel) {
		MediaPlayer player = player(channel);
		// 0 when the channel has no player or it is not playing.
		return player == null || shadowOf(player).getState() != State.STARTED ? 0 : shadowOf(player).getSourceResId();
	}

	@Test
	public void musicFollowsTheSceneAndEffectsFollowTheAction() throws Exception {
		// 1000 G and menu 5, so the shop is on the title.
		saveFile(1000, 5, -1);
		title();
		frame();
		assertEquals(R.raw.bgm_0, playing(0));
		MediaPlayer title = player(0);
		// BGM volume 50 becomes 0.5.
		assertEquals(0.5f, shadowOf(title).getLeftVolume(), 0);		// BGM音量 50
		// 70 frames of 16 ms, about 1.1 s; the same player object shows the piece loops rather
		// than being rebuilt.
		frames(70);		// the one-second piece ends and starts again
		assertEquals(R.raw.bgm_0, playing(0));
		assertSame(title, player(0));
		open(0, 1200);
		// The stage select releases the title music, and nothing plays on channel 0.
		assertEquals(State.END, shadowOf(title).getState());
		assertEquals(0, playing(0));
		softKey2();
		untilTitle();
		frames(2);
		assertEquals(R.raw.bgm_0, playing(0));	// the title's music again
		open(0, 1200);
		tap(240, 260);
		// se_6 plays while the cards shuffle.
		until("the shuffle's sound", () -> playing(1) == R.raw.se_6);
		assertEquals(0.5f, shadowOf(player(1)).getLeftVolume(), 0);	// 効果音音量 50
		play("the hand", () -> gStep() == 3);
		assertEquals(R.raw.bgm_1, playing(0));
		play("a blow between opponents", () -> playing(1) == R.raw.se_0);
		play("the player's blow", () -> playing(1) == R.raw.se_1);
		softKey2();
		frames(10);
		softKey1();
		untilTitle();
		open(4, 1100);
		frames(2);		// a frame's sound comes after its picture
		assertEquals(R.raw.bgm_2, playing(0));
		tap(240, 450);
		tap(240, 600);		// the cursor
		// The cursor's effect plays on channel 1.
		assertEquals(R.raw.se_5, playing(1));
		MediaPlayer cursor = player(1);
		tap(240, 450);		// decide
		assertEquals(R.raw.se_4, playing(1));
		// The decide effect takes a new player after releasing the cursor's one.
		assertEquals(State.END, shadowOf(cursor).getState());	// released for the next effect
	}

	@Test
	public void theGameStopsInTheBackgroundAndGoesOnWithItsMusicWhenBack() throws Exception {
		title();
		frame();
		MediaPlayer music = player(0);
		controller.pause();
		// refresh returns false when no frame is drawn within 1500 ms.
		assertFalse("no frame in the background", phone.refresh(1500));
		controller.resume();
		assertTrue(phone.awaitFrame(TIMEOUT));
		frames(2);
		// The same object means resuming did not recreate the music.
		assertSame("the music goes on, not from its start", music, player(0));
		assertEquals(R.raw.bgm_0, playing(0));
		tap(420, 650);
		assertEquals(1, (int) get("top_menu_no"));
	}
}
