package com.dorberix.usunoro.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** The rules the battle rests on, each case set up in a running battle and played for a frame. */
public class BattleRulesTest extends GameTest {
	/** A battle whose cards are dealt, shuffled and waiting for the first tap. */
	private void dealt() throws Exception {
		// No gold, title menu 3 and nothing equipped; the save file turns how to play off, so the
		// battle goes straight to the deal.
		saveFile(0, 3, -1);
		battle();
		// Step 2 is where the battle waits for the first tap after the shuffle.
		until("the shuffle's end", () -> gStep() == 2);
	}

	/** Every Rand the game draws answers this value. */
	private static void script(int value) {
		// Only nextInt() is overridden, so any other Random method still draws at random; launch()
		// puts back the Random held at the first launch.
		Main.rand = new Random() {
			@Override
			public int nextInt() {
				return value;
			}
		};
	}

	/** Everyone attack 30, defence 10, HP 100, gold 50; the attacker's and target's items. */
	private static int[][] everyone(int attackerItem, int attacker, int targetItem, int target) {
		// Row layout as the tests read it: 0 attack, 1 defence, 4 the equipped item (-1 for none),
		// 6 the gold a prize counts; with index 3 at 0 the damage tests expect no critical.
		int[][] state = get("p_state");
		for (int i = 0; i < 4; i++) {
			state[i] = new int[] {30, 10, 100, 0, -1, 8, 50};
			// Full HP each call, so every strike's loss is measured from 100.
			ints("p_hp")[i] = 100;
			// Ranks 1 to 4 by index, so the player is rank 1 and the first opponent rank 2.
			ints("p_get")[i] = i + 1;
		}
		// Set after the loop so only these two get an item; if attacker and target are one player,
		// the target's item wins.
		state[attacker][4] = attackerItem;
		state[target][4] = targetItem;
		return state;
	}

	/** The attacker strikes the target in the next frame; the HP the target lost. */
	private int strike(int attacker, int target) throws Exception {
		// With p_battle_turn 1 this slot names the one who strikes in the coming frame.
		ints("p_agari_list")[3] = attacker;
		ints("p_attack")[attacker] = target;
		// A single blow, so one frame ends the strike.
		ints("p_at_count")[attacker] = 1;
		set("p_battle_turn", 1);
		set("p_battle_turn_nexttime", 0);
		set("p_miss", 0);
		set("g_step", 9);
		int before = ints("p_hp")[target];
		// The loss is the HP before minus after, so a target that gains HP gives a negative value.
		frame();
		return before - ints("p_hp")[target];
	}

	/** The player, with the item, strikes the first opponent, with the target's item. */
	private int strikeWith(int item, int targetItem) throws Exception {
		// Player index 0 (rank 1) against the first opponent (rank 2).
		everyone(item, 0, targetItem, 1);
		return strike(0, 1);
	}

	@Test
	public void fourOfAKindEndsTheExchangeAndOpponentsKeepTheirBestSuit() throws Exception {
		dealt();
		// Each hand holds four suits, numbered 1 to 4.
		int[][] cards = get("p_card_no");
		cards[0] = new int[] {1, 2, 3, 4};
		cards[1] = new int[] {2, 2, 1, 2};
		cards[2] = new int[] {3, 3, 4, 4};
		cards[3] = new int[] {1, 3, 2, 4};
		assertFalse((Boolean) call("Check_Card"));
		assertEquals(2, (int) call("Change_Card", 1));		// the one card not of the three
		int pass = (Integer) call("Change_Card", 2);		// one card of either pair
		assertTrue(pass == 0 || pass == 2);
		// Now the second opponent has four of a kind.
		cards[2] = new int[] {4, 4, 4, 4};
		assertTrue((Boolean) call("Check_Card"));
		assertArrayEquals(new int[] {0, 0, 1, 0}, ints("p_agari"));
		assertArrayEquals(new int[] {1, 1, 1, 1}, ((int[][]) get("p_card_hidn"))[2]);
	}

