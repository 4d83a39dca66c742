/*
 * Tests the title menu and the screens it opens, with taps on a launched game. The tests cover the
 * title cursor top_menu_no, options (110), equipment (1000), both shops (1100) and the save file's
 * byte layout. Most tests first write a save with saveFile, so gold, owned items and the menu's
 * size g_title_menu are known. They then read savedFile to see what the game wrote. A quit
 * followed by launch puts Main's statics back as a new process has them, so any value seen
 * afterwards was loaded from the save.
 */
package com.dorberix.usunoro.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The title menu, options, equipment, both shops and the saved game. */
public class MenuTest extends GameTest {
	@Test
	public void titleArrowsCycleThroughTheMenuAndDecideOpensEachScreen() throws Exception {
		title();
		// With 3 items the cursor covers 0 to 2: ＜ from 0 wraps to 2, and ＞ from 2 wraps back to
		// 0.
		assertEquals(3, (int) get("g_title_menu"));		// a new player's menu
		tap(40, 650);		// ＜
		assertEquals(2, (int) get("top_menu_no"));
		tap(420, 650);		// ＞
		assertEquals(0, (int) get("top_menu_no"));
		quit();
		// Written after quit and before the next launch, so that launch loads it.
		saveFile(10000, 6, -1);
		title();
		tap(40, 650);
		// A six-item menu wraps ＜ from 0 to 5.
		assertEquals(5, (int) get("top_menu_no"));
		// Pairs of menu item and the step its screen sets; item 2 is left out.
		int[][] screens = {{0, 1200}, {1, 110}, {3, 1000}, {4, 1100}, {5, 1100}};
		for (int[] item : screens) {
			open(item[0], item[1]);
			if (item[1] == 1100) {
				// The first shop, item 4, gives 0, and the second, item 5, gives 1.
				assertEquals(item[0] - 4, (int) get("shop_hito_no"));
				tap(240, 450);		// past the greeting
			}
			softKey2();
			// Leaving a shop shows a goodbye that takes one more tap.
			if (item[1] == 1100) tap(240, 450);		// the goodbye
			untilTitle();
		}
	}

	@Test
	public void optionsChangeByTapsAndAreKeptAfterTheGameEnds() throws Exception {
		title();
		open(1, 110);
		// Each tap adds 25 and wraps after 100, so three taps from 50 end at 0.
		for (int i = 0; i < 3; i++) tap(240, 290);		// BGM音量 50 → 75 → 100 → 0
		assertEquals(0, (byte) get("op_volume1"));
		tap(240, 355);									// 効果音音量 50 → 75
		assertEquals(75, (byte) get("op_volume2"));
		tap(240, 417);									// 遊び方表示 ON → OFF
		// g_new_game 1 is how to play OFF.
		assertEquals(1, (int) get("g_new_game"));
		softKey2();
		untilTitle();
		quit();
		// After the relaunch these values can only come from the save file.
		launch();
		assertEquals(0, (byte) get("op_volume1"));
		assertEquals(75, (byte) get("op_volume2"));
		assertEquals(1, (int) get("g_new_game"));
	}

	@Test
	public void equipmentListsOwnedItemsToEquipAndUnequip() throws Exception {
		// Owns items 0 and 5, nothing equipped.
		saveFile(0, 5, -1, 0, 5);
		title();
		open(3, 1000);
		// Attack 25 with no item equipped.
		assertEquals(25, ((int[][]) get("p_state"))[0][0]);		// the player's own attack
		softKey1();		// 装備
		// Counts only the two owned items.
		assertEquals(2, (int) get("state_item_count"));
		tap(240, 400);	// ▽
		tap(240, 200);	// decide: No.05 白い手袋
		assertEquals(5, ((int[][]) get("p_state"))[0][4]);
		softKey2();		// 解除
		assertEquals(-1, ((int[][]) get("p_state"))[0][4]);
		tap(240, 200);
		softKey1();		// 戻る: saved
		assertEquals(0, (int) get("state_open"));
		// Offset 56 is 40 + 4 * 4, where saveFile puts p_state[0][4].
		assertEquals(5, read(savedFile(), 56));
		softKey2();
		untilTitle();
	}

