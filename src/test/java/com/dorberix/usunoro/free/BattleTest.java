/*
 * Plays a battle through the real game loop with taps and checks each g_step it passes: the deal
 * and shuffle (1, 2), the card exchange (3 to 10), the grab race (6), the ranks and target choice
 * (8), the attacks (9) and the result (11). Each test reaches a given step with until, which only
 * runs frames, or with play, which also taps what each step waits for. The tests then read Main's
 * fields by reflection. seededBattle fixes Main.rand's seed, so the exact HP, rank and prize
 * numbers can be asserted.
 */
package com.dorberix.usunoro.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** A battle from the stage select to its result, played with taps. */
public class BattleTest extends GameTest {
	/** A battle that plays the same way each run, for a player with this gold who has seen how to play. */
	private void seededBattle(int gold) throws Exception {
		// setSeed changes the Random object the game already holds. launch puts non-array statics
		// back as the same references, so the seeded object is the one the battle draws from.
		Main.rand.setSeed(3);
		// Title menu 3 and nothing equipped; saveFile also writes how to play as OFF, so the
		// battle starts without the how-to-play step.
		saveFile(gold, 3, -1);
		battle();
	}

	@Test
	public void stageSelectStartsTheBattleOrGoesBack() throws Exception {
		saveFile(0, 3, -1);
		title();
		open(0, 1200);
		// A stage 2 tap changes nothing: after 30 frames the game is still on the stage select,
		// 1200.
		tap(240, 310);		// stage 2's row: this free version offers stage 1 only
		frames(30);
		assertEquals(1200, step());
		softKey2();
		untilTitle();
		open(0, 1200);
		// y 260 is stage 1's row; step 60 is the battle.
		tap(240, 260);
		until("the battle", () -> step() == 60);
		// Index 0 is the player and 1 to 3 the opponents, the same order every p_ array below
		// uses.
		assertArrayEquals(new String[] {"YOU", "モルドバン", "チョセン", "バロスキー"}, get("p_name"));
	}

	@Test
	public void howToPlayComesBeforeTheFirstBattle() throws Exception {
		// With no save file, g_new_game stays 0 and the battle opens on g_step 13, the how-to-play
		// screen, instead of dealing.
		battle();
		frames(30);
		assertEquals(0, (int) get("g_new_game"));
		assertEquals(13, gStep());
		// Any tap there sets g_new_game to 1, which lets the deal begin.
		tap(240, 400);
		assertEquals(1, (int) get("g_new_game"));
		until("the deal", () -> gStep() == 1);
	}

	@Test
	public void cardsAreDealtShuffledAndPassedToTheRight() throws Exception {
		seededBattle(0);
		until("the deal", () -> gStep() == 1);
		int[][] cards = get("p_card_no");
		int[] suits = new int[5];
		// Sixteen cards, four of each suit 1 to 4; suit 0 never appears.
		for (int[] hand : cards) for (int c : hand) suits[c]++;
		assertArrayEquals(new int[] {0, 4, 4, 4, 4}, suits);
		until("the shuffle's end", () -> gStep() == 2);
		assertEquals(16, (int) get("p_shaful_count"));
		// The tap at the bottom starts the exchange on g_step 3, with every entry of the player's
		// row of p_card_hidn at 1.
		tap(240, 600);
		assertEquals(3, gStep());
		assertArrayEquals(new int[] {1, 1, 1, 1}, ((int[][]) get("p_card_hidn"))[0]);
		int[] mine = cards[0].clone();
		// The chosen card goes to p_change_data[0], the player's slot.
		tap(120, 600);		// the first card
		int[] passed = ints("p_change_data").clone();
		assertEquals(mine[0], passed[0]);
		until("the cards passed", () -> gStep() == 10);
		// Hand i receives the card of hand i+1 in its last slot. The player's card goes to hand 3,
		// and the first opponent's card comes to the player.
		assertEquals(passed[0], cards[3][3]);
		assertEquals(passed[1], cards[0][3]);
		// The cards the player kept shift left by one to make room.
		assertArrayEquals(Arrays.copyOfRange(mine, 1, 4), Arrays.copyOfRange(cards[0], 0, 3));
		play("four of a kind", () -> gStep() == 6);
		// getAsInt throws if no hand won, which fails the test.
		int winner = Arrays.stream(new int[] {0, 1, 2, 3}).filter(i -> ints("p_agari")[i] == 1).findFirst().getAsInt();
		assertTrue(Arrays.stream(cards[winner]).allMatch(c -> c == cards[winner][0]));
	}