	@Test
	public void aHigherRankIsRefusedAsTargetUnlessItem17IsEquipped() throws Exception {
		dealt();
		// The player is rank 3, the first opponent rank 1, the second rank 2 and the third rank 4.
		everyone(-1, 0, -1, 1);
		System.arraycopy(new int[] {3, 1, 2, 4}, 0, ints("p_get"), 0, 4);
		set("p_battle_turn", 3);
		set("p_battle_turn_nexttime", get("BATTLE_TIME"));
		set("g_step", 8);
		tap(80, 150);		// the first opponent, rank 1
		// A refused choice leaves the step at 8 for another tap.
		assertEquals(8, gStep());
		assertEquals("上位の人は選べません", ((String[]) get("g_text"))[0]);
		tap(400, 150);		// the third, rank 4
		assertEquals(9, gStep());
		// p_attack holds the target's index, not its rank.
		assertEquals(3, ints("p_attack")[0]);
		((int[][]) get("p_state"))[0][4] = 17;
		set("g_step", 8);
		tap(80, 150);
		assertEquals(9, gStep());
		assertEquals(1, ints("p_attack")[0]);
	}

	@Test
	public void damageFollowsAttackDefenceCriticalsAndTheEquippedItem() throws Exception {
		dealt();
		assertEquals(20, strikeWith(-1, -1));				// attack 30 against defence 10
		everyone(-1, 1, -1, 2);
		assertEquals(10, strike(1, 2));					// halved between opponents
		// 30 × 2 − 10 = 50.
		assertEquals(50, strikeWith(21, -1));				// attack doubled
		int[][] state = everyone(-1, 0, -1, 1);
		state[0][3] = 100;
		// 30 × 1.5 − 10 = 35.
		assertEquals(35, strike(0, 1));					// a critical: attack 1.5 times
		everyone(17, 0, -1, 1);
		ints("p_get")[0] = 2;
		ints("p_get")[1] = 1;
		// 30 × 0.75 = 22.5, cut to 22, − 10 = 12.
		assertEquals(12, strike(0, 1));					// one rank up: attack 75 %
		everyone(17, 0, -1, 1);
		ints("p_get")[0] = 3;
		ints("p_get")[1] = 1;
		assertEquals(5, strike(0, 1));					// two ranks up: attack 50 %
		everyone(18, 0, -1, 1);
		ints("p_get")[1] = 4;
		assertEquals(50, strike(0, 1));					// the last rank: attack doubled
		assertEquals(5, strikeWith(18, -1));				// others: attack halved
		everyone(24, 0, -1, 1);
		ints("p_hp")[0] = 50;
		// 30 + 50 − 10 = 70.
		assertEquals(70, strike(0, 1));					// half the HP lost: attack +50
		assertEquals(99, strikeWith(26, -1));				// down to 1 HP
		// No everyone() before this strike: the target is still at 1 HP and item 26 still
		// equipped.
		assertEquals(1, strike(0, 1));					// then the finishing blow
		everyone(49, 0, -1, 1);
		ints("p_hp")[0] = 50;
		assertEquals(20, strike(0, 1));
		assertEquals(55, ints("p_hp")[0]);				// the attacker heals 5
		set("p_deth_count", 50);
		// 50 defeated give +10: 40 − 10 = 30.
		assertEquals(30, strikeWith(54, -1));				// attack +1 for each 5 defeated
		set("p_dead_count", 20);
		// everyone() resets neither count, so p_deth_count stays 50 here; 20 defeats give +10.
		assertEquals(30, strikeWith(55, -1));				// attack +1 for each 2 defeats
		everyone(48, 0, -1, 1);
		// 22 / 10 cut to 2 off each other opponent; the attacker keeps 100.
		assertEquals(22, strike(0, 1));					// everyone else loses a tenth too
		assertArrayEquals(new int[] {100, 78, 98, 98}, ints("p_hp"));
		set("p_gold", 0);
		assertEquals(20, strikeWith(25, -1));
		assertEquals(5, (int) get("p_gold"));			// a tenth of the target's 50 G
		script(1);
		// Attack 30 against defence 35 still takes 1 HP.
		assertEquals(1, strikeWith(-1, 19));				// the target's defence +25
		// The scripted draw gives 1 + 5 = 6; the target's defence is not taken off.
		assertEquals(6, strikeWith(33, -1));				// a random blow: Rand(attack) + 5
	}