	@Test
	public void theShopSellsWhatThePlayerCanAffordAndHasNot() throws Exception {
		// 1000 G and already owning item 1, to reach both the bought and the sold-out case.
		saveFile(1000, 5, -1, 1);
		title();
		open(4, 1100);
		assertEquals(0, (int) get("shop_step"));		// あら、いらっしゃい
		tap(240, 450);
		tap(240, 450);		// ぬの手袋, 100 G
		assertEquals(2, (int) get("shop_step"));
		tap(60, 200);		// はい
		assertEquals(3, (int) get("shop_step"));
		// 1000 - 100.
		assertEquals(900, (int) get("p_gold"));
		assertEquals(1, ((byte[]) get("p_stock_item"))[0]);
		tap(240, 450);
		tap(240, 600);		// ▽ 皮手袋, owned
		tap(240, 450);
		assertEquals(6, (int) get("shop_step"));		// 売り切れよ
		tap(240, 450);
		tap(240, 600);		// てつの小手, 400 G
		tap(240, 450);
		// いいえ returns to the list, step 1, without taking gold.
		tap(160, 200);		// いいえ
		assertEquals(1, (int) get("shop_step"));
		assertEquals(900, (int) get("p_gold"));
		for (int i = 0; i < 4; i++) tap(240, 600);	// the list scrolls past its fifth row
		assertEquals(4, (int) get("shop_allow"));
		assertEquals(2, (int) get("shop_view"));
		tap(240, 450);		// 騎士の小手, 1500 G
		// 1500 G is more than the 900 left.
		assertEquals(5, (int) get("shop_step"));		// お金が足りないわ
		tap(240, 450);
		softKey2();
		assertEquals(4, (int) get("shop_step"));		// またおいで。
		tap(240, 450);
		untilTitle();
		byte[] saved = savedFile();
		assertEquals(900, read(saved, 100));
		// Byte 150 + item number is that item's owned flag; item 0 is now owned.
		assertEquals(1, saved[150]);
	}

	@Test
	public void theSecondShopSellsFromItem44() throws Exception {
		// Menu size 6 offers the second shop as item 5.
		saveFile(20000, 6, -1);
		title();
		open(5, 1100);
		tap(240, 450);
		tap(240, 450);		// よこだけどたて, 10000 G
		tap(60, 200);
		// 20000 - 10000.
		assertEquals(10000, (int) get("p_gold"));
		assertEquals(1, ((byte[]) get("p_stock_item"))[44]);
	}

	@Test
	public void completeCollectionsEarnEachShopsGift() throws Exception {
		// Owns items 44 to 53, the second shop's full stock, so its gift comes on the greeting.
		saveFile(0, 6, -1, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53);
		title();
		open(5, 1100);
		tap(240, 450);
		assertEquals(7, (int) get("shop_step"));		// いつもありがとう
		assertEquals("お姉さんのナックルをもらった", get("shop_item_get"));
		tap(240, 450);
		// The gift is already in the save after the next tap.
		assertEquals(1, savedFile()[150 + 26]);
		tap(240, 450);
		assertEquals(1, (int) get("shop_step"));
		softKey2();
		tap(240, 450);
		untilTitle();
		// p_stock_item is changed in memory; the first shop checks items 0 to 55.
		byte[] owned = get("p_stock_item");
		for (int i = 0; i < 55; i++) owned[i] = 1;
		open(4, 1100);
		tap(240, 450);
		assertEquals(1, (int) get("shop_step"));		// 55 is still missing: no gift
		softKey2();
		tap(240, 450);
		untilTitle();
		owned[55] = 1;
		open(4, 1100);
		tap(240, 450);
		assertEquals("うすのろ覇者の証をもらった", get("shop_item_get"));
		tap(240, 450);
		// The first shop's gift is item 56.
		assertEquals(1, savedFile()[150 + 56]);
	}

	@Test
	public void theSaveFileBringsTheGameBackOnTheNextLaunch() throws Exception {
		// A new player's game; fields are set directly, then written by the game's own Save_Data.
		title();
		set("p_gold", 123456);
		set("g_stage", 3);
		set("p_deth_count", 21);
		set("p_dead_count", 4);
		set("g_clr", 1);
		set("g_made", 1);
		set("g_title_menu", 5);
		((int[][]) get("p_state"))[0][4] = 29;
		((byte[]) get("p_stock_item"))[29] = 1;
		call("Save_Data");
		byte[] saved = savedFile();
		// Pairs of byte offset and expected 4-byte value: gold, stage, two counters, g_new_game
		// (still 0), g_clr, g_title_menu, g_made and the equipped item.
		int[] layout = {100, 123456, 104, 3, 108, 21, 112, 4, 116, 0, 120, 1, 124, 5, 128, 1, 56, 29};
		for (int i = 0; i < layout.length; i += 2) assertEquals("at " + layout[i], layout[i + 1], read(saved, layout[i]));
		assertEquals(1, saved[150 + 29]);
		assertEquals(1, saved[2]);		// the options have been set
		quit();
		launch();
		assertEquals(123456, (int) get("p_gold"));
		assertEquals(3, (int) get("g_stage"));
		assertEquals(21, (int) get("p_deth_count"));
		assertEquals(4, (int) get("p_dead_count"));
		assertEquals(5, (int) get("g_title_menu"));
		assertEquals(29, ((int[][]) get("p_state"))[0][4]);
		assertEquals(1, ((byte[]) get("p_stock_item"))[29]);
		// Never set here: 50 is what the launch loads from the save.
		assertEquals(50, (byte) get("op_volume1"));
	}
}