	@Test
	public void declaringWithoutFourOfAKindIsAMiss() throws Exception {
		seededBattle(0);
		play("the hand", () -> gStep() == 3);
		assertFalse(Arrays.stream(ints("p_agari")).anyMatch(a -> a == 1));
		// p_miss holds the index of the opponent who strikes back; a value above 0 means it is not
		// the player.
		tap(240, 300);		// above the hand: ソロッタ
		int hitter = get("p_miss");
		assertTrue(hitter > 0);
		until("the blow", () -> ints("p_hp")[0] < 100);
		assertEquals(75, ints("p_hp")[0]);		// the opponent's attack 25 against no defence
		assertEquals(100, ints("p_hp")[hitter]);
	}

	@Test
	public void theGrabRaceRanksEveryoneAndTheWinnerPicksATarget() throws Exception {
		seededBattle(0);
		// play stops on g_step 6 before tapping, so this tap is the first grab and earns rank 1.
		play("the grab race", () -> gStep() == 6);
		tap(240, 300);
		assertEquals(1, ints("p_get")[0]);
		until("the ranks", () -> gStep() == 8);
		int[] ranks = ints("p_get").clone();
		Arrays.sort(ranks);
		// Sorting proves each rank from 1 to 4 was given out once.
		assertArrayEquals(new int[] {1, 2, 3, 4}, ranks);
		assertEquals("ターゲットの名前にタッチして下さい", ((String[]) get("g_text"))[0]);
		// x 400 maps to opponent index 3, and choosing moves the battle on to the attacks, 9.
		tap(400, 150);		// the third opponent's name
		assertEquals(9, gStep());
		assertEquals(3, ints("p_attack")[0]);
	}

	@Test
	public void ranksAttackInTurnUntilSomeonesHpRunsOut() throws Exception {
		seededBattle(0);
		play("the attacks", () -> gStep() == 9);
		int[] hp = ints("p_hp");
		int target = ints("p_attack")[0];
		until("the round's end", () -> gStep() != 9);
		// ranks 1 to 3 strike once each: the player's 25, and the opponents' halved among themselves
		assertEquals(75, hp[target]);
		// In this seeded round no opponent chose the player.
		assertEquals(100, hp[0]);
		// 400 is the four players' starting HP together, so the sum lost is every blow of the
		// round.
		assertEquals(25 + 12 + 12, 400 - Arrays.stream(hp).sum());
		play("a defeat", () -> gStep() == 11);
		assertTrue(Arrays.stream(hp).anyMatch(h -> h <= 0));
	}

	@Test
	public void theResultCountsThePrizeIntoTheGoldAndSavesIt() throws Exception {
		// 9990 G means any positive prize crosses 10000, which raises the saved title menu to 6.
		seededBattle(9990);
		play("the result", () -> gStep() == 11);
		// p_end_step 2 is where g_get_gold is known; at 3 it has been added to p_gold.
		until("the prize", () -> GameTest.<Integer>get("p_end_step") == 2);
		int prize = get("g_get_gold");
		assertTrue(prize > 0);
		until("the count", () -> GameTest.<Integer>get("p_end_step") == 3);
		assertEquals(9990 + prize, (int) get("p_gold"));
		tap(240, 600);
		until("the stage select", () -> step() == 1200);
		byte[] saved = savedFile();
		// Offsets 100, 104 and 124 are the same layout saveFile writes.
		assertEquals(9990 + prize, read(saved, 100));
		assertEquals(1, read(saved, 104));		// the stage won
		assertEquals(6, read(saved, 124));		// 10000 G: the second shop is on the title
	}

	@Test
	public void restPausesTheBattleUntilBackOrTitle() throws Exception {
		saveFile(0, 3, -1);
		battle();
		until("the shuffle", () -> gStep() == 1);
		// On g_step 1, the right soft key opens the rest screen; game_sleep is 2 once it is shown.
		softKey2();		// 休憩
		frames(10);
		assertEquals(2, (int) get("game_sleep"));
		int dealt = get("p_shaful_count");
		frames(30);
		// While resting, the shuffle does not advance across 30 frames.
		assertEquals(dealt, (int) get("p_shaful_count"));
		softKey2();		// 戻る
		// The second press resumes at once, inside the two frames tap runs.
		assertEquals(0, (int) get("game_sleep"));
		until("the shuffle goes on", () -> GameTest.<Integer>get("p_shaful_count") > dealt);
		softKey2();
		frames(10);
		softKey1();		// ﾀｲﾄﾙ
		untilTitle();
	}
}