	@Test
	public void someItemsChangeWhoIsHitAndHowOften() throws Exception {
		dealt();
		for (int item : new int[] {-1, 12, 27}) {
			everyone(-1, 1, item, 0);
			System.arraycopy(new int[] {4, 1, 2, 3}, 0, ints("p_get"), 0, 4);
			// Unlike script(), every draw differs, so a pick made twice lands on another player.
			Main.rand = new Random() {
				int draw;

				@Override
				public int nextInt() {
					return draw++;		// the first pick falls on rank 4, a second pick on rank 2
				}
			};
			ints("p_agari_list")[3] = 1;
			set("p_battle_turn", 1);
			set("p_battle_turn_nexttime", get("BATTLE_KAMAE"));
			set("g_step", 9);
			// With p_battle_turn_nexttime at BATTLE_KAMAE this frame only picks the target.
			frame();
			assertEquals("target of the player with item " + item, item == -1 ? 0 : 2, ints("p_attack")[1]);
		}
		script(3);
		everyone(38, 0, 52, 1);
		set("g_step", 0);
		// Step 0 begins a round and sets everyone's number of blows.
		frame();
		assertArrayEquals(new int[] {4, 2, 1, 1}, ints("p_at_count"));	// 38: Rand(5) + 1 blows, 52: two
		everyone(52, 0, -1, 1);
		// Set after everyone(), which leaves p_at_count as it was.
		ints("p_at_count")[0] = 2;
		set("p_battle_turn", 1);
		ints("p_agari_list")[3] = 0;
		ints("p_attack")[0] = 1;
		set("p_battle_turn_nexttime", 0);
		set("g_step", 9);
		frame();
		assertEquals(1, (int) get("p_battle_turn"));	// the same turn strikes again
		// One blow so far: 100 − 20 = 80.
		assertEquals(80, ints("p_hp")[1]);
	}

	/** The battle ends with the player alive or not and these opponents defeated: the prize. */
	private int prize(int item, boolean alive, int... defeated) throws Exception {
		// The counts are zeroed so each prize is reckoned from the same record.
		everyone(item, 0, -1, 1);
		// HP 0 counts as defeated.
		if (!alive) ints("p_hp")[0] = 0;
		for (int i : defeated) ints("p_hp")[i] = 0;
		set("p_deth_count", 0);
		set("p_dead_count", 0);
		set("p_end_step", 0);
		set("g_step", 11);
		frame();
		return get("g_get_gold");
	}

	@Test
	public void prizesAndPenaltiesFollowTheEquippedItem() throws Exception {
		dealt();
		assertEquals(50, prize(-1, true, 1));			// the first opponent's 50 G on stage 1
		assertEquals((50 + 60) * 2, prize(-1, true, 1, 2));	// two at once: times 2
		// Item 21 cuts the 50 G to a tenth, 29 and 40 double it, 50 triples it.
		assertEquals(5, prize(21, true, 1));
		assertEquals(100, prize(29, true, 1));
		assertEquals(100, prize(40, true, 1));
		assertEquals(150, prize(50, true, 1));
		// Dying with no opponent defeated costs 50 G.
		assertEquals(-50, prize(-1, false));
		for (int item : new int[] {8, 9, 10}) assertEquals(0, prize(item, false));
		// prize() zeroes the count each time, so only the last death is counted.
		assertEquals(1, (int) get("p_dead_count"));
	}

	@Test
	public void luckyItemsRaiseTheDropRate() throws Exception {
		dealt();
		script(20);		// Rand(50) and Rand(40) miss, Rand(20) and Rand(1) hit
		prize(-1, true, 1);
		assertEquals(-1, (int) get("g_get_item"));
		prize(14, true, 1);
		assertEquals(-1, (int) get("g_get_item"));
		prize(15, true, 1);
		assertEquals(1, (int) get("g_get_item"));		// the first opponent's third drop: 皮手袋
		// The drop also goes into the player's stock.
		assertEquals(1, ((byte[]) get("p_stock_item"))[1]);
		script(40);		// Rand(40) hits
		prize(14, true, 1);
		assertEquals(8, (int) get("g_get_item"));		// its second drop: 貯金箱
		script(48);
		prize(39, true, 1);
		assertEquals(27, (int) get("g_get_item"));		// 39 always drops: the first, モルドバンハット
	}
}
