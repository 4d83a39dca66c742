/*
 * Runs a card-and-brawl game on a SurfaceView. The thread started by the constructor initialises
 * the display, save data, tables and fonts, then loops: it reads input, advances the screen chosen
 * by game_step, paints and services sound. Touches arrive on the UI thread as one-shot flags;
 * getKeypadState turns them into key bits and getKey into per-key press histories that KeyPush
 * reads. Every screen change calls Image_Load, which drops all bitmaps and loads the next screen's
 * set, then the wipe step 500 hands over to game_efect_next. Progress lives in the 1024-byte Spad
 * buffer, which Save_Data writes to the private file SP and System_Init reads back.
 */
package com.dorberix.usunoro.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Holds its state in fields, nearly all static, that two threads read and write without locking:
 * the game thread (run and everything it calls) and the UI thread (onTouchEvent, surface
 * callbacks, dialog buttons). Only surface_flag is volatile.
 */
final class Main extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, Runnable {
	private static InputStream in;
	private static OutputStream out;
	private static String mSvr,TOPURL;
	private static int g_bg_flag,g_made,g_time,game_dialog,game_dialog_select,
	 game_sleep_menu,r_time,game_efect_x,snd[],filePos[];
	/**
	 * Two player slots: slot 0 plays the background track and slot 1 the current sound effect.
	 * Each slot is released before it is recreated.
	 */
	private static MediaPlayer[] aud;
	static Random rand = new Random();
	private static byte  help_page,rank_step,option_in,op_select_key,
		p_key_soft1,p_key_soft2;
	/**
	 * run() busy-waits on this flag before its first draw. The surface callbacks set it from the
	 * UI thread, and volatile makes that write visible to the spinning game thread.
	 */
	private volatile boolean surface_flag = false;
	private byte tpsp_draw;
	/**キー配置*/
	private static byte[] op_key=new byte[19];
	public static boolean thread = true;
	
	private static String[] SND_NAME = new String[0];
	private static int[] SND_SIZ = new int[0],SND_ADR = new int[0];
	/**
	 * Per logical key, a shift register of pressed states, with this frame in bit 0 and the
	 * previous frame in bit 1. Being a byte, it keeps only the last eight frames, of which KeyPush
	 * reads the lowest two.
	 */
	private static byte[] p_key_no=new byte[19];
	private static byte p_key_set[] = new byte[19];
	private float touch_on;
	private static String folda;
	/**
	 * Drawable ids in one fixed order, 180 entries like img. Entries 60 to 179 are eight animation
	 * frames per character, and Image_Load reaches them as GifName[charno[character] + frame]; for
	 * example, charno 0x3c = 60 selects the eight entries starting at zz_0_1.
	 */
	private static final int[] GifName = {
		R.drawable.allow, R.drawable.bg1, R.drawable.button, R.drawable.c0, R.drawable.c1, R.drawable.c2,
		R.drawable.c3, R.drawable.c4, R.drawable.cun_1, R.drawable.cun_2, R.drawable.cun_3, R.drawable.ec0,
		R.drawable.ec1, R.drawable.ec2, R.drawable.ec3, R.drawable.ec4, R.drawable.gage, R.drawable.hit,
		R.drawable.j_1, R.drawable.j_2, R.drawable.j_3, R.drawable.j_4, R.drawable.menubg, R.drawable.op,
		R.drawable.option, R.drawable.rea_ber, R.drawable.rea_bg, R.drawable.rea_bg_top, R.drawable.rea_hito_0_0,
		R.drawable.rea_hito_0_1, R.drawable.rea_hito_0_2, R.drawable.rea_hito_1_0, R.drawable.rea_hito_1_1,
		R.drawable.rea_hito_1_2, R.drawable.rea_name_0, R.drawable.rea_name_1, R.drawable.rea_name_2, R.drawable.rea_text_0,
		R.drawable.rea_text_1, R.drawable.rea_text_2, R.drawable.select_stage, R.drawable.se_agari, R.drawable.se_miss,
		R.drawable.shop2_hito, R.drawable.shop2_me, R.drawable.shop_bg, R.drawable.shop_hito, R.drawable.shop_kuti,
		R.drawable.shop_me1, R.drawable.shop_me2, R.drawable.shop_trop, R.drawable.state, R.drawable.table,
		R.drawable.title_menu0, R.drawable.title_menu1, R.drawable.title_menu2, R.drawable.title_menu3,
		R.drawable.title_menu4, R.drawable.title_menu5, R.drawable.top, R.drawable.zz_0_1, R.drawable.zz_0_2,
		R.drawable.zz_0_3, R.drawable.zz_0_4, R.drawable.zz_0_5, R.drawable.zz_0_6, R.drawable.zz_0_7,
		R.drawable.zz_0_8, R.drawable.zz_10_1, R.drawable.zz_10_2, R.drawable.zz_10_3, R.drawable.zz_10_4,
		R.drawable.zz_10_5, R.drawable.zz_10_6, R.drawable.zz_10_7, R.drawable.zz_10_8, R.drawable.zz_11_1, R.drawable.zz_11_2,
		R.drawable.zz_11_3, R.drawable.zz_11_4, R.drawable.zz_11_5, R.drawable.zz_11_6, R.drawable.zz_11_7, R.drawable.zz_11_8,
		R.drawable.zz_12_1, R.drawable.zz_12_2, R.drawable.zz_12_3, R.drawable.zz_12_4, R.drawable.zz_12_5, R.drawable.zz_12_6,
		R.drawable.zz_12_7, R.drawable.zz_12_8, R.drawable.zz_13_1, R.drawable.zz_13_2, R.drawable.zz_13_3, R.drawable.zz_13_4,
		R.drawable.zz_13_5, R.drawable.zz_13_6, R.drawable.zz_13_7, R.drawable.zz_13_8, R.drawable.zz_1_1, R.drawable.zz_1_2,
		R.drawable.zz_1_3, R.drawable.zz_1_4, R.drawable.zz_1_5, R.drawable.zz_1_6, R.drawable.zz_1_7, R.drawable.zz_1_8,
		R.drawable.zz_2_1, R.drawable.zz_2_2, R.drawable.zz_2_3, R.drawable.zz_2_4, R.drawable.zz_2_5, R.drawable.zz_2_6,
		R.drawable.zz_2_7, R.drawable.zz_2_8, R.drawable.zz_3_1, R.drawable.zz_3_2, R.drawable.zz_3_3, R.drawable.zz_3_4,
		R.drawable.zz_3_5, R.drawable.zz_3_6, R.drawable.zz_3_7, R.drawable.zz_3_8, R.drawable.zz_4_1, R.drawable.zz_4_2,
		R.drawable.zz_4_3, R.drawable.zz_4_4, R.drawable.zz_4_5, R.drawable.zz_4_6, R.drawable.zz_4_7, R.drawable.zz_4_8,
		R.drawable.zz_5_1, R.drawable.zz_5_2, R.drawable.zz_5_3, R.drawable.zz_5_4, R.drawable.zz_5_5, R.drawable.zz_5_6,
		R.drawable.zz_5_7, R.drawable.zz_5_8, R.drawable.zz_6_1, R.drawable.zz_6_2, R.drawable.zz_6_3, R.drawable.zz_6_4,
		R.drawable.zz_6_5, R.drawable.zz_6_6, R.drawable.zz_6_7, R.drawable.zz_6_8, R.drawable.zz_7_1, R.drawable.zz_7_2,
		R.drawable.zz_7_3, R.drawable.zz_7_4, R.drawable.zz_7_5, R.drawable.zz_7_6, R.drawable.zz_7_7, R.drawable.zz_7_8,
		R.drawable.zz_8_1, R.drawable.zz_8_2, R.drawable.zz_8_3, R.drawable.zz_8_4, R.drawable.zz_8_5, R.drawable.zz_8_6,
		R.drawable.zz_8_7, R.drawable.zz_8_8, R.drawable.zz_9_1, R.drawable.zz_9_2, R.drawable.zz_9_3, R.drawable.zz_9_4,
		R.drawable.zz_9_5, R.drawable.zz_9_6, R.drawable.zz_9_7, R.drawable.zz_9_8, R.drawable.zz_player_1, R.drawable.zz_player_2,
		R.drawable.zz_player_3, R.drawable.zz_player_4, R.drawable.zz_player_5, R.drawable.zz_player_6, R.drawable.zz_player_7,
		R.drawable.zz_player_8};
	/**
	 * Frame counter for the title screen's bobbing arrows. Only bits 2 and up matter, so the
	 * arrows move every four frames.
	 */
	private int anime_allow;
	int launch;
	/**
	 * sys_count holds the milliseconds between the start of the previous frame and the end of the
	 * current one, as measured in run().
	 */
	int sys_count,dl_count;

	/**
	 * Hands of the four seats as [seat][slot], with seat 0 the human player. Values are suits 1 to
	 * 4, and the deck holds four cards of each suit.
	 */
	private static int[][] p_card_no=new int[4][4];
	/**
	 * Display state per card: 0 face down, 1 face up, 2 not drawn (in flight or not yet dealt).
	 * Arith_paint draws only 0 and 1.
	 */
	private static int[][] p_card_hidn=new int[4][4];
	private static int[] p_hp = new int[4];
	/**
	 * Battle stats per seat: 0 attack, 1 defense, 2 max HP, 3 critical percent, 4 special or
	 * equipped item id (-1 none), 5 AI speed, 6 gold value. Opponents copy all seven columns from
	 * Estate; seat 0's seven columns are saved in Spad.
	 */
	private static int[][] p_state = new int[4][7];
	/**
	 * Finishing order in the grab race, 1 for first up to 4 for last, 0 while still racing. Attack
	 * targets and the target check in step 8 compare these ranks.
	 */
	private static int[] p_get = new int[4];
	/**
	 * Slot each seat passes in the current exchange. p_change_data keeps the card value, so the
	 * chain of Move_Card calls can run after hands have already changed.
	 */
	private static int[] p_card_change = new int[4];
	private static int[] p_change_data = new int[4];
	/**
	 * 1 when a seat's hand is four of a kind (set by Check_Card) or when the player has declared.
	 * Drives the completion marks in Arith_paint.
	 */
	private static int[] p_agari = new int[4];
	private static int[] p_ranking = new int[4];
	private static int[] p_anime = new int[4];
	private static int[] p_anime_time = new int[4];
	/**
	 * Target seat chosen by each attacker for the current hit. The player sets it in step 8; the
	 * AI sets it at the wind-up moment in step 9.
	 */
	private static int[] p_attack = new int[4];
	private static int[] p_target = new int[4];
	/**
	 * Remaining hits for each seat in the current attack turn, set per deal from the id in column
	 * 4: 38 gives 1 to 5, 52 gives 2, anything else 1.
	 */
	private static int[] p_at_count = new int[4];
	/**
	 * Opponent grab timing. Speed is how many race ticks pass between shifts of the table bit,
	 * point counts ticks, and table holds a single set bit that is shifted right; the seat grabs
	 * when the bit reaches bit 0.
	 */
	private static int[] p_ai_speed = new int[4];
	private static int[] p_ai_table = new int[4];
	private static int[] p_ai_point = new int[4];
	/**
	 * Width in gauge units of the red recent-damage segment drawn after the HP bar. Game_Main
	 * shrinks it by one each frame.
	 */
	private static int[] p_damege = new int[4];
	/**
	 * Number of cards already dealt to each seat during the deal animation. Card_Shuffle uses it
	 * as the next slot to reveal.
	 */
	private static int[] p_card_stock = new int[4];
	/**
	 * Attack order table filled during the race. The k-th grabber is stored at index 4 - k (first
	 * at 3, second at 2, third at 1). Step 9 reads p_agari_list[4 - p_battle_turn] with turns 3,
	 * 2, 1, so third place attacks first and first place last.
	 */
	private static int[] p_agari_list = new int[4];
	/**
	 * Five flying card sprites in logical 240-wide units. Sprites 0 to 3 are each seat's passed or
	 * dealt card; sprite 4 is the deck position the deal sprites return to. p_cf 1 means the
	 * sprite is drawn.
	 */
	private static int[] p_cf = new int[5];
	private static int[] p_cx = new int[5];
	private static int[] p_cy = new int[5];
	/**
	 * Gold multiplier per stage, in tenths: a defeated opponent is worth Estate gold * StageState
	 * / 10. A value of 10 leaves the gold unchanged and 20 doubles it.
	 */
	private static int[] StageState = new int[8];
	/**
	 * Drop table per character: three candidate item ids, with -1 meaning nothing. Read in step 11
	 * after that character is knocked out.
	 */
	private static int[][] p_setitem = new int[15][3];
	/**
	 * One flag per rare opponent (characters 12 to 14) placed into the current stage whose intro
	 * has not yet played. Step 13 clears them one at a time.
	 */
	private static int[] g_rea_flag=new int[3];
	private static int[] WesKey = new int[]{1,2,3,4,5,6};

	/* 各行: {名前, 説明} */
	private static String[][] Shop_Name={
			{"ぬの手袋","庶民の手袋"},
			{"皮手袋","ちょっと高級に見える手袋",},
			{"てつの小手","鉄でできた頑丈な小手"},
			{"貴族の手袋","貴族の間で流行の手袋"},
			{"黒い手袋","シックな感じで人気も高い"},
			{"白い手袋","シルクを使用しており、肌触りが人気"},
			{"騎士の小手","隊長クラスの兵士が身につける小手"},
			{"勇者の小手","王族の小手をモチーフに作られた小手"},
			{"貯金箱","負けてもお金が減らない"},
			{"金庫","負けてもお金が減らない"},
			{"鉄壁の金庫","負けてもお金が減らない"},
			{"ナックル","あなたのパンチ力が強化されるでしょう"},
			{"聖なる魔よけ","持ってると災いから身を守れる"},
			{"銀の小手","攻撃防御共に最高クラス"},
			{"幸運のお守り","戦利品の獲得率が上がる"},
			{"超幸運のお守り","戦利品の獲得率が大幅に上がる"},
			{"ダイヤの小手","ものすごく高価"},
			{"怒りの鉄拳","順位関係なく殴れる（ただし上位の人だと攻撃力が下がる"},
			{"どくろキラー","順位４番の人に大ダメージ、その他はダメージが落ちる"},
			{"精霊のよろい","精霊の力で一時的の防御力が上がる時がある"},
			{"かってえ鎧","かっち、かってえ鎧"},
			{"不幸の腕輪","攻撃力２倍　勝利してもらえるお金が大幅に減る"},
			{"一撃ナックル","クリティカル率が高い"},
			{"おやじのゲンコツ","なぜか痛い"},
			{"火事場ナックル","HPが少ないほど攻撃力アップ "},
			{"盗賊の小手","叩いた相手からお金を盗む"},
			{"お姉さんのナックル","相手を瀕死にする（瀕死の相手にはとどめをさす）"},
			{"モルドバンハット","敵から狙われにくくなる"},
			{"チョセンのネクタイ","ちょっと高そうなネクタイ"},
			{"バロスキーの法衣","もらえる賞金が２倍になる"},
			{"カブラピターバン","カブラピのお気に入りのターバン"},
			{"ツェイユーの帽子","安そうに見えて超高い帽子"},
			{"グヌーンのメガネ","金縁のメガネ"},
			{"ヒャエルの剣","貫通ダメージを与える"},
			{"ナババビの拳","すべてを１撃で粉砕する"},
			{"リッツのネクタイ","最高級のネクタイらしい"},
			{"ロゼイユの鎧","歴戦の騎士のよろい"},
			{"グラ１２世の肖像","本物と見間違うくらい完成度は高い"},
			{"アージースーツ","連続攻撃ができるようになる"},
			{"ゼリュードの秘伝書","戦利品１００％手に入れる"},
			{"マーデラス勲章","賞金が２倍になる"},
			{"赤い指輪","やつに出会える？"},
			{"赤い日記","やつに出会える？"},
			{"赤い時計","やつに出会える？"},
			{"よこだけどたて","硬い盾"},
			{"６ｋハンマー","重い武器"},
			{"トゲトゲグローブ","これで殴られるとかなり痛い"},
			{"コルトパイソン","もおグローブじゃないし！"},
			{"ニトログリセリン","周りにも被害がでる？"},
			{"天使の腕輪","攻撃するとHPが少し回復する"},
			{"金の小手","賞金が３倍になる"},
			{"ジェットナックル","ジェットの力を利用、手がちぎれないのか？"},
			{"風の護符","あなたのすばやさが２倍になる"},
			{"最強のナックル","２番目に強いナックル"},
			{"デスナックル","死者の数で強化される"},
			{"うらみのナックル","やつに復讐を！"},
			{"うすのろ覇者の証","あなた最強！"},
				};
	/* Shop_Name と同じ並び、各行6項目 */
	private static int[][] Shop_State={
			{2,1,0,0,0,100},
			{5,0,0,0,0,200},
			{10,5,0,0,0,400},
			{5,10,5,0,0,500},
			{15,5,5,0,0,1000},
			{5,15,10,0,0,1000},
			{15,10,5,0,0,1500},
			{20,20,0,0,0,2000},
			{0,5,0,0,0,300},
			{5,10,10,0,0,2000},
			{20,25,20,0,0,5000},
			{25,10,0,0,0,3000},
			{0,10,20,0,0,5000},
			{30,20,10,5,0,12000},
			{20,0,5,5,0,10000},
			{30,5,10,5,0,30000},
			{40,30,0,0,0,50000},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{20,10,0,0,0,0},
			{15,50,0,0,0,0},
			{10,0,0,0,0,0},
			{10,0,0,70,0,0},
			{40,-10,0,5,0,0},
			{0,0,0,0,0,0},
			{10,20,0,0,0,0},
			{1,20,0,0,0,0},
			{5,10,10,5,0,0},
			{5,5,5,5,0,0},
			{5,-5,0,0,0,0},
			{10,20,5,5,0,0},
			{5,15,15,5,0,0},
			{5,10,10,0,0,0},
			{15,-5,0,0,0,0},
			{70,-50,-10,20,0,0},
			{20,20,20,10,0,0},
			{10,20,50,0,0,0},
			{30,20,25,0,0,0},
			{15,10,10,10,0,0},
			{20,20,0,20,0,0},
			{25,25,50,20,0,0},
			{30,10,0,0,0,0},
			{55,20,0,0,0,0},
			{50,20,0,0,0,0},
			{25,30,25,0,0,10000},
			{30,10,0,10,0,10000},
			{35,15,0,25,0,30000},
			{50,-10,0,5,0,25000},
			{25,25,0,20,0,30000},
			{25,25,25,5,0,30000},
			{25,10,25,5,0,20000},
			{55,-15,0,10,0,30000},
			{15,0,0,20,0,25000},
			{60,40,25,10,0,99999},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{100,100,50,90,0,0},
			};
	/**
	 * Ownership flags indexed like Shop_Name and Shop_State, set to 1 once an item is bought,
	 * dropped or given; saved at Spad[150..206]. In Shop_State, columns 0 to 3 add to attack,
	 * defense, max HP and critical, and column 5 is the price; row 0 adds 2 attack and 1 defense
	 * for 100 gold. The first shop lists rows 0 to 16, the second rows 44 to 53.
	 */
	private static byte[] p_stock_item = new byte[57];
	/**
	 * Compact list of owned item ids in ascending order, rebuilt by Game_State each time the
	 * equipment list opens. Only the first state_item_count entries are valid.
	 */
	private static byte[] p_stock_item_view = new byte[57];
	private static String[] p_name= new String[4];
	/**
	 * Character table copied from cEstate. Columns 0 to 3 are as in p_state, 4 is the character's
	 * special item id, 5 the AI speed and 6 the gold value. Row 0 is the player, whose gold value
	 * of -50 becomes the loss penalty.
	 */
	private static int[][] Estate=new int[15][7];
	private static int[] StageClr=new int[8];
	private static String[] g_text=new String[4];
	/**
	 * Draw offsets for the 32 sprite frames (4 seats by 8 frames), added to each seat's anchor
	 * point before scaling.
	 */
	private static int[][] Posxy=new int[32][2];
	/**
	 * Frames a seat keeps its hit pose after being struck.
	 */
	private static int P_HIT_TIME=20;
	/**
	 * Frames an attacker keeps its attack pose.
	 */
	private static int P_ATTACK_TIME=80;
	/**
	 * When the step-9 countdown reaches this value, the attacker's target and wind-up pose are
	 * chosen. The hit itself lands when the countdown reaches 0.
	 */
	private static int BATTLE_KAMAE=20;
	/**
	 * Countdown length between two attackers' turns.
	 */
	private static int BATTLE_TIME=100;



	// メイン処理への変数
	private static long sys_time_out;
	/**
	 * Time at which the current frame started, taken at the end of the previous loop pass.
	 */
	private static long sys_time_in;

	/**
	 * Registers for surface callbacks and immediately starts the game thread, which does all
	 * initialisation in System_Init. mapp and con are kept for termination, resources, files and
	 * dialogs.
	 */
	public Main(Arithmetic app,Context c) {
		super(c);
		mapp = app;
		con = c;
		surface_flag = false;
		holder = getHolder();
		holder.addCallback(this);
		holder.setFixedSize(getWidth(), getHeight());
		new Thread(this).start();
	}
	//Menber変数
	private static int p_battle_select;			// プレーヤーが選択したターゲット
	private static int shop_step;					// ショップステップ
	private static int shop_yesno;					// ショップ時の選択
	private float touch_x;	//タッチしたXポイントを記憶
	private float touch_y;		//タッチしたYポイントを記憶
	/**
	 * touch_up, touch_down, touch_select and the soft-key flags are one-shot: onTouchEvent sets
	 * them to 1 and getKeypadState clears them when turning them into key bits.
	 */
	private int touch_up;
	private int touch_down;
	public  int touch_soft1;
	public  int touch_soft2;
	//グラフィック関係
	public void resume() {
		// Lets the game loop run again; while system_sleep is set it only sleeps a second per
		// pass. Also asks Sound_Main to restart the background track once, unless
		// sound_resume_stop is set.
		system_sleep = false;
		sound_resume = 1;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		// g is created later by System_Init on the game thread, so it may still be null here.
		// run() repeats the same setDrawArea call after its wait, which covers that case.
		if(g!=null)g.setDrawArea((getWidth()-DispX) / 2,(getHeight() - DispY) / 2, DispX, DispY);
		surface_flag = true;
	}

		/**
		 * Top-left corner of the logical drawing area on the display: (display size - logical
		 * size) / 2. A 720-wide display with the 480-wide area gives 120.
		 */
		private static int mDspBscX;// デスプレィ基本X座標
		private static int mDspBscY;// デスプレィ基本Y座標
		/**
		 * Display size in pixels, read in System_Init; the mDrwW by mDrwH logical area is centred
		 * inside it.
		 */
		private  int DispX;    // 描画領域のwidth
		private  int DispY;    // 描画領域のhegiht
		/**
		 * Metrics of the size-24 font set in System_Init, used for line spacing throughout
		 * Arith_paint.
		 */
		int mFntH;
		int mFntAsc;

	public void surfaceCreated(SurfaceHolder holder) {
		// Same centring as surfaceChanged; either callback may be the one that releases run() from
		// its wait.
		if(g!=null)g.setDrawArea((getWidth()-DispX) / 2,(getHeight() - DispY) / 2, DispX, DispY);
		surface_flag = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Touches never act directly. Coordinates are kept on DOWN and MOVE; on UP the last stored
	 * position is tested against the hit boxes of the current screen (game_step, then g_step or
	 * shop_step within it). The matching one-shot flags are read as key presses on the next game
	 * frame. Always returns true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//タッチした時の処理
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touch_x=event.getX();
			touch_y=event.getY();
		}

		if (event.getAction()==MotionEvent.ACTION_DOWN ) {
			touch_x=event.getX();
			touch_y=event.getY();
			touch_on=1;
		}

		if (event.getAction()==MotionEvent.ACTION_UP ) {
			// Title: a band 270 to 300 logical units down is split into a left arrow, a centre
			// select and a right arrow zone. The arrows wrap modulo g_title_menu; with 3 entries,
			// right from entry 2 gives 0 and left from 0 gives 2.
			if(game_step==50){
				int px=mDspBscX+90;                  // フォント座標１
				int pw = mDspBscX + 360;                  	 // フォント座標１
				int x = mDspBscX+30*Rsize;                  	 // フォント座標
				int y = mDspBscY+270*Rsize;                  // フォント座標
				int i = x+98*Rsize;						                 // フォント座標
				int h = y+30*Rsize;                  		 // フォント座標
				//決定
				if(px < touch_x && touch_x < pw && y < touch_y && touch_y< h){
					touch_select=1;
				}
				//右矢印
				if(pw < touch_x && touch_x < mDrwW && y < touch_y && touch_y< h){
					top_menu_no++;
					top_menu_no%=g_title_menu;
				}
				//左矢印
				if(0 < touch_x && touch_x < px && y < touch_y && touch_y< h){
					top_menu_no--;
					if(top_menu_no<0){
						top_menu_no=g_title_menu-1;
					}
				}
			}else if(game_step==1200){
				// Stage rows are 25 units apart starting at 79, each 24 units tall, and only rows
				// up to g_stage accept a tap. At scale 1, a tap 110 below mDspBscY hits row 1 (104
				// to 128).
				for(int i=0;i<8;i++){
					int x=mDspBscX+73*Rsize;                  	 // フォント座標
					int y=mDspBscY+(79+25*i)*Rsize;                  // フォント座標
					int w=x + 98*Rsize;						                 // フォント座標
					int h=y+  24*Rsize;                  		 // フォント座標
					if(x < touch_x&&touch_x <w && y < touch_y && touch_y< h &&i<=g_stage){
						p_stage_select=i;
						touch_select=1;
						break;
					}
				}
			}else if(game_step==1100){
				//Shop
				if(shop_step==2){
					//はいいいえ
					if(mDspBscY+45*Rsize<touch_y&&touch_y< mDspBscY +45*Rsize+38*Rsize){
						// Yes/no answer: the first four full-width characters after the left
						// margin mean yes (0), the next four mean no (1), matching the text drawn
						// in shop step 2.
						if(mDspBscX+10*Rsize<touch_x&&touch_x<mDspBscX+10*Rsize+mFntW*4){
							shop_yesno=0;
							touch_select=1;
						}else if(mDspBscX+10*Rsize+mFntW*4<touch_x&&touch_x<mDspBscX+10*Rsize+mFntW*8){
							shop_yesno=1;
							touch_select=1;
						}
					}
				}else{
					//上下矢印
					if(img[2]!=null){
						// Taps in the soft-key strip are left to the soft-key check below. Above
						// the first list row means up, below the fifth row means down, and
						// anything between selects.
						if(touch_y <DispY-img[2].getHeight()){
							if(touch_y<mDspBscY+145*Rsize+mFntAsc-(mFntH+4)){
								touch_up=1;
							}else if(mDspBscY+145*Rsize+mFntAsc+(mFntH+4)*5<touch_y){
								touch_down=1;
							}else{
								touch_select=1;
							}
						}
					}
				}
			}
			else if(game_step==1000){
				//上下矢印
				int  y =mDspBscY+5*Rsize+mFntH+8;                  // フォント座標
				// Same three-zone scheme for the equipment list, with y at the top of the first
				// row.
				if(img[2]!=null){
					if(touch_y <DispY-img[2].getHeight()){
						if(y>touch_y){
							touch_up=1;
						}else if(y+(mFntH+4)*5<touch_y){
							touch_down=1;
						}else{
							touch_select=1;
						}
					}
				}
			}
			else if(game_step==60){
				// In battle the meaning of a tap depends on the round step. Step 2 needs a tap in
				// the lower area; step 3 picks one of four card columns, or above the lower area
				// raises touch_up, which KeyPush reads as key 13 to declare. Step 6 uses the upper
				// area for key 13 to grab, step 8 splits the top strip into thirds for opponents 1
				// to 3, and other steps take any tap as select.
				if(g_step==2){
					//ＢＡＭＥＮ
					if(mDspBscY+240*Rsize<touch_y&&touch_y<mDspBscY+320*Rsize){
						touch_select=1;
					}
				}else if(g_step==3){
					//カード選択
					int c_top=  mDspBscX+40*Rsize;
					// Card columns start 40 units in and are 40 wide, the same positions where
					// Arith_paint draws the player's cards.
					int c_next=40*Rsize;
					if(mDspBscY+240*Rsize<touch_y&&touch_y<mDspBscY+320*Rsize){
						for(int i=0;i<4;i++){
							if(c_next*i+c_top<touch_x&&touch_x<c_next*i+c_top+c_next){
								p_select_card=i;
								touch_select=1;
								break;
							}
						}
					}else if(mDspBscY+240*Rsize >touch_y){
						touch_up=1;//カーソル↑
					}
				}
				else if(g_step==6){
					if(mDspBscY <touch_y&&touch_y<mDspBscY+240*Rsize){
						touch_up=1;//カーソル↑
					}
				}
				else if(g_step==8){
					//ターゲット選択
					if(touch_y<mDspBscY+80*Rsize){
						for(int i=0;i<3;i++){
							if(mDrwW/3*i<touch_x&&touch_x<mDrwW/3*(i+1)){
								p_battle_select=i;
								touch_select=1;
								break;
							}
						}
					}
				}else{
					touch_select=1;
				}
			}
			else if(game_step==110){
			// オプション
				int y = mDspBscY+100*Rsize;
				// Option rows are two line heights apart. A tap cycles a volume by 25 modulo 125
				// (50, 75, 100, 0, 25) or toggles the how-to-play flag between 0 and 1.
				int div = (mFntH+4)*2;
				//サウンド音量１
				if(y <touch_y&&touch_y<mFntH+y){
					op_volume1+=25;
					op_volume1%=125;
				//サウンド音量２
				}else if(y+div <touch_y&&touch_y<mFntH+y+div){
					op_volume2+=25;
					op_volume2%=125;
				//初めからゲーム
				}else if(y+div*2 <touch_y&&touch_y<mFntH+y+div*2){
					g_new_game++;
					g_new_game%=2;
				}
			}
			// ソフトキーの動作
			if(game_soft1 != null){
			// Soft keys occupy rectangles the size of img[2] in the bottom corners and react only
			// while their label is non-null. They are tested after the screen zones, so one
			// release can raise both a screen flag and a soft-key flag.
			if(img[2]!=null&& DispY-img[2].getHeight() < touch_y &&
			0<touch_x &&touch_x<img[2].getWidth()){
				touch_soft1=1;
			}
			}
			if(game_soft2 != null){
			if(img[2]!=null&& DispY-img[2].getHeight() < touch_y &&
			DispX- img[2].getWidth() < touch_x &&touch_x<DispX){
				touch_soft2=1;
			}
			}
		}
		return true;
	}

	/**
	 * Game thread body: initialises everything, spins until a surface exists, then handles one
	 * frame per pass. Each frame reads keys, runs the single screen handler chosen by game_step,
	 * then paints and updates sound. Any exception ends the loop, sets game_step to 11111 and
	 * calls mapp.terminate(). While system_sleep is set, as during the exit dialog, a pass only
	 * sleeps one second.
	 */
	public void run() {
		System_Init();
		// Busy-waits until surfaceCreated or surfaceChanged sets surface_flag, so the first
		// setDrawArea and paint happen with a surface present.
		while (!surface_flag) { }
		g.setDrawArea((getWidth()-DispX) / 2,(getHeight() - DispY) / 2, DispX, DispY);
		thread = true;
		while (thread) {
			
				try {
					if (system_sleep) {
						Thread.sleep(1000);
						continue;
					}
					
				// キー入力
				getKey();
				
	            // Dispatch on game_step: 0 splash, 5 load, 50 title, 60 battle, 110 options, 120
	            // key setup, 150 game over, 30 error, 500 wipe, 1100 shop, 1000 equipment, 1200
	            // stage select. Any other value still paints and plays sound.
	            if (game_step == 60) {
	                Game_Main();
	            } else if (game_step==1200) {
	                Game_Stage();
	            } else if (game_step == 0) {
	                Game_Menber();
	            } else if (game_step == 5) {
	                Game_Load();
	            } else if (game_step == 50) {					//titlemain
	                Game_Title();
	            } else if (game_step == 110) {					//Option
	                Option();
	            } else if (game_step == 120) {
	                Key_Conf();
	            } else if (game_step == 150) {				//GAME_OVER
	                Game_Over();
	            } else if (game_step == 30) {				//ERR
	                Game_Err();
	            } else if (game_step == 500) {
	            	//イベント処理 
	                Game_Efect();
	            }else if (game_step == 1100) {
	                // ショップ処理
	                Game_Shop();
	            }
	            else if (game_step == 1000) {
	                // ステータス表示処理
	                Game_State();
	            }
	            // ソフトキーによる処理
	            Set_Soft_Key();
	            // 画面処理
	            Arith_paint();
	            // サウンド処理
	            Sound_Main();
	            Sound_Se();
				} catch (Exception e) {
					// 11111 matches no dispatch branch.
					game_step = 11111;
					thread = false;
					mapp.terminate();
					break;
	            }
	            
	               //実行速度調整
	               sys_time_out = System.currentTimeMillis();
					// ms
	               sys_count = (int)(sys_time_out-sys_time_in);
	               
	               while (sys_count < 1&&sys_count>0) {
	                   sys_time_out = System.currentTimeMillis();
	                   sys_count = (int)(sys_time_out-sys_time_in);
	                   }
	               //ミリ秒
	               sys_time_in = System.currentTimeMillis();
	        }
	}
	public void paint(Graphics g) {

	}


    //ショップ用
    //new game
    private static int		r_top_x,r_hito_y,r_hito2_x,r_bg_y,r_no;
    //state
    private static int		bg_x,bg_y;
    private static int		game_sleep;


    /**
     * Paints one frame in layers. First the screen content, in logical 240-wide units multiplied
     * by Rsize and offset by mDspBscX/Y; then the wipe and pause overlays; then black bands above
     * and below the logical area; then the soft-key buttons at the bottom corners. When g.lock()
     * returns true, the method returns before drawing anything.
     */
    private void Arith_paint() {
		g.setFont(fnt);
		if(g.lock())return;

		g.setColor(Graphics.getColorOfRGB(0, 0, 0));
		g.clear();
		// Splash screen: a white logical area with the image System_Init loaded into img[59].
		if(game_step==0){
			this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
			this.g.fillRect(0*Rsize+mDspBscX,0*Rsize+mDspBscY,240*Rsize,320*Rsize);
			g.drawImage(img[59],45*Rsize+mDspBscX,135*Rsize+mDspBscY);
		}
		//バトル画面
		if(game_step==60){
			// During step 13 the battle scene is skipped entirely. In step 19 it is drawn, then
			// covered by the intro drawn further down.
			if(g_step!=13){
				this.g.setColor(Graphics.getColorOfRGB(255, 255, 255));
				g.drawImage(img[1],bg_x*Rsize+mDspBscX,bg_y*Rsize+mDspBscY);
				// Anchor points of seats 0 to 3 in logical units; Posxy adds the per-frame offset.
				int p_xy[][] =new int[][]{
					{110,239},{65,227},{147,215},{184,229}
				};
				// Draw order 2, 1, 3, 0: seat 0, the player, is drawn last and overlaps the
				// others.
				int p_pri[] = new int[]{2,1,3,0};
				for (int i = 0; i < 4; i++) {
					// Sprite index 59 + seat * 8 + pose matches how Image_Load stores each seat's
					// eight frames.
					this.g.drawImage(img[59+p_pri[i]*8+p_anime[p_pri[i]]],(p_xy[p_pri[i]][0]+Posxy[p_pri[i]*8+p_anime[p_pri[i]]][0])*Rsize+mDspBscX,(p_xy[p_pri[i]][1]+Posxy[p_pri[i]*8+p_anime[p_pri[i]]][1])*Rsize+mDspBscY);
					if((p_pri[i])!=0){
						// Opponents below 30% of max HP show frame 7 on top of their idle pose; 29
						// of 100 HP gives 29 < 30.
						if(((p_hp[p_pri[i]]*100/p_state[p_pri[i]][2])<30) && p_anime[p_pri[i]]==0)
							this.g.drawImage(img[59+p_pri[i]*8+7],(p_xy[p_pri[i]][0]+Posxy[p_pri[i]*8+7][0])*Rsize+mDspBscX,(p_xy[p_pri[i]][1]+Posxy[p_pri[i]*8+7][1])*Rsize+mDspBscY);
					}
					//犬
					if(p_pri[i]==1)this.g.drawImage(img[52],53*Rsize+mDspBscX,143*Rsize+mDspBscY);
				}
				for (int i = 0; i < 4; i++) {
					int pop_x[]=new int[]{78,32,122,194};
					int pop_y[]=new int[]{90,84,79,84};
					// p_anime 1 is the hit pose set on the struck seat in step 9, so the impact
					// mark follows it.
					if(p_anime[p_pri[i]]==1){
						this.g.drawRopLogo(img[17],pop_x[p_pri[i]]*Rsize+mDspBscX,pop_y[p_pri[i]]*Rsize+mDspBscY,200);
					}
				}
				// Opponent names and HP gauges in three columns of mDrwW / 3 each. The gauge row
				// sits one line below the name, rounded down to whole logical units by the / Rsize
				// * Rsize step.
				for (int i = 0; i < 3; i++) {
					g.setColor(Graphics.getColorOfRGB(0,0,0));
					g.drawString (""+p_name[i+1],mDrwW/3*i+mDspBscX,mFntAsc+2+mDspBscY);
					g.drawImage(img[16],(i*80+0)*Rsize+mDspBscX,(mFntH+2)/Rsize*Rsize+mDspBscY);
					Hp((i*80+0),(mFntH+2)/Rsize,p_hp[i+1],p_state[i+1][2],p_damege[i+1]);
				}
				int card_b = (mFntH+2)/Rsize+10;
				for (int i = 1; i < 4; i++) {
					for (int j = 0; j<4; j++) {
						// Face-down cards use img[11] and face-up ones img[11 + suit], the ec1 to
						// ec4 images.
						if(p_card_hidn[i][j]==0)	g.drawImage(img[11],((i-1)*80+j*12+5)*Rsize+mDspBscX, card_b * Rsize+mDspBscY);
						else if(p_card_hidn[i][j]==1)	g.drawImage(img[p_card_no[i][j]+11],((i-1)*80+j*12+5)*Rsize+mDspBscX, card_b * Rsize+mDspBscY);
					}
				}
				//自分の状態
				this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
				// The bottom panel from logical y 240 holds the player's gauge and hand.
				g.fillRop(0*Rsize+mDspBscX,240*Rsize+mDspBscY,mDrwW,mDrwH-240,200);
				this.g.setColor(Graphics.getColorOfRGB( 255, 255, 255));
				g.drawString ("YOU",10*Rsize+mDspBscX,245*Rsize+mFntAsc+mDspBscY);
				g.drawImage(img[16],60*Rsize+mDspBscX,245*Rsize+mDspBscY);
				Hp(60,245,p_hp[0],p_state[0][2],p_damege[0]);
				// Outside target choice (step 8) the hand is shown. In step 3 the card under
				// p_select_card is raised by 20 units; otherwise cards follow p_card_hidn, with
				// img[3] as the back and img[3 + suit] as the face.
				if(g_step!=8){

					for (int i = 0; i < 4; i++) {
						if (g_step==3)	{
							if (i == p_select_card) {
								g.drawImage(img[3+p_card_no[0][i]],(40+i*40)*Rsize+mDspBscX,(((25*Rsize+80)-img[4].getHeight())/2+240-20)*Rsize+mDspBscY);
							} else {
								g.drawImage(img[3+p_card_no[0][i]],(40+i*40)*Rsize+mDspBscX,(((25*Rsize+80)-img[4].getHeight())/2+240)*Rsize+mDspBscY);
							}
						} else if (p_card_hidn[0][i]==0)	g.drawImage(img[3],(40+i*40)*Rsize+mDspBscX,(((25*Rsize+80)-img[3].getHeight())/2+240)*Rsize+mDspBscY);
						else if (p_card_hidn[0][i]==1)	g.drawImage(img[3+p_card_no[0][i]],(40+i*40)*Rsize+mDspBscX,(((25*Rsize+80)-img[4].getHeight())/2+240)*Rsize+mDspBscY);
					}
				}
				else if (g_step==8) {
					// In step 8 the hand is replaced by the first line of the text buffer,
					// centred.
					if(g_text[0] != null){
						g.setColor(Graphics.getColorOfRGB(255, 255, 255));
						String tw = g_text[0];
						g.drawString(tw,(mDrwW-fnt.stringWidth(tw))/2+mDspBscX,280*Rsize+mFntAsc+mDspBscY);
					}
				}
				if(g_step==10){
					// Countdown image for step 10. p_auto_open starts at 89, so 89 to 60 show
					// img[10], 59 to 30 img[9] and 29 to 1 img[8].
					if(((p_auto_open/30)+1)>0 && ((p_auto_open/30)+1) < 4)g.drawImage(img[8+(p_auto_open/30)],(40+120)*Rsize+mDspBscX,(224+16)*Rsize+mDspBscY);
				}
				// Flying card sprites from the deal and exchange animations, always drawn as
				// backs.
				for(int k=0;k<5;k++){
					if(p_cf[k]==1)
						g.drawImage(img[11],p_cx[k]*Rsize+mDspBscX,p_cy[k]*Rsize+mDspBscY);
				}
				// During the race, waiting and targeting, rank badges img[18 + rank - 1] appear
				// over seats that have grabbed. Until anyone has, the completion mark img[41]
				// shows over seats with p_agari set.
				if(g_step==6 || g_step==8 || g_step==7){
					int p_cx2[]=new int[]{70,16,122,174};
					int p_cy2[]=new int[]{58,44,43,49};
					boolean done_flag=false;
					for (int i = 0; i < 4; i++) {
						if(p_get[i] > 0){
							g.drawImage(img[18+p_get[i]-1],	p_cx2[i]*Rsize+mDspBscX,p_cy2[i]*Rsize+mDspBscY);
							done_flag=true;
						}
					}
					if(done_flag==false){
						for (int i = 0; i < 4; i++) {
							if(p_agari[i]==1){
								g.drawImage(img[41],	p_cx2[i]*Rsize+mDspBscX,p_cy2[i]*Rsize+mDspBscY);
							}
						}
					}
				}
				// After a false declaration, p_miss holds the opponent chosen to punish the
				// player, and that seat gets the miss mark.
				if(p_miss > 0){
					int p_cx2[]=new int[]{70,16,122,174};
					int p_cy2[]=new int[]{58,44,43,49};
						for (int i = 0; i < 4; i++) {
							if(p_agari[i]==1){
								g.drawImage(img[41],	p_cx2[i]*Rsize+mDspBscX,p_cy2[i]*Rsize+mDspBscY);
							}
							if(p_miss==i){
								g.drawImage(img[42],	p_cx2[i]*Rsize+mDspBscX,p_cy2[i]*Rsize+mDspBscY);
							}
						}
				}
				// The result panel slides in from the right by p_end_trop_x. It lists defeated
				// opponents, the drop, the multi-knockout bonus, the prize or penalty, and the
				// player's gold.
				if(g_step==11){//エンドロップ
					int w=240;
					int h=200;
					int border_line=20;
					int posx = border_line*Rsize;
					int posy = 60*Rsize;
					int mesh=mFntH+12;
					g.setColor(Graphics.getColorOfRGB(0, 0, 0));
					g.fillRop(posx+p_end_trop_x+mDspBscX,border_line+mDspBscY,w-border_line*2,h,200);
					g.setColor(Graphics.getColorOfRGB(255, 255, 255));
					g.fillRect(posx+p_end_trop_x+mDspBscX,border_line+mDspBscY,w*Rsize-posx*2,2);//上
					g.fillRect(posx+p_end_trop_x+mDspBscX,h*Rsize+border_line-2+mDspBscY,w*Rsize-posx*2,2);//下
					g.fillRect(posx+p_end_trop_x+mDspBscX,border_line+mDspBscY,2,h*Rsize);//左
					g.fillRect(posx+p_end_trop_x+(w*Rsize-posx*2)-2+mDspBscX,border_line+mDspBscY,2,h*Rsize);//右
					posx = 30*Rsize;
					g.setColor(Graphics.getColorOfRGB(255, 255,255));
					if(g_win != 1){
						g.drawString("倒した相手：",	posx+p_end_trop_x+mDspBscX,posy+mDspBscY);
						int haicyo_cnt=0;
						for(int i=1;i<4;i++){
							if(p_hp[i]<=0){
								g.drawString (""+p_name[i],	(120*Rsize+p_end_trop_x)+mDspBscX,posy+mDspBscY);
								posy=posy+mesh;
								haicyo_cnt++;
							}
						}
						// Pads the list to three rows so later lines stay in place whatever the
						// number of knockouts; one knockout adds two empty rows.
						posy=posy+(3-haicyo_cnt)*mesh;
						if(g_get_item!=-1){
							g.drawString ("戦利品獲得："+Shop_Name[g_get_item][0],	posx+p_end_trop_x+mDspBscX,posy+mDspBscY);
						}
						posy=posy+mesh;
						if(haicyo_cnt>1){
							g.drawString (haicyo_cnt+"人同時ボーナス",	posx+p_end_trop_x+mDspBscX,posy+mDspBscY);
							g.drawString ("× "+haicyo_cnt,	(w-border_line*2)*Rsize-mFntW*2+p_end_trop_x+mDspBscX,posy+mDspBscY);
						}
						posy=posy+mesh;
						g.drawString ("賞金:",	posx+p_end_trop_x+mDspBscX,posy+mDspBscY);
						// Numbers are right-aligned by their Get_Digit count, half a full-width
						// character per digit.
						int dgts = Get_Digit(g_get_gold);
						g.drawString(g_get_gold+" G",((w-border_line*2)*Rsize)-mFntW*dgts/2-mFntW+p_end_trop_x+mDspBscX,posy+mDspBscY);
						posy=posy+mesh;

					}else{
						g.drawString("あなたの負けです",	posx+p_end_trop_x+mDspBscX,posy+mDspBscY);
						posy=posy+mesh;
						g.drawString("ペナルティ:",	posx+p_end_trop_x+mDspBscX,posy+mDspBscY);
						int dgts = Get_Digit(g_get_gold);
						g.drawString(g_get_gold+" G",((w-border_line*2)*Rsize)-mFntW*dgts/2-mFntW+p_end_trop_x+mDspBscX,posy+mDspBscY);
						posy=posy+mesh;
					}
					g.drawString("所持金",	posx+p_end_trop_x+mDspBscX,posy+mDspBscY);
					int dgts = Get_Digit(p_gold);
					g.drawString(p_gold+" G",((w-border_line*2)*Rsize)-mFntW*dgts/2-mFntW+p_end_trop_x+mDspBscX,posy+mDspBscY);
					posy=posy+mesh;
				}
			}
			// Rare-opponent intro. Two copies of the background, 320 units apart, scroll by r_bg_y
			// so it wraps seamlessly. The other images follow the positions and flags that the
			// step-19 timeline in Game_Main sets.
			if(g_step==19){
				g.drawImage(img[26],0*Rsize+mDspBscX,(-r_bg_y)*Rsize+mDspBscY);
				g.drawImage(img[26],0*Rsize+mDspBscX,(-r_bg_y+320)*Rsize+mDspBscY);
				g.drawImage(img[27],-r_top_x*Rsize+mDspBscX,87*Rsize+mDspBscY);
				g.drawImage(img[31+r_no],(r_hito2_x+80)*Rsize+mDspBscX,87*Rsize+mDspBscY);
				g.setColor(Graphics.getColorOfRGB(0, 0, 0));
				g.fillRect(0*Rsize+mDspBscX,0*Rsize+mDspBscY,240*Rsize,88*Rsize);
				if(r_name_flag){
					g.drawImage(img[25],0*Rsize+mDspBscX,(20+20)*Rsize+mDspBscY);
					g.drawImage(img[34+r_no],100*Rsize+mDspBscX,(30+20)*Rsize+mDspBscY);
				}
				g.drawImage(img[28+r_no],0*Rsize+mDspBscX,(r_hito_y+35)*Rsize+mDspBscY);
				g.fillRect(0*Rsize+mDspBscX,232*Rsize+mDspBscY,240*Rsize,88*Rsize);
				if(r_text_flag) g.drawImage(img[37+r_no],(10+1)*Rsize+mDspBscX,(220+20)*Rsize+mDspBscY);
			}

			// While the tutorial flag is 0, the whole battle screen is covered by the how-to-play
			// text. Entries 7 and 11 are red, and each line is centred by its measured width.
			if(g_new_game==0){
				this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
				g.fillRect(0*Rsize+mDspBscX,0*Rsize+mDspBscY,240*Rsize,320*Rsize);
				int mesh=mFntAsc+40;
				String txt[] = new String[13];
				txt[0]="うすのろの遊び方";
				txt[1]="";
				txt[2]="それぞれに４枚カードが配られます";
				txt[3]="画面にタッチすると、カードが開き";
				txt[4]="ゲーム開始です";
				txt[5]="交換するカードを、タッチして選び";
				txt[6]="右隣の人へ渡します";
				txt[7]="同じマークを４枚揃えて下さい";
				txt[8]="";
				txt[9]="揃った人はソロッタと、宣言します";
				txt[10]="いづれかのプレイヤーが宣言したら";
				txt[11]="画面中央をタッチして下さい";
				txt[12]="順位が表示され上がりとなります。";
				for(int i=0;i<txt.length;i++){
					this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
					if(i==7||i==11)	this.g.setColor(Graphics.getColorOfRGB(255, 0, 0));
					int new_mFntW=(mDrwW-fnt.stringWidth(txt[i]))/2;
					g.drawString(""+txt[i], mDspBscX+new_mFntW, mDspBscY+mesh);
					mesh=mesh+mFntH+6;
				}
			}
		}
		// Title: the centre band shows img[53 + top_menu_no] with its name. top_menu_no has to
		// stay below six, the size of menu_name.
		if(game_step==50){
			g.drawImage(img[23],0*Rsize+mDspBscX,0*Rsize+mDspBscY);
			this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
			// The arrows are pushed 5 units outwards on alternate four-frame periods: (anime_allow
			// >> 2) % 2 is 0 for frames 0 to 3 and 1 for frames 4 to 7.
			anime_allow++;
			// 左右の矢印を揺らす
			g.drawString("＜",90-(anime_allow>>2)%2*5+mDspBscX,mFntAsc+560-4+mDspBscY);
			g.drawString("＞",(anime_allow>>2)%2*5+370+mDspBscX,mFntAsc+560-4+mDspBscY);
			g.drawImage(img[53+top_menu_no],70*Rsize+mDspBscX,280*Rsize+mDspBscY);
			String menu_name[] = new String[]{"ステージ","オプション","WEB","装備","ショップ","ショップ２"};
			this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			g.drawString(menu_name[top_menu_no],(mDrwW-fnt.stringWidth(menu_name[top_menu_no]))/2+mDspBscX,280*Rsize+mFntAsc+mDspBscY);
		}
		//status
		if(game_step==1000){
			// Equipment screen: current totals are base stats plus the equipped item's Shop_State
			// bonuses, recomputed each frame. p_state[0] holds base stats here because
			// Image_Load(10) reset them.
			g.drawImage(img[22],0*Rsize+mDspBscX,0*Rsize+mDspBscY);
			g.drawImage(img[51],50*Rsize+mDspBscX,35*Rsize+mDspBscY);
			this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
			int status_pos_y=147*Rsize+mFntAsc;
			int status_pos_no=24*Rsize;

			if(p_state[0][4]!=-1) g.drawString("装備 : "+Shop_Name[p_state[0][4]][0], 50*Rsize+mDspBscX,status_pos_y+mDspBscY);
			else g.drawString("装備 : "+"なし", 50*Rsize+mDspBscX,status_pos_y+mDspBscY);
			status_pos_y=status_pos_y+status_pos_no;
			int dgts = Get_Digit(p_gold);
			g.drawString(p_gold+" G",(180*Rsize)-mFntW*dgts/2-mFntW+mDspBscX,status_pos_y+mDspBscY);
			status_pos_y=status_pos_y+status_pos_no;
		    int pos_nzrl=180*Rsize;
			for(int i=0;i<4;i++){
				pos_nzrl=180*Rsize;
				this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
				// With the list open, a preview of base plus highlighted item is drawn on the
				// right, coloured against the current total: cyan when higher, red when lower,
				// white when equal. Base attack 25 with row 0 equipped (+2) gives 27, and
				// highlighting row 1 (+5) previews 30 in cyan.
				if(state_open==1&&state_item_count!=0){
					pos_nzrl=160*Rsize;
					dgts = Get_Digit(p_state[0][i]+Shop_State[p_stock_item_view[shop_view+state_allow]][i]);
					g.drawString(" → ",mDspBscX+pos_nzrl,mDspBscY+status_pos_y);
					int lst = p_state[0][i]+Shop_State[p_stock_item_view[shop_view+state_allow]][i];
					int st = p_state[0][4]==-1?p_state[0][i]:p_state[0][i]+Shop_State[p_state[0][4]][i];
					if(lst == st)
						this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
					else if(lst < st)
						this.g.setColor(Graphics.getColorOfRGB(255, 0, 0));
					else
						this.g.setColor(Graphics.getColorOfRGB(0, 255, 255));
					g.drawString(""+(p_state[0][i]+Shop_State[p_stock_item_view[shop_view+state_allow]][i]),pos_nzrl+3*2+mFntW*3-mFntW*dgts/2+mDspBscX,mDspBscY+status_pos_y);
				}
				this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
				if(p_state[0][4]==-1){
					dgts = Get_Digit(p_state[0][i]);
					g.drawString(""+p_state[0][i],(pos_nzrl-mFntW*dgts/2)+mDspBscX,mDspBscY+status_pos_y);
				}else{
					dgts = Get_Digit(p_state[0][i]+Shop_State[p_state[0][4]][i]);
					g.drawString(""+(p_state[0][i]+Shop_State[p_state[0][4]][i]),(pos_nzrl-mFntW*dgts/2)+mDspBscX,mDspBscY+status_pos_y);
				}
				status_pos_y=status_pos_y+status_pos_no;
			}
			if(state_open==1){
				int mesh=5*Rsize;
				g.setColor(Graphics.getColorOfRGB(0, 0, 0));
				g.fillRect(20*Rsize+mDspBscX,mFntH+4+mesh+mDspBscY,200*Rsize,(mFntH+2)*8);
				g.setColor(Graphics.getColorOfRGB(255, 255,255));
				g.fillRect(18*Rsize+mDspBscX,(mesh-2+(mFntH+4))/Rsize*Rsize+mDspBscY,204*Rsize,2*Rsize);
				g.fillRect(18*Rsize+mDspBscX,((mesh-2+(mFntH+4))/Rsize+(((mFntH+2)*8+4)/Rsize-2))*Rsize+mDspBscY,204*Rsize,2*Rsize);
				g.fillRect(18*Rsize+mDspBscX,(mesh-2+(mFntH+4))/Rsize*Rsize+mDspBscY,2*Rsize,((mFntH+2)*8+4)/Rsize*Rsize);
				g.fillRect(220*Rsize+mDspBscX,(mesh-2+(mFntH+4))/Rsize*Rsize+mDspBscY,2*Rsize,((mFntH+2)*8+4)/Rsize*Rsize);
				int posx=(mDrwW-fnt.stringWidth("装備"))/2;
				g.setColor(Graphics.getColorOfRGB(0, 0, 0));
				g.fillRect(posx-2*mFntW+mDspBscX,mesh+mDspBscY,6*mFntW,mFntH+8);
				g.setColor(Graphics.getColorOfRGB(255, 255,255));
				g.fillRect((posx-2*mFntW)/Rsize*Rsize+mDspBscX,(mesh)/Rsize*Rsize+mDspBscY,(6*mFntW)/Rsize*Rsize,2*Rsize);
				g.fillRect((posx-2*mFntW)/Rsize*Rsize+mDspBscX,(mesh/Rsize+((mFntH+8)/Rsize+2)-2)*Rsize+mDspBscY,(6*mFntW)/Rsize*Rsize,2*Rsize);
				g.fillRect((posx-2*mFntW)/Rsize*Rsize+mDspBscX,mesh/Rsize*Rsize+mDspBscY,2*Rsize,((mFntH+8)/Rsize+2)*Rsize);
				g.fillRect((posx-2*mFntW)/Rsize*Rsize+(6*mFntW)/Rsize*Rsize-2*Rsize+mDspBscX,mesh/Rsize*Rsize+mDspBscY,2*Rsize,((mFntH+8)/Rsize+2)*Rsize);
				g.drawString("装備",posx+mDspBscX,mesh+2+mFntAsc+Rsize+Rsize+mDspBscY);
				mesh=mesh+mFntH+8;
				// The frame and title box are always drawn; the description box and list only when
				// something is owned.
				if(state_item_count==0) {
					this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
					g.drawString("なにももってない",30*Rsize+mDspBscX,mFntAsc+mesh+(mFntH)+2+mDspBscY);
				}
				else {
					g.setColor(Graphics.getColorOfRGB(0, 0, 0));
					g.fillRect((20-0)*Rsize+mDspBscX,(mesh+(mFntH+2)*8)+mDspBscY,200*Rsize,(mFntH+2)*3);
					g.setColor(Graphics.getColorOfRGB(255, 255,255));
					g.fillRect(18*Rsize+mDspBscX,((mesh-2+(mFntH+2)*8))/Rsize*Rsize+mDspBscY,204*Rsize,2*Rsize);
					g.fillRect(18*Rsize+mDspBscX,((mesh-2+(mFntH+2)*8)/Rsize+((mFntH+2)*3/Rsize)-2)*Rsize+mDspBscY,204*Rsize,2*Rsize);
					g.fillRect(18*Rsize+mDspBscX,((mesh-2+(mFntH+2)*8))/Rsize*Rsize+mDspBscY,2*Rsize,((mFntH+2)*3)/Rsize*Rsize);
					g.fillRect(220*Rsize+mDspBscX,((mesh-2+(mFntH+2)*8))/Rsize*Rsize+mDspBscY,2*Rsize,((mFntH+2)*3)/Rsize*Rsize);
					String set_str[] = new String[]{Shop_Name[p_stock_item_view[shop_view+state_allow]][1],""};
					// Descriptions longer than 14 characters are split at 14 onto a second line;
					// anything beyond that also goes on the second line.
					if(Shop_Name[p_stock_item_view[shop_view+state_allow]][1].length()>14){
						set_str[0]=Shop_Name[p_stock_item_view[shop_view+state_allow]][1].substring(0, 14);
						set_str[1]=Shop_Name[p_stock_item_view[shop_view+state_allow]][1].substring(14);
					}
					g.drawString(""+set_str[0],25*Rsize+mDspBscX,((mesh+(mFntH+2)*8)+mFntAsc+mFntH/2)+mDspBscY);
					g.drawString(""+set_str[1],25*Rsize+mDspBscX,((mesh+(mFntH+2)*8)+mFntAsc+mFntH/2+mFntH+2)+mDspBscY);
					this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
					g.drawString ("△",mDrwW/2-mFntW/2+mDspBscX,mesh+mFntAsc+mDspBscY);
					mesh=mesh+mFntH+2;
					g.setColor(Graphics.getColorOfRGB(128, 0,0));
					// The highlight bar sits at state_allow, the cursor row inside the five
					// visible rows; shop_view is the scroll offset.
					g.fillRect(30*Rsize+mDspBscX,(state_allow*(mFntH+4))+mesh-2+mDspBscY,180*Rsize,mFntH+4);
					int count=0;
					// Up to five owned items from shop_view. The equipped one is grey, and ids
					// below 10 get a leading zero, so 7 shows as No.07.
					for(int i=shop_view;i<state_item_count && count < 5;i++){
						if(p_state[0][4]==p_stock_item_view[i])	this.g.setColor(Graphics.getColorOfRGB(128, 128, 128));
						else this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
						if(p_stock_item_view[i]<10) g.drawString ("No.0"+p_stock_item_view[i]+" "+Shop_Name[p_stock_item_view[i]][0],40*Rsize+mDspBscX,mFntAsc+mesh+mDspBscY);
						else g.drawString ("No."+p_stock_item_view[i]+" "+Shop_Name[p_stock_item_view[i]][0],40*Rsize+mDspBscX,mFntAsc+mesh+mDspBscY);
						mesh=mesh+(mFntH+4);
						count++;
					}
					// Recomputes the position below the fifth row from scratch, so the down marker
					// does not depend on how many rows were drawn.
					mesh=5*Rsize+mFntH+8+mFntH+2+(mFntH+4)*5;
					this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
					g.drawString ("▽",(mDrwW/2-mFntW/2)+mDspBscX,(mFntAsc+mesh)+mDspBscY);
				}
			}
		}
		if(game_step==1200){
			g.drawImage(img[22],0*Rsize+mDspBscX,0*Rsize+mDspBscY);
			// The stage card image is cropped to 69 + 25 * g_stage units tall, so one more row
			// appears per unlocked stage.
			g.drawImage(img[40],73*Rsize+mDspBscX,35*Rsize+mDspBscY,0,0,94*Rsize ,(69+g_stage*25)*Rsize);
			g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			for(int i=0;i<=g_stage;i++) g.drawString("ステージ"+(i+1),80*Rsize+mDspBscX,(79+25*i)*Rsize+(24*Rsize-mFntH)/2+mFntAsc+mDspBscY);
		}
		if(game_step==110){
			g.drawImage(img[22],0*Rsize+mDspBscX,0*Rsize+mDspBscY);
			g.drawImage(img[24],100*Rsize+mDspBscX,35*Rsize+mDspBscY);
			int mst_top=100*Rsize;
			int mesh=(mFntH+4)*2;
			int border_line=10*7;
			int mstx=border_line*Rsize;
			int msw=(240*Rsize)-border_line*2*Rsize;
			int st_x=(240*Rsize)-(border_line+10)*Rsize;
			g.setColor(Graphics.getColorOfRGB(255, 255, 255));
			mst_top=mst_top+mFntAsc;
			g.drawString ("BGM音量",mstx+mDspBscX,mst_top+mDspBscY);
			int dgts = Get_Digit(op_volume1);
			g.drawString(""+op_volume1,st_x-mFntW*dgts/2+mDspBscX,mst_top+mDspBscY);
			mst_top=mst_top+mesh;
			g.drawString ("効果音音量",mstx+mDspBscX,mst_top+mDspBscY);
			dgts = Get_Digit(op_volume2);
			g.drawString(""+op_volume2,st_x-mFntW*dgts/2+mDspBscX,mst_top+mDspBscY);
			mst_top=mst_top+mesh;
			g.drawString ("遊び方表示",mstx+mDspBscX,mst_top+mDspBscY);
			// Shown as ON while the tutorial flag is 0.
			if(g_new_game==0) g.drawString ("ON",st_x-mFntW+mDspBscX,mst_top+mDspBscY);
			else g.drawString ("OFF",st_x-mFntW/2*3+mDspBscX,mst_top+mDspBscY);
			mst_top=mst_top+mesh;
		}
		//武器店
		if(game_step==1100){
			// Shop: shopkeeper 0 has a mouth overlay while talking plus blinking eyes; shopkeeper
			// 1 has only eyes.
			g.drawImage(img[45],0*Rsize+mDspBscX,0*Rsize+mDspBscY);
			if(shop_hito_no==0){
				g.drawImage(img[46],152*Rsize+mDspBscX,0*Rsize+mDspBscY);
				// The mouth image shows on alternate eight-frame periods of shop_mouth and stops
				// after the four open-close cycles counted by Game_Shop.
				if((shop_mouth>>3)%2>0 && shop_mouth_count < 4)g.drawImage(img[47],172*Rsize+mDspBscX,62*Rsize+mDspBscY);
				if(shop_eyes_flag)g.drawImage(img[49],166*Rsize+mDspBscX,37*Rsize+mDspBscY);
			}else if(shop_hito_no==1){
				g.drawImage(img[43],152*Rsize+mDspBscX,0*Rsize+mDspBscY);
				if(shop_eyes_flag)	g.drawImage(img[44],169*Rsize+mDspBscX,30*Rsize+mDspBscY);
			}
			this.g.setColor(Graphics.getColorOfRGB( 255, 255, 255));
			g.fillRect(0*Rsize+mDspBscX,97*Rsize+mDspBscY,135*Rsize,2*Rsize);
			g.fillRect(0*Rsize+mDspBscX,(97+(mFntH*2/Rsize)-2)*Rsize+mDspBscY,135*Rsize,2*Rsize);
			g.fillRect(0*Rsize+mDspBscX,97*Rsize+mDspBscY,2*Rsize,(mFntH*2/Rsize)*Rsize);
			g.fillRect(135*Rsize-2*Rsize+mDspBscX,97*Rsize+mDspBscY,2*Rsize,(mFntH*2/Rsize)*Rsize);
			g.drawString ("所持金",mDspBscX+10,97*Rsize+(mFntH/2)+mFntAsc+mDspBscY);
			int dgts = Get_Digit(p_gold);
			g.drawString(p_gold+" G",(120*Rsize)-(mFntW/2)*dgts-mFntW+mDspBscX,97*Rsize+(mFntH/2)+mFntAsc+mDspBscY);
			// Scroll markers appear only when there is more list above or below; shop_view ranges
			// from 0 to shop_max_scroll.
			if(shop_view>0) g.drawString ("△",(mDrwW-mFntW)/2+mDspBscX,145*Rsize+mFntAsc-(mFntH+4)+mDspBscY);
			if(shop_view<shop_max_scroll) g.drawString ("▽",(mDrwW-mFntW)/2+mDspBscX,145*Rsize+(mFntH+4)*5+mFntAsc+mDspBscY);
			g.setColor(Graphics.getColorOfRGB(128, 0,0));
			g.fillRect(20*Rsize+mDspBscX,(145*Rsize-2)+(shop_allow*(mFntH+4))+mDspBscY,202*Rsize,mFntH+4);
			int i;
			int count=0;
			// Five rows starting at shop_list + shop_view. Owned rows show SOLD OUT in red, and
			// unaffordable ones show a grey price.
			for (int b = shop_view+shop_list; b < (shop_list+shop_view+5); b++) {
				if(p_stock_item[b]==0){
					this.g.setColor(Graphics.getColorOfRGB( 255, 255, 255));
					if(Shop_State[b][5]>p_gold) this.g.setColor(Graphics.getColorOfRGB(128, 128,128));
					g.drawString (""+Shop_Name[b][0],20*Rsize+mDspBscX,145*Rsize+(mFntH+4)*count+mFntAsc+mDspBscY);
					i = Get_Digit(Shop_State[b][5]);
					g.drawString (""+Shop_State[b][5],220*Rsize-mFntW*i/2+mDspBscX,145*Rsize+(mFntH+4)*count+mFntAsc+mDspBscY);
				}else{
					this.g.setColor(Graphics.getColorOfRGB( 255, 0, 0));
					g.drawString (""+Shop_Name[b][0],20*Rsize+mDspBscX,145*Rsize+(mFntH+4)*count+mFntAsc+mDspBscY);
					i = fnt.stringWidth("SOLD OUT");
					g.drawString ("SOLD OUT",220*Rsize-i+mDspBscX,145*Rsize+(mFntH+4)*count+mFntAsc+mDspBscY);
				}
				count++;
			}
			int	 msg_pos1=45*Rsize+mFntAsc+(38*Rsize-mFntH)/2;
			int	 msg_pos2=45*Rsize+mFntAsc+(38*Rsize-mFntH*2+2)/2;
			int	 msg_posn=mFntH + 2;
			int	 msg_posx=10*Rsize;
			g.setColor(Graphics.getColorOfRGB(0, 0,0 ));
			// Lines per shopkeeper; each shop_step shows a fixed pair. Step 5, set when the price
			// exceeds p_gold, shows entries 6 and 7.
			String msg[][]= new String[][]{
				{"あら、いらっしゃい",
				 "買ってくれるの？",
				 "ありがとう！",
				 "お姉さんうれしいわ",
				 "もお帰っちゃうの？",
				 "またおいで。",
				 "あらざんねん",
				 "お金が足りないわ",
				 "ごめんなさいね",
				 "売り切れよ",
				 "全武器コンプリート",
				 "最後にこれをあげるわ"
				},
				{"いらっしゃいませ～",
				 "買ってくれるの？",
				 "お買い上げ～♪",
				 "ありがとうございます",
				 "もお帰っちゃうの？",
				 "また来てね",
				 "あら",
				 "お金が足りないよ～",
				 "売り切れです",
				 "ごめんね",
				 "いつもありがとう",
				 "これをあげちゃいます"
				}
			};
			if(shop_step==0){
				g.drawImage(img[50],0*Rsize+mDspBscX,45*Rsize+mDspBscY);
				g.drawString (""+msg[shop_hito_no][0],mDspBscX+msg_posx,msg_pos1+mDspBscY);
			}else if(shop_step==2){
				g.drawImage(img[50],0*Rsize+mDspBscX,45*Rsize+mDspBscY);
				g.drawString (""+msg[shop_hito_no][1],mDspBscX+msg_posx,msg_pos2+mDspBscY);
				g.setColor(Graphics.getColorOfRGB(255, 0,0));
				if(shop_yesno==0) g.drawString ("●",mDspBscX+msg_posx,msg_pos2+msg_posn+mDspBscY);
				else g.drawString ("　　　　●",mDspBscX+msg_posx,msg_pos2+msg_posn+mDspBscY);
				g.setColor(Graphics.getColorOfRGB(0, 0,0 ));
				g.drawString ("　はい　　いいえ",mDspBscX+msg_posx,msg_pos2+msg_posn+mDspBscY);
			}else if(shop_step==3){
				g.drawImage(img[50],0*Rsize+mDspBscX,45*Rsize+mDspBscY);
				g.drawString (""+msg[shop_hito_no][2],mDspBscX+msg_posx,msg_pos2+mDspBscY);
				g.drawString (""+msg[shop_hito_no][3],mDspBscX+msg_posx,msg_pos2+msg_posn+mDspBscY);
			}else if(shop_step==4){
				g.drawImage(img[50],0*Rsize+mDspBscX,45*Rsize+mDspBscY);
				g.drawString (""+msg[shop_hito_no][4],mDspBscX+msg_posx,msg_pos2+mDspBscY);
				g.drawString (""+msg[shop_hito_no][5],mDspBscX+msg_posx,msg_pos2+msg_posn+mDspBscY);
			}else if(shop_step==5){
				g.drawImage(img[50],0*Rsize+mDspBscX,45*Rsize+mDspBscY);
				g.drawString (""+msg[shop_hito_no][6],mDspBscX+msg_posx,msg_pos2+mDspBscY);
				g.drawString (""+msg[shop_hito_no][7],mDspBscX+msg_posx,msg_pos2+msg_posn+mDspBscY);
			}else if(shop_step==6){
				g.drawImage(img[50],0*Rsize+mDspBscX,45*Rsize+mDspBscY);
				g.drawString (""+msg[shop_hito_no][8],mDspBscX+msg_posx,msg_pos2+mDspBscY);
				g.drawString (""+msg[shop_hito_no][9],mDspBscX+msg_posx,msg_pos2+msg_posn+mDspBscY);
			}else if(shop_step==7){
				g.drawImage(img[50],0*Rsize+mDspBscX,45*Rsize+mDspBscY);
				g.drawString (""+msg[shop_hito_no][10],mDspBscX+msg_posx,msg_pos2+mDspBscY);
				g.drawString (""+msg[shop_hito_no][11],mDspBscX+msg_posx,msg_pos2+msg_posn+mDspBscY);
			}else if(shop_step==8){
				// Gift notice: a centred box around shop_item_get over a dimmed screen.
				int fx=(mDrwW-fnt.stringWidth(shop_item_get))/2;
				int fy=(mDrwH-(mFntH*2))/2;
				g.setColor(Graphics.getColorOfRGB(0, 0,0 ));
				g.fillRop(0*Rsize+mDspBscX,0*Rsize+mDspBscY,mDrwW,mDrwH,128);
				g.fillRop((fx-mFntW)*Rsize+mDspBscX,fy*Rsize+mDspBscY,mDrwW-fx*2+mFntW*2,mFntH*2,200);
				g.setColor(Graphics.getColorOfRGB(255, 255, 255));
				g.drawRect((fx-mFntW)*Rsize+mDspBscX,fy*Rsize+mDspBscY,(mDrwW-fx*2+mFntW*2)*Rsize,mFntH*2*Rsize);
				g.setColor(Graphics.getColorOfRGB(255, 255, 255));
				g.drawString (""+shop_item_get,mDspBscX+fx,fy+mFntAsc+mFntH/2+mDspBscY);
			}
			this.g.setColor(Graphics.getColorOfRGB(0, 0,0 ));
			// The bottom preview uses State() to compare the player's stats with Estate[0] (the
			// base row) plus the highlighted item's bonuses, colouring gains blue and losses red.
			int p_str = Estate[0][0]+Shop_State[shop_view+shop_allow+shop_list][0];
			int p_def = Estate[0][1]+Shop_State[shop_view+shop_allow+shop_list][1];
			int p_hit = Estate[0][2]+Shop_State[shop_view+shop_allow+shop_list][2];
			int p_krt = Estate[0][3]+Shop_State[shop_view+shop_allow+shop_list][3];
			State("攻撃力",0,p_str,15*Rsize,258*Rsize+mFntAsc);
			State("かたさ",1,p_def,15*Rsize,258*Rsize+mFntAsc+(mFntH+4));
			State("MAX HP",2,p_hit,125*Rsize,258*Rsize+mFntAsc);
			State("ｸﾘﾃｨｶﾙ",3,p_krt,125*Rsize,258*Rsize+mFntAsc+(mFntH+4));
			g.setColor(Graphics.getColorOfRGB(0, 0,0 ));
			DrawStr(Shop_Name[shop_view+shop_allow+shop_list][1],15*Rsize,258*Rsize+mFntAsc+(mFntH+4)*2);
		}
		if(game_step==30){
			this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			g.fillRect(0*Rsize+mDspBscX,0*Rsize+mDspBscY,240*Rsize,320*Rsize);
			this.g.setColor(Graphics.getColorOfRGB(255, 255, 255));
			this.g.drawString("エラーです。",(240-mFntW*10)/2+mDspBscX,160-mFntH/2+mFntAsc+mDspBscY);
			this.g.drawString("決定ｷｰで終了します",(240-mFntW*10)/2+mDspBscX,mFntH/2+160+mFntAsc+mDspBscY);
		}
		// Wipe: 20 black columns spaced 12 logical units apart, each 2 * game_efect_time wide, so
		// the screen is covered once game_efect_time reaches 6.
		if(game_step==500){
			this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			int level = 20;
			for(int i=0;i<level;i++){
				g.fillRect((240*i/level)*Rsize+mDspBscX,0*Rsize+mDspBscY,(game_efect_time*2)*Rsize,320*Rsize);
			}
		}
		// Pause overlay: 24 stripes 10 units apart, widened by g_pause, which Game_Main grows by 2
		// per frame up to 10.
		if (game_sleep!=0) {
			g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			for (int j = 0; j < 24;j++) {
				g.fillRop(j*10*Rsize+mDspBscX,0*Rsize+mDspBscY,g_pause,320,128);
			}
			g.setColor(Graphics.getColorOfRGB(255, 255, 255));
			g.drawString ("休憩中",(mDrwW-fnt.stringWidth("休憩中"))/2+mDspBscX, (mDrwH-mFntH)/2+mFntAsc+mDspBscY);
		}
		// Black bands hide anything drawn above or below the logical area; the left and right
		// margins are not masked.
		g.setColor(Graphics.getColorOfRGB(0, 0, 0));
		g.fillRect(0,0,mDrwW,mDspBscY);//上
		g.fillRect(0,mDspBscY+mDrwH,mDrwW,mDspBscY);//下

		// Soft-key buttons use view coordinates from getWidth and getHeight rather than the
		// logical offset, with the label centred in img[2].
		if (game_soft1!=null && img[2] != null)
		{
			g.drawImage(img[2], 0, getHeight()-img[2].getHeight());
			int x = (img[2].getWidth()-fnt.stringWidth(game_soft1))/2;
			int y = (img[2].getHeight()-mFntH)/2;
			g.setColor(Graphics.getColorOfRGB( 0, 0, 0 ));
			g.drawString( game_soft1, x, getHeight()-img[2].getHeight()+y+mFntAsc );
		}
		if (game_soft2!=null && img[2] != null)
		{
			g.drawImage(img[2], getWidth()-img[2].getWidth(), getHeight()-img[2].getHeight());
			int x = (img[2].getWidth()-fnt.stringWidth(game_soft2))/2;
			int y = (img[2].getHeight()-mFntH)/2;
			g.setColor(Graphics.getColorOfRGB( 0, 0, 0 ));
			g.drawString( game_soft2, getWidth()-img[2].getWidth()+x, getHeight()-img[2].getHeight()+y+mFntAsc );
		}
		g.unlock(false);
    }
	
	private static int sound_loop=0;
	/**
	 * Set by resume() to restart background music once. sound_resume_stop, set when entering
	 * options, blocks that until Image_Load(0) clears it.
	 */
	private static int sound_resume=0;
	private static int sound_resume_stop=0;
	/**
	 * One bit per logical key index. Entries 12 to 18 are exactly the bits getKeypadState
	 * produces: 12 select 0x100000, 13 up 0x20000, 14 down 0x80000, 15 left 0x10000, 16 right
	 * 0x40000, 17 soft key 1 0x200000, 18 soft key 2 0x400000.
	 */
	private static int[] Key_No={
			1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048,
			1048576, 131072, 524288, 65536, 262144, 2097152, 4194304,
			};


	/**
	 * Frames elapsed in the wipe; Game_Efect ends it once the count exceeds mDrwW / 20.
	 */
	private static int game_efect_time;
	private static int game_efect_y;					//ゲーム内efectY
	/**
	 * game_step to enter when the wipe ends.
	 */
	private static int game_efect_next;
	/**
	 * Logical area height, 320 or 640.
	 */
	private static int mDrwH;						//描画幅	

	/**
	 * 0 makes Game_Title start the title music once and switch to 1; Image_Load(0) resets it.
	 */
	private static byte top_step;
	private static int top_menu_no;				//TOPメニューＮｏ
	private static int g_end_menu;

	/**
	 * Vibration option, stored at Spad[10].
	 */
	private static byte op_vive;

	private static byte op_select;					//オプションセレクト

	/**
	 * Copy of Spad[2]: 0 until options have been saved once, which makes System_Init apply the
	 * defaults.
	 */
	private static byte op_flag;
	
	/**
	 * p_deth_count grows by each battle's knockouts (capped near 99999) and p_dead_count by one
	 * per lost battle (capped near 9999). Items 54 and 55 read them.
	 */
	private static int p_dead_count;					//ゲームオーバー後復活回数
	private static int p_deth_count;					//死んだ回数



	private static Font fnt;
	/**
	 * Drawing wrapper created in System_Init on the game thread; all painting goes through it.
	 */
	Graphics g;
	int mFntW;
	int mFntDsc;

	public SurfaceHolder holder;					//サーフェイスホルダ

	// 敵の状態

	private static byte op_vive_time;					//バイブレイション

	/**
	 * Draws a 60-unit HP gauge: a white segment hp * 60 / maxhp long, followed by a red segment
	 * rhp * 60 / maxhp long for recent damage. hp 50, maxhp 100 and rhp 10 give 30 white units and
	 * 6 red starting at x + 30; with hp at 0 the red starts at x.
	 */
	private void Hp(int x, int y, int hp, int maxhp, int rhp) {
		if (hp > 0) {
			g.setColor(Graphics.getColorOfRGB(255,255,255));
			g.fillRect(( x + 4 ) * Rsize + mDspBscX,
				( y + 4 ) * Rsize + mDspBscY,
				hp * 60 / maxhp * Rsize,
				Rsize * 2);
		}
		if (rhp > 0) {
			g.setColor(Graphics.getColorOfRGB(255,0,0));
			final int i = (hp > 0) ? x + hp * 60 / maxhp : x;
			g.fillRect(( i + 4 ) * Rsize + mDspBscX,
				( y + 4 ) * Rsize + mDspBscY,
				rhp * 60 / maxhp * Rsize,
				Rsize * 2);
		}
	}

	/**
	 * Absolute value for ints.
	 */
	private int Fabs(int n)
	{
		if(n<0)
			return (-n);
		else
			return n;
	}

	/**
	 * Draws a stat label and the player's current value, centred five characters to the right.
	 * When point differs, it adds an arrow and point, blue if higher and red if lower; equal
	 * values draw no arrow.
	 */
	private void State(String st,int no,int point,int x,int y) {
		g.setColor(Graphics.getColorOfRGB( 0, 0, 0));
		g.drawString("" + st, mDspBscX + x, mDspBscY
			+ y);
		x+=mFntW*5;
		int dgx=Get_Digit(p_state[0][no]);
		g.drawString("" + p_state[0][no], x - mFntW*dgx / 2 + mDspBscX, mDspBscY
				+ y);
		if(p_state[0][no]==point) return;
        g.drawString(" →", mDspBscX + x, mDspBscY
        		+ y);
		if(p_state[0][no]<point) {
	        g.setColor(Graphics.getColorOfRGB( 0, 0, 255));
		} else {
	        g.setColor(Graphics.getColorOfRGB( 255, 0, 0));
		}
        x+=mFntW*3+mFntW/2;
		dgx=Get_Digit(point);
		g.drawString("" + point, x - mFntW*dgx / 2 + mDspBscX, mDspBscY
				+ y);
	}

	private void DrawStr(String st,int x,int y) {
			g.drawString(""+st, mDspBscX + x, mDspBscY
				+ y);
	}
	
	/**
	 * Game-thread initialisation, run once before the loop. Chooses a 240x320 logical area at
	 * scale 1 for displays narrower than 480 pixels, otherwise 480x640 at scale 2, and centres it.
	 * Then reads the SP file into Spad, copies the fixed tables, loads options and progress,
	 * applies first-run defaults, and builds graphics, font and audio. Ends on game_step 0, the
	 * splash.
	 */
	public void System_Init(){

		Display disp=((WindowManager)con.getSystemService(Context.WINDOW_SERVICE)).
			getDefaultDisplay();

		DispX=disp.getWidth();
		DispY=disp.getHeight();

		if(DispX<480){
			mDrwW=240;
			mDrwH=320;
			Rsize=1;
		} else {
			mDrwW=480;
			mDrwH=640;
			Rsize=2;
		}

		mDspBscX=(DispX-mDrwW)/2;
		mDspBscY=(DispY-mDrwH)/2;
		
		// A missing or unreadable file leaves Spad all zero; Load_Option then reads op_flag as 0,
		// which triggers the defaults below.
		InputStream in=null;
		try{
			in= con.openFileInput("SP");
			in.read(Spad);
			in.close();
		}
		catch (Exception e){
			try{
				if(in!=null)
					in.close();
			}
			catch (Exception et){}
			
		}
			// Sprite offsets in logical units, indexed seat * 8 + frame.
			int [][] cPosxy={{-33,-139}, {-33,-137}, {-62,-139}, {-33,-144}, {-33,-138}, {0,0}, {0,0}, {0,0}, {-37,-142}, {-45,-150},//    0     1     2     3      4      5     6      7    8        9
					{-37,-142}, {-37,-145}, {-37,-142}, {-37,-142}, {0,0},{-35,-142}, {-26,-129}, {-26,-126}, {-26,-132}, {-64,-129},//   10   11   12  13  14    15 16    17   18 19
					{-101,-129}, {-26,-129}, {-26,-130}, {-8,-129}, {-38,-137}, {-39,-135}, {-102,-137}, {-146,-144}, {-38,-149}, {-38,-137},//    20 21      22  23   24   25  26       27   28  29
					{0,0},{9,-137}};//       30  31

			// Character rows: attack, defense, max HP, critical, special item id, AI speed, gold
			// value. Row 0 is the player's base.
			int [][] cEstate={{25,0,100,0,0,0,-50}, {25,0,100,0,0,8,50}, {25,0,100,0,0,8,60}, {25,0,100,0,0,7,80}, {30,10,100,0,0,6,100},//    0     1     2     3      4
					{40,30,105,0,52,5,250}, {40,15,100,0,0,5,120}, {50,25,100,0,0,4,200}, {80,30,150,5,0,4,220}, {50,40,120,0,0,2,300},//    5     6     7     8      9
					{30,60,120,0,0,2,400}, {50,55,150,0,52,1,500}, {40,45,100,20,38,3,800}, {60,65,120,0,0,2,900}, {65,65,150,0,0,1,1000}};//  10 11   12  13  14
			int[] cStageState={10,11,11,12,13,15,17,20};
			// プレイヤーの装備
			int[][] cSetItem={{0,0,0},  {27,8,1},  {28,23,-1},  {29,19,25},   {30,12,18},    //    0     1     2     3      4
				{31,18,41},  {32,23,-1}, {33,21,-1}, {34,24,22}, {35,11,41},    //    5     6     7     8      9
				{36,19,20}, {37,15,14}, {38,42,43}, {39,25,10}, {40,16,-1}};//  10 11   12  13  14
			// Seat that must be knocked out to unlock the next stage, with 0 meaning any seat;
			// checked in step 11.
			int[]cStageClr={0,2,1,3,2,2,3,2};	

			int i;
			for(i=0;i<cPosxy.length;i++) {
				Posxy[i][0]=cPosxy[i][0];
				Posxy[i][1]=cPosxy[i][1];
			}
			for(i=0;i<15;i++) {
				int j;
				for(j=0;j<7;j++){
					Estate[i][j]=cEstate[i][j];
				}
			}
			for(i=0;i<15;i++) {
				int j;
				for(j=0;j<3;j++){
					p_setitem[i][j]=cSetItem[i][j];
				}
			}
			for(i=0;i<8;i++){
				StageState[i]=cStageState[i];
				StageClr[i]=cStageClr[i];
			}
		// オプションファイル読込
		Load_Option();
		Load_Data();

		// オプション初期化
		if(op_flag==0){
			// First run: volumes of 50, three title entries, no equipment, no gold and the
			// tutorial on, written out immediately.
			op_volume2=50;
			op_volume1=50;
			op_vive=1;
			g_title_menu=3;
			Save_Option();
			
			p_state[0][4]=-1;
			p_gold=0;
			p_deth_count=0;
			p_dead_count=0;
			g_new_game=0;

			Save_Data();

		} else {
			Load_Data();
		}
		// キーボード設定
		for(i=0;i<op_key.length;i++) {
			op_key[i]=(byte)(i);
		}
		// グラフィック設定
		g=new Graphics(holder);
		fnt=new Font(24);
		fnt.setGraphics(g);
		g.initFont(fnt);
		mFntH= fnt.getHeight();
		mFntAsc=fnt.getAscent();
		mFntDsc=mFntH-mFntAsc;
		// The width of a full-width space is the column unit used to centre numbers and align
		// text.
		mFntW=fnt.stringWidth("　");
		g.dSizeX=Rsize;
		g.dSizeY=Rsize;

		Arith_Audio_Init(true);

		try{
			Resources r=con.getResources();
			// Only the splash image is loaded here; every later screen loads its own set through
			// Image_Load.
			img[59] = BitmapFactory.decodeResource(r,R.drawable.top);
		}catch(Exception e) {}
		game_step=0;
	}

	/**
	 * Loads the title images and enters the title. Image_Load catches its own exceptions, so
	 * failures inside it do not reach the error step.
	 */
	private void Game_Load() {
		try {
			Image_Load(0);
			game_step=50;
		} catch (Exception e) {
			game_step=30;
		}
	}

	/**
	 * Keeps the splash for 120 frames, then moves to the load step 5.
	 */
	public void Game_Menber() {
		if(tpsp_draw>=120) {
			try {
				tpsp_draw=0;
				game_step=5;
			} catch (Exception e) {
				game_step=30;
			}
		} else {
			tpsp_draw++;
		}
	}

	/**
	 * Samples the one-shot touch bits once per frame and shifts each key's history left, putting
	 * this frame's state in bit 0; p_key_set mirrors the current state. A tap is therefore seen as
	 * pressed for one frame (history ...01) and released on the next (...10).
	 */
	private void getKey() {
		final int key=getKeypadState();
		for(int i=0;i<op_key.length;i++) {
			p_key_no[i]<<=1;
			if((Key_No[op_key[i]]&key)!=0){
				p_key_no[i]++;
				p_key_set[i]=1;
			} else {
				p_key_set[i]=0;
			}
		}
	}

	/**
	 * Options by keys: right and left change the selected volume by 1 within 0 to 100, up and down
	 * move op_select between 0 and 1. Soft key 2 saves, reloads the title images and wipes back to
	 * the title. Taps are handled in onTouchEvent, which changes values in steps of 25.
	 */
	private void Option() {

		if((KeyPush(16,0)||KeyPush(16,2))) {
			if(op_select==0) {
				op_volume1++;
				if(op_volume1>100) {op_volume1=100;}
			}else if(op_select==1) {
				op_volume2++;
				if(op_volume2>100) {op_volume2=100;}
			} else if(op_select==2) {
				op_vive_time=0;
				op_vive=1;
			}
		} else if(KeyPush(15,0)||KeyPush(15,2)) {
			if(op_select==0) {
				op_volume1--;
				if(op_volume1<0) {op_volume1=0;}
			} else if(op_select==1) {
				op_volume2--;
				if(op_volume2<0) {op_volume2=0;}
			} else if(op_select==2) {
				op_vive=0;
			}
		} else if(KeyPush(13,0)) {
			if(op_select>0) {
				op_select--;
			}
		} else if(KeyPush(14,0)) {
			if(op_select<1) {
				op_select++;
			}
		} else if(KeyPush(18,0)) {
			Save_Option();
			Save_Data();
			Image_Load(0);
			game_efect=true;	//ゲーム内efect
			game_efect_time=0;					//ゲーム内efect
			game_efect_next=50;					//ゲーム内efect
			game_step=500;
			game_efect_no=3;
		}
	}
	/**
	 * Only updates the Spad buffer; nothing reaches the file until Save_Data writes the whole
	 * buffer. Spad[2] = 1 makes later launches skip the first-run defaults.
	 */
	private void Save_Option() {
		try {
			if(op_flag==0) {
				Spad[2]=1;
			}
			Spad[3]=op_volume1;
			Spad[4]=op_volume2;
			Spad[10]=op_vive;
		} catch (Exception e) {
		}
	}
	/**
	 * Reads the option bytes from the Spad buffer that System_Init filled from the file.
	 */
	private void Load_Option() {
		try {
			op_flag=Spad[2];
			op_volume1=Spad[3];
			op_volume2=Spad[4];
			op_vive=Spad[10];
		} catch (Exception e) {
		}
	}
	
	private void Game_Err() {
			// Select calls mapp.terminate().
			if(KeyPush(12,0)) {
				mapp.terminate();
			}

	}

	// push: 0=押した瞬間, 1=離した瞬間, 2=押し続け（下位2ビット＝前回と今回のキー状態）
	private boolean KeyPush(int keyno,int push) {
		// Tests the two lowest history bits of the key mapped through op_key. History 0b01 answers
		// true only for push 0, and 0b11 only for push 2.
		if(push==0){
			if((p_key_no[op_key[keyno]]&3)==1) return true;
		}else if(push==1){
			if((p_key_no[op_key[keyno]]&3)==2) return true;
		} else if(push==2){
			if((p_key_no[op_key[keyno]]&3)==3) return true;
		}
		return false;
	}

	/**
	 * Title screen: on its first frame it starts background track 0, then handles menu keys. Up
	 * and down step by one and right and left by three, all modulo g_title_menu; with 6 entries,
	 * right from 4 gives (4 + 6 + 3) % 6 = 1. Select loads the target screen's images and starts
	 * the wipe to it (entry 2 opens a web dialog instead), and soft key 2 asks whether to exit.
	 */
	private void Game_Title() {
			if(g_end_menu==1) {
				mapp.terminate();
			} else if(launch==1) {
				if(KeyPush(12,0)){
					launch=2;
				}
			} else if(top_step==0) {
				top_step=1;
				sound_flag=true;
				sound_no=0;
				sound_loop=0;
				sound_resume=0;
			} else {
				if((KeyPush(13,0))) {
					top_menu_no=(top_menu_no+g_title_menu-1)%g_title_menu;
				} else if((KeyPush(14,0))) {
						top_menu_no=(top_menu_no+g_title_menu+1)%g_title_menu;
				} else if((KeyPush(16,0))) {
						top_menu_no=(top_menu_no+g_title_menu+3)%g_title_menu;
				} else if((KeyPush(15,0))) {
						top_menu_no=(top_menu_no+g_title_menu-3)%g_title_menu;
				} else if((KeyPush(12,0))) {
					if(top_menu_no==0){
						// Each entry loads its images before the wipe starts, because Image_Load
						// also resets that screen's state and soft-key labels.
						Image_Load(11);
						game_efect=true;	//ゲーム内efect
						game_efect_time=0;					//ゲーム内efect
						game_efect_next=1200;					//ゲーム内efect
						game_step=500;
						game_efect_no=3;
					} else if(top_menu_no==1){
						Image_Load(7);
						game_efect=true;	//ゲーム内efect
						game_efect_time=0;					//ゲーム内efect
						game_efect_next=110;					//ゲーム内efect
						game_step=500;
						game_efect_no=3;
	    				// The options screen keeps resume() from restarting music until
	    				// Image_Load(0) clears this.
	    				sound_resume_stop=1;
					} else if(top_menu_no==2){
						//WEB
						mHandler.post( new Runnable() {
		  			      // Runs through mHandler, so the dialog is built on the thread that owns
		  			      // the Handler rather than the game thread.
		  			      public void run() {
		  	  				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(con);
		  	  			   
		  	  				alertDialogBuilder.setTitle("WEB TO?");
		  	  			   
		  	  				alertDialogBuilder.setPositiveButton("YES",new DialogInterface.OnClickListener() {
		  	  				 public void onClick(DialogInterface dialog, int which) {
		  	  				   mapp.launch("http://homepage.example/game/android");
		  	  				 }
		  	  				});
		  	  			 
		  	  				alertDialogBuilder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
		  	  				 public void onClick(DialogInterface dialog, int which) {
		  	  				 }
		  	  				});
		  	  			   
		  	  				// Not cancellable, so the dialog closes only through its buttons.
		  	  				alertDialogBuilder.setCancelable(false);
		  	  				alertDialog = alertDialogBuilder.create();
		  	  				alertDialog.show();
						  } });
					} else if(top_menu_no==3){
						Image_Load(10);
						game_efect=true;	//ゲーム内efect
						game_efect_time=0;					//ゲーム内efect
						game_efect_next=1000;					//ゲーム内efect
						game_step=500;
						game_efect_no=3;
					} else if(top_menu_no==4){
						Image_Load(8);
						game_efect=true;	//ゲーム内efect
						game_efect_time=0;					//ゲーム内efect
						game_efect_next=1100;					//ゲーム内efect
						game_step=500;
						game_efect_no=3;
					} else if(top_menu_no==5){
						Image_Load(9);
						game_efect=true;	//ゲーム内efect
						game_efect_time=0;					//ゲーム内efect
						game_efect_next=1100;					//ゲーム内efect
						game_step=500;
						game_efect_no=3;
					}
					g_end_menu=0;

					} else if(KeyPush(18,0)) {
						// Opens the exit confirmation, which pauses the game loop until it is
						// answered.
						Alert();
				}
		}
	}

	/**
	 * Screen wipe: the first frame stops background music, then each frame widens the columns
	 * painted by Arith_paint. Once game_efect_time exceeds mDrwW / 20 (after 13 frames at scale
	 * 1), the step switches to game_efect_next, whose handler runs from the next frame.
	 */
	private void Game_Efect() {		//ゲームefect
			if(game_efect_time==0) {		//ゲーム内efect
				stopSound(0);
				game_efect_y=0;
			} else {
				game_efect_y++;			//加算
			}
			game_efect_time++;			//加算
			if(game_efect_time>mDrwW/20) {	//終了
				game_efect=false;		//ゲーム内efect
				game_step=game_efect_next;			//次のゲームScean
			}
	}


    /**
     * Scale from logical units to pixels, 1 or 2, chosen in System_Init.
     */
    public int Rsize;
    /**
     * Request flags consumed by Sound_Main and Sound_Se; the _no fields pick the track or effect.
     */
    public static boolean sound_flag = false;
    public static boolean sound_se_flag = false;
    private static int sound_no = 0;
    private static int sound_se_no = 0;


    // ゲームの状態


    private static int g_title_menu;
    /**
     * Reveal flags for the rare opponent's name and text images, switched on by the step-19
     * timeline.
     */
    private static boolean r_text_flag;
    private static boolean r_name_flag;
// 抽選
    private static int p_playno[] = new int[4];
    // 0 カードを配る
    // 1 抽選アニメ
    // 2 選択待
    // 3 選択中
    private static int g_pause, g_step, g_count;
    /**
     * 0 blocks the battle behind the how-to-play overlay until a select sets it to 1. Saved in
     * Spad and toggled from options.
     */
    private static int g_new_game;
    // 現在のステージ
    private static int g_stage, g_clr;
    /**
     * Prize for the finished battle, negative for a loss penalty; step 11 moves it into p_gold one
     * unit per frame.
     */
    private static int g_get_gold;
    /**
     * Item won in the finished battle, -1 for none.
     */
    private static int g_get_item;
    /**
     * 0 for a win (player still has HP), 1 for a loss.
     */
    private static int g_win;
    /**
     * Frames to wait after the result panel arrives before gold starts counting.
     */
    private static int g_wait;
    /**
     * 1 once the stage's StageClr condition has been met in this battle; reset when the battle
     * images load.
     */
    private static int g_next_stage_ok;
/* ----- プレイヤーステート
    0:攻撃力
    1:守備力
    2:最大HP
    3:クリティカル確率 %
    4:特性番号
    6:ゴールド
    -----*/
// プレイヤーデータ
    // 選択カード
    private static int p_select_card, p_miss;
    /**
     * Remaining attack turns (3 down to 0) and the countdown to the next event within a turn.
     */
    private static int p_battle_turn, p_battle_turn_nexttime;
    /**
     * Seat currently receiving a dealt card, and how many cards have been dealt so far (16 in
     * total).
     */
    private static int p_shaful, p_shaful_count;
    /**
     * Sub-step of the exchange animation, frames left in the post-exchange countdown, and the
     * player's gold.
     */
    private static int p_change_card_step, p_auto_open, p_gold;
    /**
     * Sub-step of the result panel and its horizontal slide offset in pixels.
     */
    private static int p_end_step, p_end_trop_x;
    /**
     * Logical area width, 240 or 480.
     */
    private static int mDrwW;




// ◇ゲーム部
    private void Game_Main() {
        // Battle logic, run once per frame while game_step is 60. Pause handling comes first, then
        // the tutorial gate, then one branch of the round state machine in g_step. The branches
        // are 13 rare check, 19 rare intro, 0 deal, 1 deal animation, 2 reveal, 3 choose card, 5
        // pass animation, 10 countdown, 6 grab race, 7 or 8 wait or pick target, 9 attacks, 12
        // false declaration and 11 results. After the branch, pose timers, damage bars, screen
        // shake and the text buffer advance.
        int ilo, ita, r;
        // Pause, opened by soft key 2. State 1 widens the stripes by 2 per frame for five frames;
        // state 2 waits for soft key 2 to resume or soft key 1 to leave for the title.
        if (game_sleep == 1) {
            g_pause += 2;
            if (g_pause >= 10) {
                game_sleep = 2;
            }
            return;
        }
        if (game_sleep == 2) {
            if (KeyPush(18,0)) {
                game_sleep = 0;
                g_pause = 0;
                game_soft1 = null;
                game_soft2 = "休憩";
                game_soft_flag = 1;
                return;
            }
            if (KeyPush(17,0)) {
                Image_Load(0);
                game_efect = true;
                game_efect_time = 0;
                game_efect_next = 50;
                game_step = 500;
                game_efect_no = 3;
                game_sleep = 0;
                g_pause = 0;
                game_soft1 = null;
                game_soft2 = "終了";
                game_soft_flag = 1;
                return;
            }
            return;
        }
        // Soft key 2 opens the pause and relabels the soft keys for it.
        if (KeyPush(18,0)) {
            game_soft1 = "ﾀｲﾄﾙ";
            game_soft2 = "戻る";
            game_soft_flag = 1;
            game_sleep = 1;
            game_sleep_menu = 0;
            g_pause = 0;
            return;
        }
        // The tutorial overlay holds the round until select; the trailing per-frame updates still
        // run.
        if (g_new_game == 0) {
            if (KeyPush(12,0))
                g_new_game = 1;
        } else if (g_step == 13) {
            // Takes the first rare opponent still flagged, clears its flag and starts its intro.
            // When none is flagged, g_step ends at 0 and the deal starts next frame. Coming back
            // here after each intro lets several rare opponents play in turn.
            for (ilo = 0; ilo < 3; ilo += 1) {
                if (g_rea_flag[ilo] == 1) {
                    r_no = ilo;
                    r_time = 0;
                    r_top_x = 0;
                    r_hito_y = 320;
                    r_hito2_x = 240;
                    g_rea_flag[ilo] = 0;
                    r_text_flag = false;
                    r_name_flag = false;
                    g_step = 19;
                    break;
                }
                g_step = 0;
            }
    /* ----------------------------------------------
        ゲーム部分
     ---------------------------------------------------*/
// ◇読み込み後　抽選開始

    } else if(g_step == 0) {
        // A deck of 16 cards, four of each suit: index / 4 + 1 gives suits 1, 1, 1, 1, 2, 2 and so
        // on.
        int hai[] = new int[16];
    // カードを配る
        for (ilo = 0; ilo < 16;ilo += 1){
            hai[ilo] = ilo/4+1;
        }
        // Swaps each position with a random one.
        for(ilo = 0; ilo < 16;ilo += 1){
            r =  Rand(16);
            int temp = hai[ilo];
            hai[ilo] = hai[r];
            hai[r] = temp;
        }
        // Seat k takes cards 4k to 4k+3. All are hidden until the deal animation reveals them as
        // backs.
        for(ilo = 0;ilo < 4;ilo +=1) {
            for (ita = 0; ita < 4; ita += 1) {
                p_card_no[ilo][ita] = hai[ilo * 4 + ita];
                p_card_hidn[ilo][ita] = 2;
            }
            p_card_stock[ilo] = 0;
        }
        for (ilo = 0; ilo < 4;ilo += 1){
            p_agari[ilo] = 0;
            p_get[ilo] = 0;
        }
        // Hits per turn depend on the special or equipped item id in column 4.
        for (ilo = 0; ilo < 4; ilo += 1){
                if(p_state[ilo][4] == 38){
                    p_at_count[ilo] = Rand(5)+1;
                }
                else if(p_state[ilo][4] == 52){
                    p_at_count[ilo] = 2;
                }
                else{
                    p_at_count[ilo] = 1;
                }
        }
        for (ilo = 0; ilo < 4; ilo += 1) {
            Card_Sort(ilo);
        }
        // All five sprites start at the deck position 100,138; sprite 4 stays there as the return
        // point.
        for (ilo = 0; ilo < 5; ilo += 1){
            p_cf[ilo] = 1;
            p_cx[ilo] = 100;
            p_cy[ilo] = 138;
        }
        p_shaful_count = 0;
        // Random first receiver; Card_Shuffle then cycles through the seats, so each ends with
        // four cards.
        p_shaful = Rand(4);
        // Three rank slots are handed out in the race; whoever is left takes fourth place.
        g_count = 3;
        g_step = 1;
        Text_Reset();
    } else if(g_step == 1){
        // Per seat: x and y movement per frame and the y band that counts as arrived. Seat 0's
        // card falls 15 * Rsize per frame until it lies between 240 and 320. The others rise until
        // between 0 and 40, with seats 1 and 3 drifting sideways.
        int p[][] = { {0, Rsize*15, 240, 320}, {-(Rsize*4), -(Rsize*15), 0, 40},
                {0, -(Rsize*15), 0, 40},{Rsize*4, -(Rsize*15), 0,40}};
        p_shaful = Card_Shuffle(p_shaful, p[p_shaful][0], p[p_shaful][1], p[p_shaful][2], p[p_shaful][3]);
        // After 16 cards every sprite is hidden and the hand can be revealed.
        if(p_shaful_count == 16){
            for (ilo = 0; ilo < 5; ilo += 1){
                p_cf[ilo] = 0;
            }
            g_step = 2;
        }
    } else if(g_step == 2) {
        // Select reveals the player's hand. Check_Card then examines all four hands, and a
        // complete one starts the race at once with fresh AI timers.
        if (KeyPush(12,0)) {
            for (ilo = 0; ilo < 4; ilo += 1)
                p_card_hidn[0][ilo] = 1;
            g_step = 3;
            p_select_card = 3;
            if (Check_Card()) {
                g_step = 6;
                for (ilo = 0; ilo < 4; ilo += 1) {
                    p_ai_point[ilo] = 0;
                    // A single bit at a random position 0 to 31, which reaches bit 0 after that
                    // many shifts; 1 << 5 grabs after five shifts. 1 << 31 is negative and
                    // arithmetic shifts fill with ones, so bit 0 is still first set after 31
                    // shifts.
                    p_ai_table[ilo] = 1 << Rand(32);
                }
            }
            // Battle music starts once per stage; Image_Load(2) resets set_main_bgm.
            if (set_main_bgm == 0) {
                set_main_bgm = 1;
                sound_flag = true;
                sound_no = 1;
                sound_loop = 0;
                sound_resume = 0;
            }
        }
    } else if(g_step == 3) {
        // Left and right wrap over the four cards; left from 0 gives 3.
        if (KeyPush(15,0)) {
            p_select_card = (p_select_card - 1 + 4) % 4;
        } else if (KeyPush(16,0)) {
            p_select_card = (p_select_card + 1) % 4;
        } else if (KeyPush(12,0)) {
            // Select fixes what everyone passes: the player's chosen card and, for each opponent,
            // Change_Card's choice. Each outgoing value is saved before any hand changes.
            p_card_change[0] = p_select_card;
            p_change_data[0] = p_card_no[0][p_select_card];
            for (ilo = 1; ilo < 4; ilo += 1) {
                p_card_change[ilo] = Change_Card(ilo);
                p_change_data[ilo] = p_card_no[ilo][p_card_change[ilo]];
                p_card_hidn[ilo][p_card_change[ilo]] = 2;
                // Opponent sprites start over the chosen card in that opponent's column: 80 units
                // per column, 12 per card.
                p_cx[ilo] = (ilo - 1) * 80+ (p_card_change[ilo]*12);
                p_cy[ilo] = 35;
            }
            for (ilo = 0; ilo < 4; ilo += 1) {
                p_cf[ilo] = 1;
            }
            p_cx[0] = p_select_card * 40 + 40;
            p_cy[0] = (80 - img[4].getHeight())/2 + 240 + 10;
            p_card_hidn[0][p_select_card] = 2;
            g_step = 5;
            p_change_card_step = 0;
        } else if (KeyPush(13,0)){
                // Up declares a complete hand. This step is only reached when Check_Card found no
                // complete hand, so step 12 always punishes the declaration.
                p_agari[0] = 1;
            g_step = 12;
        }
    } else if(g_step == 5) {
        // Cards travel 0 → 3 → 2 → 1 → 0, one at a time. Each sprite moves 20 * Rsize per frame
        // until out of its band, then Move_Card gives the receiver the card saved in
        // p_change_data. The last card leaves upward, reappears at 180,120 and falls into the
        // player's area.
        if (p_change_card_step == 0){
            p_cy[0] -= Rsize*5*4;
            if(p_cy[0] > 0 && p_cy[0] < 120){
                p_cf[0] = 0;
                Move_Card(3,0);
                p_change_card_step ++;
            }
        }else if(p_change_card_step == 1){
            p_cy[3] -= Rsize*5*4;
            if(p_cy[3] < -60){
                p_cf[3] = 0;
                Move_Card(2,3);
                p_change_card_step ++;
            }
        }else if(p_change_card_step == 2){
            p_cy[2] -= Rsize*5*4;
            if(p_cy[2] < -60){
                p_cf[2] = 0;
                Move_Card(1,2);
                p_change_card_step ++;
            }
        }else if(p_change_card_step == 3){
            p_cy[1] -= Rsize*5*4;
            if(p_cy[1] < -60){
                // Moves card 1 to the right of the screen so it can drop into the player's hand.
                p_cy[1] = 120;
                p_cx[1] = 180;
            }
            // In the same frame as the move, the card already goes 40 * Rsize down; at scale 1,
            // from 120 to 160.
            if(p_cy[1] >= 120){
                p_cy[1] += (Rsize*5)*4*2;
            }
            // The card arrives when strictly between 240 and 320; at scale 1 that is 280, after
            // drops to 160, 200, 240 and 280.
            if(240 < p_cy[1] & p_cy[1] < 320){
                p_cf[1] = 0;
                Move_Card(0,1);
                p_change_card_step ++;
            }
        }else if(p_change_card_step == 4){
            // About 90 frames of countdown before the hand is checked again.
            g_step = 10;
            p_auto_open = 89;
        }
     } else if (g_step == 10){
        // At zero this repeats the reveal and check of step 2, returning to card choice when no
        // hand is complete.
        if (p_auto_open > 0){
            p_auto_open -= 1;
            if (p_auto_open == 0) {
                for (ilo = 0; ilo < 4; ilo += 1)
                    p_card_hidn[0][ilo] = 1;
                g_step = 3;
                p_select_card = 3;
                if (Check_Card()){
                    g_step = 6;
                    for (ilo = 0; ilo < 4; ilo += 1){
                        p_ai_point[ilo] = 0;
                        p_ai_table[ilo] = 1<<Rand(32);
                    }
                }
            }
        }
    } else if (g_step == 6) {
        // The player grabs with up (a tap on the upper screen), once, while slots remain. The k-th
        // grabber gets rank k and is stored at p_agari_list[4 - k].
        if (KeyPush(13,0) && p_get[0] == 0 && g_count > 0) { // Keyタッチ=抽選処理
            p_get[0] = 4 - g_count;
            p_agari_list[g_count] = 0;
            g_count -= 1;
        }
        // Each opponent still racing ticks its timer. Before the player has grabbed, the bit
        // shifts only every p_ai_speed ticks; afterwards it shifts every tick. Speed 4 with table
        // 8 grabs at tick 12 (shifts at 4, 8, 12). Once the counter passes 32 shifts' worth, the
        // bit is redrawn.
        for(ilo = 1; ilo < 4; ilo +=1) {
            if (p_get[ilo] == 0 && g_count > 0) {
                p_ai_point[ilo] += 1;
                if (p_get[0] > 0){// プレイヤーが取得済み
                    p_ai_table[ilo] = p_ai_table[ilo] >> 1;
                    if(p_ai_point[ilo] > 32){
                        p_ai_point[ilo] = 0;
                        p_ai_table[ilo] = 1<< Rand(32);
                    }
                }else{
                        if(p_ai_point[ilo]%p_ai_speed[ilo] == 0){
                            p_ai_table[ilo] = p_ai_table[ilo]>>1;
                        if(p_ai_point[ilo] > p_ai_speed[ilo]*32) {
                              p_ai_point[ilo] = 0;
                              p_ai_table[ilo] = 1 << Rand(32);
                          }
                             }
                     }
                // The break lets at most one opponent grab per frame, and g_count drops with every
                // grab, so ranks stay distinct.
                if ((p_ai_table[ilo] & 1) == 1){
                            p_get[ilo] = 4 - g_count;
                            p_agari_list[g_count] = ilo;
                            g_count -= 1;
                            break;
                         }
                     }
                 }
                 // With all three slots taken, the first seat without a rank becomes 4th. Turns
                 // start at 3, and the player either waits (as 4th) or picks a target.
                 if(g_count == 0) {
                        for (ilo = 0; ilo < 4; ilo += 1) {
                            if (p_get[ilo] == 0) {
                                p_get[ilo] = 4;
                                break;
                            }
                        }
                     p_battle_turn = 3;
                     p_battle_turn_nexttime = BATTLE_TIME;
                    if (p_get[0] == 4){
                        g_step = 7;
                    }else {
                        g_step = 8;
                        Text_Reset();
                        g_text_flag = true;
                        PutText("ターゲットの名前にタッチして下さい");
                    }
                    for (ilo = 0; ilo < 4; ilo += 1) {
                    }
                }
      } else if (g_step == 7) {
            if (KeyPush(12,0)) {
                g_step = 9;
            }
        } else if (g_step == 8){
            if(KeyPush(16,0)){
                if (p_battle_select < 2)p_battle_select += 1;
                Text_Reset(); g_text_flag = true; PutText("ターゲットの名前にタッチして下さい");
            }else if(KeyPush(15,0)){
                if (p_battle_select > 0)p_battle_select -= 1;
                Text_Reset(); g_text_flag = true; PutText("ターゲットの名前にタッチして下さい");
            }else if(KeyPush(12,0)){
                // A target must rank below the player (a larger p_get); item 17 lifts that rule.
                // The player in 2nd may choose opponents in 3rd or 4th.
                if(p_get[0] < p_get[p_battle_select+1]|| p_state[0][4] == 17){
                    p_attack[0] = p_battle_select+1;
                    p_target[p_battle_select+1] = 0;
                    g_step = 9;
                    Text_Reset();
                }else{
                    Text_Reset(); g_text_flag = true; PutText("上位の人は選べません");
                }
            }
        } else if (g_step == 9){
            // Each turn counts down from BATTLE_TIME. At BATTLE_KAMAE the attacker's wind-up and,
            // for an opponent, its target are chosen; at 0 the hit resolves. When no turns remain,
            // the round ends.
            if(p_battle_turn_nexttime == BATTLE_KAMAE){
                int attack;
                if(p_battle_turn > 0) {
                    // Turn 3 is third place, turn 2 second and turn 1 first; the 4th-ranked seat
                    // never attacks.
                    attack = p_agari_list[4-p_battle_turn];
                    // 順位ごとの攻撃対象の候補
                    int vai[][] = {
                            {4, 2, 3, 4, 4, 3, 4, 3, 4},
                            {4, 3, 4, 3, 4, 4},
                            {4}};
                    // Candidate target ranks per turn. Third place can only hit 4th, second place
                    // hits 3rd or 4th, and first place hits 2nd to 4th, with 4th most likely (5 of
                    // 9).
                    r = Rand(vai[p_battle_turn - 1].length);
                    if (attack != 0) {
                        for (ilo = 0; ilo < 4; ilo += 1) {
                            if (p_get[ilo] == vai[p_battle_turn - 1][r]) {
                                p_attack[attack] = ilo;
                                break;
                            }
                        }
                        // A target holding item 12 or 27 makes the attacker draw once more, which
                        // may land on the same seat.
                        if (p_state[p_attack[attack]][4] == 12 || p_state[p_attack[attack]][4] == 27) { // 対象を選び直す
                            r = Rand(vai[p_battle_turn - 1].length);
                            for (ilo = 0; ilo < 4; ilo += 1) {
                                if (p_get[ilo] == vai[p_battle_turn - 1][r]) {
                                    p_attack[attack] = ilo;
                                    break;
                                }
                            }
                        }
                    }
                    // A pending false declaration forces the hit onto the player.
                    if (p_miss > 0) // 攻撃をミス
                        p_attack[attack] = 0;
                    // Wind-up pose per attacker and target. Row 0 is all 0, so the player has no
                    // wind-up pose.
                    int ata[][] = {
                            {0, 0, 0, 0},
                            {5, 5, 5, 5},
                            {6, 6, 5, 5},
                            {5, 5, 5, 5}
                    };
                    p_anime[attack] = ata[attack][p_attack[attack]];
                }
                p_battle_turn_nexttime -= 1;
                 } else if(p_battle_turn_nexttime > 0){
                     p_battle_turn_nexttime -= 1;
                 } else if(p_battle_turn == 0 ){// 全員の攻撃が終わった
                g_step = 0;
                for (ilo = 0; ilo < 4; ilo += 1) {
                    if(p_hp[ilo] <= 0){
                        g_step = 11;
                        p_end_trop_x = mDrwW;
                        p_end_step = 0;
                        break;
                    }
                }
            } else {
            // Resolves one hit. pow is target defense minus attacker attack, negative meaning
            // damage: defense 0 against attack 25 gives -25. The attacker's column 4 then adjusts
            // it, the target's item 19 or a critical hit may replace it, and hits between two
            // opponents are halved.
            int attack = p_agari_list[4-p_battle_turn];
            // Attack pose by direction from the attacker's seat to the target's seat.
            int ata[][] = {
                    {0, 2, 3, 4},
                    {2, 0, 3, 4},
                    {3, 4, 0, 2},
                    {2, 3, 4, 0}
            };
            p_anime[attack] = ata[attack][p_attack[attack]];
            p_anime_time[attack] = P_ATTACK_TIME;
            p_anime[p_attack[attack]] = 1;
            p_anime_time[p_attack[attack]] = P_HIT_TIME;
            int pow = p_state[p_attack[attack]][1]  - p_state[attack][0]; // 相手の守備力-攻撃力
            // Item 17: against a target one rank better, the attacker uses 75% of its attack; two
            // ranks better, 50%. Other gaps keep the plain value.
            if(p_state[attack][4] == 17){ // 順位差で攻撃力を下げる
                switch(p_get[attack] - p_get[p_attack[attack]]){
                    case 1:
                        pow = p_state[p_attack[attack]][1] - Power_Down(p_state[attack][0],75);
                        break;
                    case 2:
                        pow = p_state[p_attack[attack]][1] - Power_Down(p_state[attack][0],50);
                }
            }else if(p_state[attack][4] == 18){ // 最下位には2倍、それ以外は半減
                // Item 18: double attack against 4th place, half against anyone else.
                if(p_get[p_attack[attack]] == 4) {
                    pow = p_state[p_attack[attack]][1] - p_state[attack][0]*2;
                }else{
                    pow = p_state[p_attack[attack]][1] - Power_Down(p_state[attack][0],50);
                }
            }else if(p_state[attack][4] == 21){ // 攻撃力2倍
                pow = p_state[p_attack[attack]][1] - p_state[attack][0]*2;
            }else if(p_state[attack][4] == 24){ // 減ったHPの割合で攻撃力を上げる
                // Item 24 adds the share of HP lost, in percent rounded down to tens. 35 of 100 HP
                // left gives 65, rounded to 60, so the attack is base + 60.
                pow = 100 - p_hp[attack]*100 /p_state[attack][2];
                pow = (pow/10)*10;
                pow = p_state[p_attack[attack]][1] - (p_state[attack][0] + pow);
            }else if(p_state[attack][4] == 25){ // ゴールドを奪う
                // Item 25 adds a tenth of the target's column-6 value to p_gold and leaves pow as
                // computed.
                int g = p_state[p_attack[attack]][6] / 10;
                if(g > 0) {
                    p_gold += g;
                }
            }else if(p_state[attack][4] == 26){ // HPを1まで減らす
                // Item 26 leaves the target at 1 HP. Against a target already at 1 HP, pow is 0,
                // which the 1-HP chip rule below turns into a knockout unless a later rule
                // replaces pow.
                pow = -(p_hp[p_attack[attack]]-1);
            }else if(p_state[attack][4] == 33) { // ランダムダメージ
                // Item 33 deals 5 to attack + 4 damage; attack 40 gives 5 to 44.
                pow = -(Rand(p_state[attack][0])+5);
            }else if(p_state[attack][4] == 49){ // HP回復
                // Item 49 heals pow / 5, but at least 5, capped at max HP. Since pow is usually
                // negative, the heal is normally 5.
                r = pow/5;
                r = r<=5?5:r;
                if(p_hp[attack] + r < p_state[attack][2]){
                    p_hp[attack] += r;
                }
                else{
                    p_hp[attack] = p_state[attack][2];
                }
            }else if(p_state[attack][4] == 54){ // 倒した数で攻撃力アップ
                // Item 54 adds one attack per five knockouts (23 gives +4); item 55 adds one per
                // two losses.
                r = p_deth_count/5;
                pow = p_state[p_attack[attack]][1] - (p_state[attack][0]+r);
            }else if(p_state[attack][4] == 55){ // 倒された数で攻撃力アップ
                r = p_dead_count/2;
                pow= p_state[p_attack[attack]][1] - (p_state[attack][0] + r);
            }else if(p_state[attack][4] == 48){ // 自分以外の全員にダメージ
                // Item 48 also hits every other seat for a tenth of pow, at least 1; pow -25 deals
                // 2 to each.
                for(ilo = 0; ilo < 4; ilo += 1){
                    if(ilo == attack){
                        continue;
                    }
                    r = pow / 10;
                    p_anime_time[ilo] = P_HIT_TIME;
                    if( r >= 0) {
                        r = -1;
                    }
                    if( p_hp[ilo] + r < 0){
                        p_damege[ilo] = p_hp[ilo];
                        p_hp[ilo] = 0;
                    }else{
                        p_hp[ilo] += r;
                        p_damege[ilo] = -r;
                    }
                }
            }
            // The target's item 19 replaces pow with defense plus 0 or 25 minus plain attack,
            // discarding any attacker item effect.
            if(p_state[p_attack[attack]][4] == 19){ // 守備力がランダムに上がる
                r = Rand(2)*25;
                pow = p_state[p_attack[attack]][1] + r - p_state[attack][0];
            }
            // Critical chance is the attacker's column 3 in percent. A critical replaces pow,
            // shakes the background and picks the effect sound by attacker; the name at index 8 of
            // the name table gets its own sound.
            if(p_state[attack][3] > 0){ // クリティカル
                if(p_state[attack][3] > Rand(100)){
                    bg_x = 20;
                    g_bg_flag = 1;
                    // Integer 15 / 10 scaling: attack 25 becomes 37.
                    pow = p_state[p_attack[attack]][1] - (p_state[attack][0]*15/10);
                    if(attack == 0)
                    {
                        sound_se_flag = true;
                        sound_se_no = 2;
                        sound_loop = 1;
                    }
                    else{
                        if(p_name[attack].equals("ナババビ")){
                            sound_se_flag = true;
                            sound_se_no = 3;
                            sound_loop = 1;
                        }
                        else {
                            sound_se_flag = true;
                            sound_se_no = 0;
                            sound_loop = 1;
                        }
                    }
                }
            }else{
                if (attack == 0 || p_name[attack].equals("ナババビ")) {
                    sound_se_flag = true;
                    sound_se_no = 1;
                    sound_loop = 1;
                }else{
                    sound_se_flag = true;
                    sound_se_no = 0;
                    sound_loop = 1;
                }
            }
            // Hits between two opponents are halved, truncating toward zero: -25 becomes -12.
            if (attack != 0 && p_attack[attack] != 0)
                 pow /= 2;
            // Damage lowers HP and sets the red bar. A non-negative pow still removes 1 HP, so
            // every hit costs at least 1.
            if (pow < 0) {
                    p_hp[p_attack[attack]] += pow;
                    if (p_hp[p_attack[attack]] > 0) {
                        if (p_hp[p_attack[attack]] < -pow){
                          p_damege[p_attack[attack]] = p_hp[p_attack[attack]];
                        }else{
                          p_damege[p_attack[attack]] = -pow;
                        }
                    }
                } else {
                    p_hp[p_attack[attack]] -= 1;
                    if (p_hp[p_attack[attack]] > 0) {
                        p_damege[p_attack[attack]] = 1;
                    }
                }
                // A multi-hit attacker stays on turn with the countdown set to BATTLE_KAMAE + 10.
                // Its next wind-up comes 10 frames later and picks the target again.
                p_at_count[attack] -= 1;
                if (p_at_count[attack] <= 0) {
                    p_battle_turn -= 1;
                    p_battle_turn_nexttime = BATTLE_TIME;
                }else {
                    p_battle_turn_nexttime = BATTLE_KAMAE + 10;
                }
                g_text_flag = true;
                PutText(p_name[attack] + " の攻撃");
                PutText(p_name[p_attack[attack]] + " に " + Fabs(pow) + " ダメージ");
        p_miss = 0;
            }
        } else if (g_step == 11) { // 戦闘結果
            // Step 0 computes the results once. On a win, each knocked-out opponent adds its gold
            // value scaled by StageState, may drop one of its items with chance 1 in ritu, and may
            // meet the unlock rule. The sum is multiplied by the knockout count (50 + 60 with two
            // knockouts gives 220), then adjusted by items 21, 40, 29 and 50. On a loss, the
            // player's row gives a negative penalty, zeroed by items 8 to 10.
            if(p_end_step == 0){
                if(p_hp[0] > 0){ // 生き残り
                    int count = 0;
                    int ritu = 50;
                    g_get_item = -1;
                    g_get_gold = 0; g_win = 0;
                    for(ilo = 1; ilo < 4; ilo += 1){if(p_hp[ilo] <= 0){
                        count += 1;
                        g_get_gold += (Estate[p_playno[ilo]][6]*StageState[p_stage_select]/10);
                        // アイテムのドロップ率
                        if(p_state[0][4] == 14) ritu = 40;
                        // ritu is 50 by default, lowered by items 14, 15 or 39; 1 means a certain
                        // drop.
                        if(p_state[0][4] == 15) ritu = 20;
                        if(p_state[0][4] == 39) ritu = 1;
                        r = Rand(ritu);
                        if(r == 0) {
                         r = Rand(3);
                              // Only unowned items drop. With several candidates across knockouts,
                              // a later one replaces the earlier on a coin flip.
                              if((r = p_setitem[p_playno[ilo]][r]) != -1) {
                                  if (p_stock_item[r] == 0) {
                                     if (g_get_item == -1) {
                                          g_get_item = r;
                                     } else if (Rand(2) == 0) {
                                         g_get_item = r;
                                        }
                                     }
                                }
                          if(g_get_item > 0)
                            p_stock_item[g_get_item] = 1;
                          }
                          if( StageClr[p_stage_select] == 0){
                              g_next_stage_ok = 1;
                          }else if(StageClr[p_stage_select] == ilo){
                              g_next_stage_ok = 1;
                          }
                      }
                    }
                    // Without another drop, 20 total knockouts award item 54 and 10 losses item
                    // 55, each only while unowned.
                    if(g_get_item == -1) {
                        if (p_deth_count >= 20 && p_stock_item[54] == 0){
                        g_get_item = 54; p_stock_item[g_get_item] = 1;}
                      if( p_dead_count >= 10 && p_stock_item[55] == 0){
                          g_get_item = 55; p_stock_item[g_get_item] = 1;
                      }
                   }
                    g_get_gold *= count;
                    if( p_deth_count < 99999){
                        p_deth_count += count;
                    }
                    if(p_state[0][4] == 21)g_get_gold /= 10;
                    if(p_state[0][4] == 40)g_get_gold *= 2;
                    if(p_state[0][4] == 29)g_get_gold *= 2;
                    if(p_state[0][4] == 50)g_get_gold *= 3;
              } else{ // 敗北
                // Estate[0][6] is -50, so the penalty at stage 0 is -50 * 10 / 10 = -50 gold.
                g_get_gold = (Estate[0][6]*StageState[p_stage_select]/10);
                    if(p_state[0][4] == 8 || p_state[0][4] == 9 || p_state[0][4] == 10){
                        g_get_gold = 0;
                    }
                  if(p_dead_count < 9999){
                     p_dead_count += 1;
                  }
                  g_win = 1;
              }
              p_end_step = 1;
            }else if(p_end_step == 1){
                // The panel slides in 20 * Rsize pixels per frame, then waits 60 frames.
                if(p_end_trop_x > 0){
                    p_end_trop_x -= 20*Rsize;
                    if(p_end_trop_x <= 0){
                        p_end_trop_x = 0;
                        p_end_step = 2;
                        g_wait = 60;
                    }
                }
            }else if(p_end_step == 2){
                if(g_wait > 0){
                    g_wait -= 1;
                }else{
                // The prize or penalty moves into p_gold one unit per frame, and select applies
                // the rest at once. Gold is clamped at 0 when counting ends.
                if(g_get_gold == 0){
                    if(p_gold < 0)p_gold = 0;
                        p_end_step = 3;
                }else if(g_get_gold > 0){
                    p_gold += 1;
                    g_get_gold -= 1;
                }else if(g_get_gold < 0){
                    p_gold -= 1;
                    g_get_gold += 1;
                }
                if(KeyPush(12,0) && g_get_gold != 0){
                    p_gold += g_get_gold;
                    g_get_gold = 0;
                    if(p_gold < 0)p_gold = 0;
                        p_end_step = 3;
                }
                }
            }else if(p_end_step == 3){
                // Select closes the result. A win on the newest stage with the unlock condition
                // met opens the next stage (up to 7). The title menu grows to 5 entries after the
                // first unlock and to 6 at 10000 gold, and winning stage 7 with its condition met
                // sets g_clr for rare opponents. Progress is saved before the wipe to stage
                // select.
                if(KeyPush(12,0)){
                    if(g_win == 0 && p_stage_select == g_stage &&
                        g_stage < 7 && g_next_stage_ok == 1){
                        g_stage += 1;
                }
                if (g_stage > 0 && g_title_menu == 3)g_title_menu = 5;
                if (p_gold >= 10000 && g_title_menu < 6) g_title_menu = 6;
                if (p_stage_select == 7 && g_next_stage_ok == 1) g_clr = 1;
                Save_Data();
                Image_Load(11); game_efect = true; game_efect_time = 0; game_efect_next = 1200;
                game_step = 500; game_efect_no = 3;
                }
            }
         } else if(g_step == 12){
                   // False declaration: a random opponent becomes 3rd with one attack turn, the
                   // player becomes 4th, and p_miss makes that attack hit the player.
                   r = Rand(3) + 1;
                   p_agari_list[3] = r;
                   p_get[r] = 3;
                   p_get[0] = 4;
                   p_attack[r] = 1;
                   g_step = 9;
                   p_battle_turn_nexttime = BATTLE_TIME;
                   p_battle_turn = 1;
                   p_miss = r;
            } else if(g_step == 19 ){
                // Intro timeline in frames: 0–69 still, 70–89 the top band slides left, 90–129 the
                // first figure rises, 130–149 the second slides in, 150–169 the name appears,
                // 170–209 the text appears, hold until 270, then back to step 13.
                if(r_time < 70 ){
                    ;
                }
                else if(r_time < 90){
                    r_top_x -= 4*Rsize*5;
                }
                else if(r_time  <130){
                    if (r_hito_y > 0){
                        r_hito_y -= 5*Rsize*5;
                        if(r_hito_y <= 0){
                            r_hito_y = 0;
                        }
                    }
                }
                else if(r_time < 150){
                    if (r_hito2_x > 0){
                        r_hito2_x -= 6*Rsize*5;
                        if(r_hito2_x <= 0){
                            r_hito2_x = 0;
                        }
                    }
                }
                else if(r_time < 170){
                    if(r_name_flag == false)r_name_flag = true;
                }
                else if(r_time < 210){
                    if(r_text_flag == false)r_text_flag = true;
                }
                else if(r_time < 270){
                    ;
                }
                else{
                    g_step = 13;
                }
                // The background scrolls 20 units per frame, wrapping at 320.
                r_bg_y += 20;
                r_bg_y = r_bg_y % 320;
                r_time += 1;
            }
        // Pose timers return seats to idle pose 0 when they run out; red damage bars shrink one
        // unit per frame.
        for (ilo = 0; ilo < 4; ilo += 1){
            if(p_anime_time[ilo] > 0){
                p_anime_time[ilo] -= 1;
                if(p_anime_time[ilo] <= 0){
                    p_anime_time[ilo] = 0;
                    p_anime[ilo] = 0;
                }
            }
            if(p_damege[ilo] > 0){
                p_damege[ilo] -= 1;
            }
        }
        // Screen shake: each frame flips the offset and halves it on the way back, giving 20, -20,
        // 10, -10, 5, -5, 2, -2, 1, -1, 0.
        if(bg_x > 0){
            bg_x = -bg_x;
        }else{
            bg_x = -bg_x/2;
        }
        // Drops the oldest message when the four-line buffer is full.
        Scroll_Text();
        return;
    }

	/**
	 * Bitmap slots, 180 like GifName; slots 0 to 58 hold the image of the same GifName index when
	 * loaded. Slot 59 holds the splash image until the first screen change and seat 0's first
	 * frame in battle; slots 60 to 90 hold the remaining seat frames.
	 */
	private static Bitmap[] img = new Bitmap[180];
	/**
	 * 0 until battle music has been started in the current stage.
	 */
	private static int set_main_bgm;

	/**
	 * Select returns to the title.
	 */
	private void Game_Over() {
		if (KeyPush(12, 0)) {
			Image_Load(0);
			game_efect = true;
			game_efect_time = 0;
			game_efect_next = 50;
			game_step = 500;
			game_efect_no = 3;
		}
	}

	/**
	 * Percentage of a value with integer division; 40 at 75 gives 30.
	 */
	private int Power_Down(int set, int saw) {
		return set * saw / 100;
	}

	/**
	 * Swaps the loaded image set. Clears every slot and requests a collection, always reloads the
	 * soft-key button into img[2], then loads the set for screen no and resets that screen's state
	 * and soft-key labels. Sets: 0 title, 2 battle, 7 options, 8 and 9 the two shops, 10
	 * equipment, 11 stage select. Any exception is swallowed, leaving some slots null.
	 */
	private void Image_Load(int no) {
		try {
			int i;
			for (i = 0; i < img.length; i++) {
				if (img[i] != null) {
					img[i] = null;
				}
			}
			System.gc();

			Resources res = con.getResources();

			img[2] = BitmapFactory.decodeResource(res, R.drawable.button);
			if (no == 0) {
				res = con.getResources();
				img[23] = BitmapFactory.decodeResource(res, R.drawable.op);
				res = con.getResources();
				img[53] = BitmapFactory.decodeResource(res,
						R.drawable.title_menu0);
				res = con.getResources();
				img[54] = BitmapFactory.decodeResource(res,
						R.drawable.title_menu1);
				res = con.getResources();
				img[55] = BitmapFactory.decodeResource(res,
						R.drawable.title_menu2);
				res = con.getResources();
				img[56] = BitmapFactory.decodeResource(res,
						R.drawable.title_menu3);
				res = con.getResources();
				img[57] = BitmapFactory.decodeResource(res,
						R.drawable.title_menu4);
				res = con.getResources();
				img[58] = BitmapFactory.decodeResource(res,
						R.drawable.title_menu5);

				sound_resume_stop = 0;
				top_step = 0;
				game_soft1 = null;
				game_soft2 = "終了";
				game_soft_flag = 1;
				return;
			} // LODE 2 ゲーム中　通常
			// Battle set: the stage's line-up comes from stages and may be altered by rare
			// opponents. It then decides names, AI speed, stats and sprite frames for seats 0 to
			// 3.
			if (no == 2) {
				res = con.getResources();
				img[0] = BitmapFactory.decodeResource(res, R.drawable.allow);
				res = con.getResources();
				img[1] = BitmapFactory.decodeResource(res, R.drawable.bg1);
				res = con.getResources();
				img[3] = BitmapFactory.decodeResource(res, R.drawable.c0);
				res = con.getResources();
				img[4] = BitmapFactory.decodeResource(res, R.drawable.c1);
				res = con.getResources();
				img[5] = BitmapFactory.decodeResource(res, R.drawable.c2);
				res = con.getResources();
				img[6] = BitmapFactory.decodeResource(res, R.drawable.c3);
				res = con.getResources();
				img[7] = BitmapFactory.decodeResource(res, R.drawable.c4);
				res = con.getResources();
				img[8] = BitmapFactory.decodeResource(res, R.drawable.cun_1);
				res = con.getResources();
				img[9] = BitmapFactory.decodeResource(res, R.drawable.cun_2);
				res = con.getResources();
				img[10] = BitmapFactory.decodeResource(res, R.drawable.cun_3);
				res = con.getResources();
				img[11] = BitmapFactory.decodeResource(res, R.drawable.ec0);
				res = con.getResources();
				img[12] = BitmapFactory.decodeResource(res, R.drawable.ec1);
				res = con.getResources();
				img[13] = BitmapFactory.decodeResource(res, R.drawable.ec2);
				res = con.getResources();
				img[14] = BitmapFactory.decodeResource(res, R.drawable.ec3);
				res = con.getResources();
				img[15] = BitmapFactory.decodeResource(res, R.drawable.ec4);
				res = con.getResources();
				img[16] = BitmapFactory.decodeResource(res, R.drawable.gage);
				res = con.getResources();
				img[17] = BitmapFactory.decodeResource(res, R.drawable.hit);
				res = con.getResources();
				img[18] = BitmapFactory.decodeResource(res, R.drawable.j_1);
				res = con.getResources();
				img[19] = BitmapFactory.decodeResource(res, R.drawable.j_2);
				res = con.getResources();
				img[20] = BitmapFactory.decodeResource(res, R.drawable.j_3);
				res = con.getResources();
				img[21] = BitmapFactory.decodeResource(res, R.drawable.j_4);
				res = con.getResources();
				img[41] = BitmapFactory.decodeResource(res, R.drawable.se_agari);
				res = con.getResources();
				img[42] = BitmapFactory.decodeResource(res, R.drawable.se_miss);
				res = con.getResources();
				img[52] = BitmapFactory.decodeResource(res, R.drawable.table);

				// Names by character number, copied into p_name; step 9 compares the name at index
				// 8 to choose effect sounds.
				String[] cName = { "YOU", "モルドバン", "チョセン", "バロスキー",
						"カブラピ", "ツェイユー", "グヌーン", "ヒャエル", "ナババビ", "リッツ",
						"ロゼイユ", "グラ１２世", "アージー", "ゼリュード", "マーデラス" };

				// キャラクタ画像の先頭番号（GifName の添字）
				int[] charno = { 0x00ac, 0x003c, 0x0064, 0x006c, 0x0074,
						0x007c, 0x0084, 0x009C, 0x0094, 0x00A4, 0x0044, 0x008C,
						0x004c, 0x0054, 0x005C };

				// Line-up per stage: seat 0 is always the player (character 0), and seats 1 to 3
				// are opponents by character number.
				int[][] stages = {
						// 0
						{ 0, 1, 2, 3 },
						// 1
						{ 0, 1, 4, 3 },
						// 2
						{ 0, 6, 4, 3 },
						// 3
						{ 0, 6, 4, 7 },
						// 4
						{ 0, 6, 5, 7 },
						// 5
						{ 0, 8, 9, 7 },
						// 6
						{ 0, 8, 9, 10 },
						// 7
						{ 0, 8, 11, 10 } }; // 対戦相手リスト
				for (i = 0; i < 3; ++i) {
					g_rea_flag[i] = 0;
				}
				// 対戦相手ポップ
				if (g_clr == 1) {
					// After the final stage has been cleared, one battle in three loads the intro
					// images and may place rare characters 12, 13 and 14 into seats 1, 3 and 2.
					// Each appears with chance 1 in 4, 8 or 10, or 1 in 1, 2 or 3 when the player
					// has item 41, 42 or 43 equipped; item 41 makes character 12 certain.
					int rand = Rand(3);
					if (rand == 0) {
						res = con.getResources();
						img[25] = BitmapFactory.decodeResource(res,
								R.drawable.rea_ber);
						res = con.getResources();
						img[26] = BitmapFactory.decodeResource(res,
								R.drawable.rea_bg);
						res = con.getResources();
						img[27] = BitmapFactory.decodeResource(res,
								R.drawable.rea_bg_top);
						res = con.getResources();
						img[28] = BitmapFactory.decodeResource(res,
								R.drawable.rea_hito_0_0);
						res = con.getResources();
						img[29] = BitmapFactory.decodeResource(res,
								R.drawable.rea_hito_0_1);
						res = con.getResources();
						img[30] = BitmapFactory.decodeResource(res,
								R.drawable.rea_hito_0_2);
						res = con.getResources();
						img[31] = BitmapFactory.decodeResource(res,
								R.drawable.rea_hito_1_0);
						res = con.getResources();
						img[32] = BitmapFactory.decodeResource(res,
								R.drawable.rea_hito_1_1);
						res = con.getResources();
						img[33] = BitmapFactory.decodeResource(res,
								R.drawable.rea_hito_1_2);

						res = con.getResources();
						img[34] = BitmapFactory.decodeResource(res,
								R.drawable.rea_name_0);
						res = con.getResources();
						img[35] = BitmapFactory.decodeResource(res,
								R.drawable.rea_name_1);
						res = con.getResources();
						img[36] = BitmapFactory.decodeResource(res,
								R.drawable.rea_name_2);

						res = con.getResources();
						img[37] = BitmapFactory.decodeResource(res,
								R.drawable.rea_text_0);
						res = con.getResources();
						img[38] = BitmapFactory.decodeResource(res,
								R.drawable.rea_text_1);
						res = con.getResources();
						img[39] = BitmapFactory.decodeResource(res,
								R.drawable.rea_text_2);

						int[] pop_ritu = { 4, 8, 10 };
						int[] pop_r_ritu = { 1, 2, 3 };
						int[] pop_iti = { 1, 3, 2 };

						for (i = 0; i < 3; ++i) {
							int ritu = pop_ritu[i];
							if (p_state[0][4] == i + 41) {
								ritu = pop_r_ritu[i];
							}
							rand = Rand(ritu);
							if (rand == 0) {
								g_rea_flag[i] = 1;
								stages[p_stage_select][pop_iti[i]] = 12 + i;
							}
						}
					}
				}
				// The first battle ever on stage 6 places character 14 in seat 2 with its intro.
				// g_made is saved with progress, so this happens once.
				if (p_stage_select == 6) {
					if (g_made == 0) {
						g_made = 1;
						res = con.getResources();
						img[25] = BitmapFactory.decodeResource(res,
								R.drawable.rea_ber);
						res = con.getResources();
						img[26] = BitmapFactory.decodeResource(res,
								R.drawable.rea_bg);
						res = con.getResources();
						img[27] = BitmapFactory.decodeResource(res,
								R.drawable.rea_bg_top);
						res = con.getResources();
						img[30] = BitmapFactory.decodeResource(res,
								R.drawable.rea_hito_0_2);

						res = con.getResources();
						img[33] = BitmapFactory.decodeResource(res,
								R.drawable.rea_hito_1_2);

						res = con.getResources();
						img[36] = BitmapFactory.decodeResource(res,
								R.drawable.rea_name_2);

						res = con.getResources();
						img[39] = BitmapFactory.decodeResource(res,
								R.drawable.rea_text_2);

						g_rea_flag[2] = 1;
						stages[p_stage_select][2] = 14;
					}
				}

				// キャラクタ代入----------------------------------
				for (i = 0; i < 4; i++) {
					// Each seat's eight frames come from GifName starting at charno[character];
					// seat i uses slots 59 + 8i onward.
					p_playno[i] = stages[p_stage_select][i];
					p_name[i] = cName[p_playno[i]];
					p_ai_speed[i] = Estate[p_playno[i]][5];
					for (int j = 0; j < 8; j++) {
						res = con.getResources();
						img[59 + i * 8 + j] = BitmapFactory.decodeResource(res,
								GifName[charno[p_playno[i]] + j]);
					}
				}
				// キャラクタ情報代入-----------------------------
				for (i = 0; i < 4; i++) {
					p_agari[i] = 0;
					p_get[i] = 0;
					p_anime[i] = 0;
					p_anime_time[i] = 0;
					p_damege[i] = 0;
				}
				// Opponents take all seven Estate columns and start at full HP.
				for (i = 1; i < 4; i++) {
					for (int j = 0; j < 7; j++) {
						p_state[i][j] = Estate[p_playno[i]][j];
						if (j == 2) {
							p_hp[i] = p_state[i][j]; // HPコピー
						}
					}
				}
				// プレイヤー情報代入
				p_state[0][0] = 25;
				p_state[0][1] = 0;
				p_state[0][3] = 0;
				p_state[0][2] = 100;

				// The player starts from base 25 attack, 0 defense, 100 HP and 0 critical, plus
				// the equipped item's bonuses; with row 0 equipped that gives 27 attack and 1
				// defense.
				if (p_state[0][4] != -1) {
					for (i = 0; i < 4; i++) {
						p_state[0][i] += Shop_State[p_state[0][4]][i];
					}
				}
				p_hp[0] = p_state[0][2]; // HPコピー
				// 終了-----------------------------------------
				g_step = 13;
				// Starting at step 13 (set just above) lets rare intros play before the first
				// deal; shake and unlock state are cleared.
				bg_x = 0;
				bg_y = 0;
				g_next_stage_ok = 0;
				set_main_bgm = 0;
				game_soft1 = null;
				game_soft2 = "休憩";
				game_soft_flag = 1;
				return;
			}
			if (no == 10) { // 装備画面
				res = con.getResources();
				img[22] = BitmapFactory.decodeResource(res, R.drawable.menubg);
				res = con.getResources();
				img[51] = BitmapFactory.decodeResource(res, R.drawable.state);
				// Resets the player to base stats; the equipment screen adds item bonuses at draw
				// time.
				p_state[0][0] = 25;
				p_state[0][1] = 0;
				p_state[0][3] = 0;
				p_state[0][2] = 100;

				shop_view = 0;
				state_allow = 0;
				state_open = 0;
				game_soft1 = "装備";
				game_soft2 = "戻る";
				game_soft_flag = 1;
				return;
			}
			if (no == 7) { // オプション
				res = con.getResources();
				img[22] = BitmapFactory.decodeResource(res, R.drawable.menubg);
				res = con.getResources();
				img[24] = BitmapFactory.decodeResource(res, R.drawable.option);
				game_soft1 = null;
				game_soft2 = "戻る";
				game_soft_flag = 1;
				return;
			}
			if (no == 8) {
				// ショップ
				res = con.getResources();
				img[45] = BitmapFactory.decodeResource(res, R.drawable.shop_bg);

				res = con.getResources();
				img[46] = BitmapFactory.decodeResource(res, R.drawable.shop_hito);

				res = con.getResources();
				img[47] = BitmapFactory.decodeResource(res, R.drawable.shop_kuti);

				res = con.getResources();
				img[48] = BitmapFactory.decodeResource(res, R.drawable.shop_me1);

				res = con.getResources();
				img[49] = BitmapFactory.decodeResource(res, R.drawable.shop_me2);

				res = con.getResources();
				img[50] = BitmapFactory.decodeResource(res, R.drawable.shop_trop);

				shop_view = 0;
				shop_allow = 0;
				shop_step = 0;
				shop_set_bgm = 0;
				shop_list = 0;
				shop_hito_no = 0;
				// The first shop lists rows 0 to 16: shop_view 0–12 plus cursor 0–4.
				shop_max_scroll = 12;
				game_soft1 = null;
				game_soft2 = "戻る";
				game_soft_flag = 1;
				return;
			}
			if (no == 9) {
				// ショップ（二人目の店主）
				res = con.getResources();
				img[45] = BitmapFactory.decodeResource(res, R.drawable.shop_bg);

				res = con.getResources();
				img[43] = BitmapFactory.decodeResource(res,
						R.drawable.shop2_hito);

				res = con.getResources();
				img[44] = BitmapFactory.decodeResource(res, R.drawable.shop2_me);

				res = con.getResources();
				img[50] = BitmapFactory.decodeResource(res, R.drawable.shop_trop);

				shop_view = 0;
				shop_allow = 0;
				shop_step = 0;
				shop_set_bgm = 0;
				// The second shop starts its list at row 44 and reaches row 53.
				shop_list = 44;
				shop_hito_no = 1;
				shop_max_scroll = 5;
				game_soft1 = null;
				game_soft2 = "戻る";
				game_soft_flag = 1;
				return;
			}
			if (no == 11) {
				// ステージ選択
				res = con.getResources();
				img[22] = BitmapFactory.decodeResource(res, R.drawable.menubg);
				res = con.getResources();
				img[40] = BitmapFactory.decodeResource(res,
						R.drawable.select_stage);
				game_soft1 = null;
				game_soft2 = "戻る";
				game_soft_flag = 1;
				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Picks which slot an opponent passes. It counts suits, targets a suit held three times or
	 * else a pair (coin flip between two pairs), and passes the first card of another suit;
	 * without a pair it passes a random slot. Hand 1,1,2,3 targets suit 1 and passes slot 2. A
	 * four-of-a-kind hand has no count of 3 or 2, so it passes a random slot.
	 */
	private int Change_Card(int set_no) {
		int i;
		int now = -1;
		int[] change = new int[4];
		for (i = 0; i < 4; i++) {
			change[(p_card_no[set_no][i] - 1)]++;
		}
		for (i = 0; i < 4; i++) {
			if (change[i] == 3) {
				now = i + 1;
				break;
			} else if (change[i] == 2) {
				if (now == -1) {
					now = i + 1;
				} else {
					if (Rand(2) == 0) {
						now = i + 1;
					}
				}
			}
		}

		if (now != -1) {
			for (i = 0; i < 4; i++) {
				if (p_card_no[set_no][i] != now) {
					return i;
				}
			}
			return Rand(4);
		} else {
			return Rand(4);
		}
	}

	/**
	 * Checks all four hands, not just the player's. Each complete hand is revealed and marked in
	 * p_agari, so several seats can be complete at once.
	 */
	private boolean Check_Card() { // あがり判定
		boolean r = false;
		boolean p_flag;
		for (int i = 0; i < 4; i++) {
			p_flag = false;
			for (int j = 1; j < 4; j++) {
				if (p_card_no[i][0] != p_card_no[i][j]) {
					p_flag = true;
					break;
				}
			}
			if (!p_flag) {
				for (int j = 0; j < 4; j++) {
					p_card_hidn[i][j] = 1;
				}
				p_agari[i] = 1;
				r = true;
			}
		}
		return r;
	}

	/**
	 * Ascending sort of one seat's four cards by swapping pairs in place.
	 */
	private void Card_Sort(int set_no) {
		int i, j;
		int temp;

		for (i = 0; i < 4; i++) {
			for (j = i + 1; j < 4; j++) {
				if (p_card_no[set_no][i] > p_card_no[set_no][j]) {
					temp = p_card_no[set_no][i];
					p_card_no[set_no][i] = p_card_no[set_no][j];
					p_card_no[set_no][j] = temp;
				}
			}
		}
	}

	/**
	 * Removes the passed card from move_person's hand by shifting later slots left, then puts the
	 * card passed by move_no face down in slot 3. Hand 1,2,3,4 passing slot 1 and receiving 4
	 * becomes 1,3,4,4. Shifted cards are face up for the player and face down for opponents; step
	 * 10 reveals the player's new card.
	 */
	private void Move_Card(int move_person, int move_no) {
		int k;
		k = p_card_change[move_person];
		for (int i = k; i < 3; i++) {
			p_card_no[move_person][i] = p_card_no[move_person][i + 1];

			if (move_person == 0) {
				p_card_hidn[move_person][i] = 1;
			} else {
				p_card_hidn[move_person][i] = 0;
			}
		}
		p_card_no[move_person][3] = p_change_data[move_no];
		p_card_hidn[move_person][3] = 0;
	}

	/**
	 * Moves p_person's dealing sprite by dx, dy. Once inside the band (top, bottom), that seat's
	 * next slot appears as a card back, the sprite returns to the deck position held by sprite 4,
	 * a sound plays, and the next seat in the cycle 0→1→2→3→0 is returned. Otherwise p_person is
	 * returned unchanged.
	 */
	private int Card_Shuffle(int p_person, int dx, int dy, int top, int bottom) {
		int set_person = p_person;
		// 入れ替え用カード移動
		p_cx[set_person] += dx;
		p_cy[set_person] += dy;
		if (top < (p_cy[set_person]) && (p_cy[set_person]) < bottom
				&& p_card_stock[set_person] <= 4) {
			sound_se_flag = true;
			sound_se_no = 6;
			sound_loop = 1;
			// 末端いった
			p_card_hidn[set_person][p_card_stock[set_person]] = 0;
			p_card_stock[set_person] += 1; // カードをストックし
			p_cx[set_person] = p_cx[4]; // 一度積んだカードを p_cx[4], p_cy[4] の位置に戻す
			p_cy[set_person] = p_cy[4];
			p_shaful_count++;
			set_person = (set_person + 1) % 4; // シェイフル人物変更
		}

		return set_person;
	}
	private int touch_left;
	private int touch_right;
	/**
	 * One-shot select flag; see touch_up.
	 */
	private int touch_select;	
	/**
	 * Save image of 1024 bytes, written whole to the file SP. [2] options-saved flag, [3] and [4]
	 * volumes, [10] vibration, [40..67] the player's seven stat ints, [100..131] eight ints (gold,
	 * stage, knockouts, losses, tutorial, cleared, title menu size, g_made), [150..206] item
	 * ownership. Ints are big-endian.
	 */
	byte Spad[] =new byte[1024];
	/**
	 * Volumes in percent, 0 to 100; Sound_Main and Sound_Se divide them by 100 for MediaPlayer.
	 */
	private static byte op_volume1;
	private static byte op_volume2;
	private boolean shop_mouth_flag;
	private boolean shop_eyes_flag;
	/**
	 * Frame counter driving the blink timing.
	 */
	private static int shop_atime;
	/**
	 * Blink length counter (2 frames) and mouth animation counters; shop_mouth_count counts
	 * completed open-close cycles.
	 */
	private static int shop_eyes;
	private static int shop_mouth;
	private static int shop_mouth_count;
	/**
	 * Cursor row within the five visible rows. shop_view is the scroll offset, also reused by the
	 * equipment list.
	 */
	private static int shop_allow;
	private static int shop_view;
	/**
	 * First Shop_State row of the current shop, and its largest scroll offset.
	 */
	private static int shop_list;
	private static int shop_max_scroll;
	private static int shop_set_bgm;
	private static int shop_hito_no;
	/**
	 * 1 while the equipment list is open; state_allow is its cursor row.
	 */
	private static int state_open;
	private static int state_allow;
	/**
	 * Stage chosen for the battle, indexing StageState, StageClr and the line-up table.
	 */
	private static int p_stage_select;
	/**
	 * Track number currently loaded in aud[0], -1 when none, so Sound_Main can tell a new request
	 * from a replay.
	 */
	private static int sound_no_bif;
	/**
	 * Text of the gift notice shown in shop step 8.
	 */
	private static String shop_item_get;
	private boolean g_text_flag;
	/**
	 * Frames since the text buffer last changed.
	 */
	private static int g_text_time;
	private static Arithmetic mapp;
	private static int sound_se_no_bif;
	/**
	 * Number of valid entries in p_stock_item_view.
	 */
	private static int state_item_count;
	/**
	 * Current screen; see the dispatch in run().
	 */
	private static int game_step;
	/**
	 * Soft-key labels; null hides a key and disables its touch area.
	 */
	private static String game_soft1;
	private static String game_soft2;
	private static byte game_soft_flag;
	private static boolean game_efect=false;
	private static int game_efect_no;
	/**
	 * When true, the game loop only sleeps. Alert sets it; its No button and resume() clear it.
	 */
	public static boolean system_sleep=false;
	
	/**
	 * Shop logic per frame: advances blink and mouth animation, then runs the dialogue step
	 * machine. Steps: 0 greeting, 1 browsing, 2 yes/no, 3 bought, 4 leaving, 5 too expensive, 6
	 * sold out, 7 completion gift, 8 gift notice.
	 */
	private  void Game_Shop(){
		
		shop_atime++;
		// Blinks when the counter is divisible by a fresh random 80 to 139 drawn each frame, so
		// blink spacing varies.
		if((shop_atime)%(Rand(60)+80)==0){
			shop_eyes_flag=true;
		}
		if(shop_eyes_flag){
			shop_eyes++;
			if(shop_eyes>=2){
				shop_eyes=0;
				shop_eyes_flag=false;
			}
		}
		if(shop_mouth_flag){
			shop_mouth++;
			// Counts a cycle each time bit 3 of shop_mouth falls from 1 to 0, which is every 16
			// frames while talking.
			if(((shop_mouth>>3)%2)==0 && (((shop_mouth-1)>>3)%2)==1){
				shop_mouth_count++;
				}
		}else{
			shop_mouth=0;shop_mouth_count=0;
		}
		if (shop_step==0){
			// Shop music is requested once per visit; Image_Load resets shop_set_bgm.
			if(shop_set_bgm==0){
				shop_set_bgm=1;
				sound_flag=true;
				sound_no=2;
				sound_loop=0;
				sound_resume=0;
			}
			
			shop_mouth_flag=true;
			// Select, up or down leaves the greeting for browsing, after the completion-gift check
			// below.
			if ((KeyPush(12,0))||
				(KeyPush(13,0))||
				(KeyPush(14,0))
				){
				shop_allow=0;
				shop_view=0;
				shop_step=1;
				
					
	
			// First shopkeeper: when items 0 to 55 are all owned and item 56 is not, item 56 is
			// given through step 7.
			if(shop_hito_no==0){
				int p_stock_count=0;
				for(int i=0;i< 56;i++){
					if(p_stock_item[i]==0){
						p_stock_count=1;
						break;
					}
					
				}
				
				if((p_stock_count==0)&& (p_stock_item[56]==0)){
					p_stock_item[56]=1;
					shop_step=7;
					shop_item_get="うすのろ覇者の証をもらった";
				}
			}
			// Second shopkeeper: when items 44 to 53 are all owned and item 26 is not, item 26 is
			// given.
			if(shop_hito_no==1){
				int p_stock_count=0;
				for(int i=shop_list;i<54;i++){
					if(p_stock_item[i]==0){
						p_stock_count=1;
						break;
					}
				}
				
				if((p_stock_count==0)&& (p_stock_item[26]==0)){
					p_stock_item[26]=1;
					shop_item_get="お姉さんのナックルをもらった";
					shop_step=7;
				}
				
			}
			}
		}else if(shop_step==1){
			shop_mouth_flag=false;
			// Up and down move the cursor inside the five rows, then scroll the list, stopping at
			// shop_max_scroll.
			if (KeyPush(13,0)){
				sound_se_flag=true;sound_se_no=5;sound_loop=1;
				if(shop_allow>0){
					shop_allow--;
				}else if(shop_view>0){
					shop_view--;
				}
			}else if (KeyPush(14,0)){
				sound_se_flag=true;sound_se_no=5;sound_loop=1;
				if(shop_allow<4){
					shop_allow++;
				}else if(shop_view<shop_max_scroll){
					shop_view++;
				}
			}else if (KeyPush(12,0)){
				sound_se_flag=true;sound_se_no=4;sound_loop=1;
				// Select routes by the highlighted row: owned goes to sold out, affordable to the
				// yes/no question, otherwise to too expensive.
				int price=Shop_State[shop_view+shop_allow+shop_list][5];
				if(p_stock_item[(shop_view+shop_allow+shop_list)]==1){
					shop_step=6;
				}else if(price<=p_gold){
					shop_step=2;
				}else{
					shop_step=5;
				}
			}else if (KeyPush(18,0)){
				shop_step=4;
			}
		}else if(shop_step==2){
			shop_mouth_flag=true;
			if((KeyPush(15,0))){
				shop_yesno=0;
			}else if((KeyPush(16,0))){
				shop_yesno=1;
			}else if((KeyPush(12,0))){
				// Yes buys: the price comes off p_gold and the item becomes owned. The file is
				// written only when leaving the shop or receiving the gift.
				if(shop_yesno==0){
					sound_se_flag=true;sound_se_no=4;sound_loop=1;
					int price=Shop_State[shop_view+shop_allow+shop_list][5];
					p_gold-=price;
					p_stock_item[(shop_view+shop_allow+shop_list)]=1;
					shop_step=3;
				}else{
					shop_step=1;
				}
			}
		}else if((shop_step==3) || (shop_step==5) || (shop_step==6)){
			// Message steps wait for select and then return to browsing.
			shop_mouth_flag=true;
			if((KeyPush(12,0))){
				shop_step=1;
			}
		}else if(shop_step==4){
			shop_mouth_flag=true;
			if((KeyPush(12,0))){
				// Leaving saves progress, including purchases, then wipes back to the title.
				Save_Data();
				Image_Load(0);
				game_efect=true;
				game_efect_time=0;
				game_efect_next=50;
				game_step=500;
				game_efect_no=3;
			}
		}else if(shop_step==7){
			if((KeyPush(12,0))){
				// Saving here records the gift before its notice is shown.
				Save_Data();
				shop_allow=0;shop_view=0;
				shop_step=8;
			}
		}else if(shop_step==8){
			if((KeyPush(12,0))){
				shop_allow=0;shop_view=0;shop_step=1;
			}
		}
	}
	
	/**
	 * Equipment screen logic. While closed, soft key 1 opens the owned-item list, building
	 * p_stock_item_view in ascending id order, and soft key 2 returns to the title. While open, up
	 * and down move a cursor over five visible rows and scroll; select equips the highlighted
	 * item, soft key 2 unequips, and soft key 1 saves and closes.
	 */
	private void Game_State(){
		if(state_open==0){
			if((KeyPush(17,0))){
				shop_view=0;shop_allow=0;
				state_open=1;
				game_soft1="戻る";game_soft2="解除";
				game_soft_flag=1;
				state_item_count=0;
				for(int i=0;i<p_stock_item.length;i++){
					if(p_stock_item[i]>0){
						p_stock_item_view[state_item_count]=(byte)i;
						state_item_count++;
					}
				}
				
			}else if((KeyPush(18,0))){
				Image_Load(0);
				game_efect=true;
				game_efect_time=0;
				game_efect_next=50;
				game_step=500;
				game_efect_no=3;
			}
		}else if(state_open==1){
			if (KeyPush(13,0)){
				sound_se_flag=true;sound_se_no=5;sound_loop=1;
				if(state_allow>0){
					state_allow--;
				}else if(shop_view>0){
					shop_view--;
				}
			}else if (KeyPush(14,0)){
				sound_se_flag=true;sound_se_no=5;sound_loop=1;
				// Down stops at the last owned item. The cursor moves to row 4, then scrolling
				// continues up to state_item_count - 5; with 7 items the offset reaches 2.
				if(state_allow<(state_item_count-1)){
					if(state_allow<4){
						state_allow++;
					}else if(shop_view<(state_item_count-5)){
						shop_view++;
					}
				}
			}else if (KeyPush(12,0)){
				if(state_item_count>0){
					sound_se_flag=true;sound_se_no=4;sound_loop=1;
					// Equipping only stores the id; its bonuses are added when stats are drawn or
					// a battle loads.
					p_state[0][4]=p_stock_item_view[(state_allow+shop_view)];
				}
			}else if (KeyPush(18,0)){
				p_state[0][4]=-1;
			}else if((KeyPush(17,0))){
				Save_Data();
				state_open=0;
				game_soft1="装備";game_soft2="戻る";
				game_soft_flag=1;
			}
		}
	}
	
	/**
	 * Counts the decimal digits of |t|. The do-while makes 0 count as one digit, and -250 gives 3.
	 */
	private int Get_Digit(int t){
		int i=Fabs(t);
		int r=0;
		do{
			i/=10;
			r++;
		}while(i>0);
		return r;
	}
	
	/**
	 * Rebuilds progress from Spad. Each value is four big-endian bytes masked with 0xff to undo
	 * sign extension, so bytes 00 00 01 F4 give 500. The player's seven stats come from offsets 40
	 * to 67 and item flags from 150 onward; an exception leaves the remaining fields unchanged.
	 */
	private void Load_Data(){
		try{
		byte b[]=new byte[28];
		p_gold=((Spad[100]&0xff)<<24)|((Spad[101]&0xff)<<16)|((Spad[102]&0xff)<<8)|(Spad[103]&0xff);
		g_stage=((Spad[104]&0xff)<<24)|((Spad[105]&0xff)<<16)|((Spad[106]&0xff)<<8)|(Spad[107]&0xff);
		p_deth_count=((Spad[108]&0xff)<<24)|((Spad[109]&0xff)<<16)|((Spad[110]&0xff)<<8)|(Spad[111]&0xff);
		p_dead_count=((Spad[112]&0xff)<<24)|((Spad[113]&0xff)<<16)|((Spad[114]&0xff)<<8)|(Spad[115]&0xff);
		g_new_game=((Spad[116]&0xff)<<24)|((Spad[117]&0xff)<<16)|((Spad[118]&0xff)<<8)|(Spad[119]&0xff);
		g_clr=((Spad[120]&0xff)<<24)|((Spad[121]&0xff)<<16)|((Spad[122]&0xff)<<8)|(Spad[123]&0xff);
		g_made=((Spad[128]&0xff)<<24)|((Spad[129]&0xff)<<16)|((Spad[130]&0xff)<<8)|(Spad[131]&0xff);
		g_title_menu=((Spad[124]&0xff)<<24)|((Spad[125]&0xff)<<16)|((Spad[126]&0xff)<<8)|(Spad[127]&0xff);
		for(int _loop=0;_loop<b.length;_loop++){
			b[_loop]=Spad[_loop+40];
		}
		for(int _loop=0;_loop<p_stock_item.length;_loop++){
			p_stock_item[_loop]=Spad[_loop+150];
		}
		for(int i=0;i<7;i++){
			p_state[0][i]=((b[(i*4)]&0xff)<<24)|((b[(i*4)+1]&0xff)<<16)|((b[(i*4)+2]&0xff)<<8)|(b[(i*4)+3]&0xff);
		}
		}catch(Exception ex){}
	}
	
	 /**
	  * Packs progress into Spad at the offsets Load_Data reads, then overwrites the private file
	  * SP with all 1024 bytes, including the option bytes Save_Option placed there. On failure the
	  * stream is closed if it was opened, and the error is swallowed.
	  */
	 private void Save_Data(){
		 try{
	     OutputStream out=null;
		byte b[] = new byte[28];
	     try {
	    	 for(int i=0;i<7;i++){
	    			b[(i*4)]=(byte)((p_state[0][i] & 0xff000000)>>24);
	    			b[(i*4)+1]=(byte)((p_state[0][i] & 0x00ff0000)>>16);
	    			b[(i*4)+2]=(byte)((p_state[0][i] & 0x0000ff00)>>8);
	    			b[(i*4)+3]=(byte)(p_state[0][i] & 0x000000ff);
	    	 }
	    	 Spad[100]=(byte)((p_gold >> 24)&0xff);
	    	 Spad[101]=(byte)((p_gold >> 16)&0xff);
	    	 Spad[102]=(byte)((p_gold >> 8)&0xff);
	    	 Spad[103]=(byte)(p_gold &0xff);
	    	 Spad[104]=(byte)((g_stage >> 24)&0xff);
	    	 Spad[105]=(byte)((g_stage >> 16)&0xff);
	    	 Spad[106]=(byte)((g_stage >> 8)&0xff);
	    	 Spad[107]=(byte)(g_stage &0xff);
	    	 
	    	 Spad[108]=(byte)((p_deth_count >> 24)&0xff);
	    	 Spad[109]=(byte)((p_deth_count >> 16)&0xff);
	    	 Spad[110]=(byte)((p_deth_count >> 8)&0xff);
	    	 Spad[111]=(byte)(p_deth_count &0xff);
	    	 Spad[112]=(byte)((p_dead_count >> 24)&0xff);
	    	 Spad[113]=(byte)((p_dead_count >> 16)&0xff);
	    	 Spad[114]=(byte)((p_dead_count >> 8)&0xff);
	    	 Spad[115]=(byte)(p_dead_count &0xff);
	    	 
	    	 Spad[116]=(byte)((g_new_game >> 24)&0xff);
	    	 Spad[117]=(byte)((g_new_game >> 16)&0xff);
	    	 Spad[118]=(byte)((g_new_game >> 8)&0xff);
	    	 Spad[119]=(byte)(g_new_game &0xff);
	    	 Spad[120]=(byte)((g_clr >> 24)&0xff);
	    	 Spad[121]=(byte)((g_clr >> 16)&0xff);
	    	 Spad[122]=(byte)((g_clr >> 8)&0xff);
	    	 Spad[123]=(byte)(g_clr &0xff);
	    	 
	    	 Spad[128]=(byte)((g_made >> 24)&0xff);
	    	 Spad[129]=(byte)((g_made >> 16)&0xff);
	    	 Spad[130]=(byte)((g_made >> 8)&0xff);
	    	 Spad[131]=(byte)(g_made &0xff);
	    	 Spad[124]=(byte)((g_title_menu >> 24)&0xff);
	    	 Spad[125]=(byte)((g_title_menu >> 16)&0xff);
	    	 Spad[126]=(byte)((g_title_menu >> 8)&0xff);
	    	 Spad[127]=(byte)(g_title_menu &0xff);
	    	 for(int _loop=0;_loop<b.length;_loop++){
	 			Spad[_loop+40]=b[_loop];
	    	 }
	    	 for(int _loop=0;_loop<p_stock_item.length;_loop++){
	    		 Spad[_loop+150]=p_stock_item[_loop];
		 	 }
	        //ファイルを開く(ファイルが存在しない場合は新規作成される）
	        out = con.openFileOutput("SP", Context.MODE_PRIVATE);
	        //書き込み内容をバイト配列（byte[]）で渡す
	        out.write(Spad, 0, Spad.length);
	        out.close();
	       
	     }
	     catch (Exception e) {
	    	 if(out!=null){
	    	 try{out.close();}catch(Exception e1){}
	    	 }
	     }
		 }catch(Exception e){
			
		 }
	 }
	 
	/**
	 * Stage select: up and down move p_stage_select within 0 to g_stage. Select loads the battle
	 * images and wipes to step 60; soft key 2 wipes to the title.
	 */
	private void Game_Stage(){
		g_stage=0;
		if (KeyPush(13,0)){
			sound_se_flag=true;sound_se_no=5;sound_loop=1;
			 if(p_stage_select>0){
				 p_stage_select--;
			 }
		}else if (KeyPush(14,0)){
			sound_se_flag=true;sound_se_no=5;sound_loop=1;
			if(p_stage_select<g_stage)p_stage_select++;
		}else if (KeyPush(12,0)){
			sound_se_flag=true;sound_se_no=4;sound_loop=1;
			Image_Load(2);
			game_efect=true;
			game_efect_time=0;
			game_efect_next=60;
			game_step=500;
			game_efect_no=3;
		}else if (KeyPush(18,0)){
			Image_Load(0);
			game_efect=true;
			game_efect_time=0;
			game_efect_next=50;
			game_step=500;
			game_efect_no=3;
		}
	}
	
	/**
	 * Adds a line to the four-line message buffer: fills the first empty line, or when full drops
	 * the oldest and puts the new one last. Resets the scroll timer so a fresh message stays
	 * visible.
	 */
	private void PutText(String s){
		g_text_time=0;
		for(int i=0;i<4;i++){
			if(g_text[i]==null){
				g_text[i]=s;
				return;
			}
		}
		for(int i=1;i<4;i++){
			g_text[i-1]=g_text[i];
		}
		g_text[3]=s;
	}
	
	/**
	 * When all four lines are used, the oldest is dropped after 11 frames, leaving three; a buffer
	 * with fewer lines stays as it is.
	 */
	private void Scroll_Text(){
		if(g_text[3]!=null){
			if(g_text_time>10){
				g_text_time=0;
				for(int i=1;i<4;i++){
					g_text[i-1]=g_text[i];
				}
				g_text[3]=null;
			}else{
				g_text_time++;
			}
		}
		
	}
	
	private void Text_Reset(){
		g_text_flag=false;
		for(int i=0;i<4;i++){
			g_text[i]=null;
		}
	}
	
	/**
	 * Random int from 0 to range - 1. The remainder of nextInt takes the sign of the dividend, so
	 * Fabs folds negatives back: -7 % 5 = -2 gives 2.
	 */
	public int Rand(int range) {
		return  Fabs(rand.nextInt() % range);
	}
	
	/**
	 * Creates the two player slots empty and marks no track or effect as loaded, so the first
	 * request of any number counts as new.
	 */
	private  void Arith_Audio_Init(boolean flag){
		aud = new MediaPlayer[2];
		
		
		sound_flag=false;
		
		sound_no=-1;
		sound_no_bif=-1;
		sound_se_flag=false;
		sound_se_no=-1;
		sound_se_no_bif=-1;
		sound_resume=0;
		sound_resume_stop=0;
		
	}
	/**
	 * Plays a requested effect: releases the previous effect player, creates one from the raw
	 * resource se_0 + sound_se_no, sets both channels to op_volume2 / 100 (50 gives 0.5) and
	 * starts it. The request flag clears only after a player was created, so a failed create is
	 * retried next frame.
	 */
	private void Sound_Se(){
		if(sound_se_flag) {
			try {
				// sound effects are raw resources from this id on
				if(aud[1]!=null)aud[1].release();
				aud[1]=MediaPlayer.create(con, R.raw.se_0+sound_se_no);
				if(aud[1]!=null){
					aud[1].setVolume((op_volume2*1.0f/100f),op_volume2*1.0f/100f);
					aud[1].start();
					aud[1].setOnCompletionListener(null);
					sound_se_flag=false;
				}
			} catch (Exception e) {
				}
			}
	}
	
	/**
	 * Stops and releases one slot and clears sound_flag and the loaded-track marker, so the next
	 * request recreates the player. If the slot is already empty, the exception is swallowed after
	 * the markers have been cleared.
	 */
	public void stopSound(int no){
		 try {
			 sound_flag=false;
			 sound_no_bif=-1;
			 aud[no].stop();
			 aud[no].setOnCompletionListener(null);
			 aud[no].release();
			 aud[no]=null;
			
		} catch (Exception e) {
			}
	}
	
	/**
	 * Registered only on the background player: when a track ends, the flag is raised and
	 * Sound_Main restarts the same player, which makes background music loop.
	 */
	@Override
	public void onCompletion(MediaPlayer aMediaPlayer) {
		sound_flag=true;
		}
	
	
	/**
	 * Background music per frame. A pending resume re-raises the request unless blocked. A request
	 * for a different track replaces the player via stopSound and starts the new one with the
	 * completion listener attached; a request for the same track restarts the existing player.
	 */
	public  void Sound_Main(){

		if(sound_resume==1){
			if(sound_resume_stop==0)sound_flag=true;
			sound_resume=0;
		}else if (sound_flag){
			if(sound_no!=sound_no_bif){
				sound_flag=false;
				try {
					stopSound(0);
					// background music is a raw resource from this id on
					aud[0]=MediaPlayer.create(con, R.raw.bgm_0+sound_no);
					aud[0].setVolume((op_volume1*1.0f/100f),op_volume1*1.0f/100f);
					aud[0].start();
					aud[0].setOnCompletionListener(this);
					sound_no_bif=sound_no;
					
				} catch (Exception e) {
					}
				}else{
					try {
						aud[0].start();
					} catch (Exception e) {
						}
					sound_flag=false;
					}
		}
	}	
	
	public void Key_Conf(){
	}
	
/////////////////////////////////////////////////////////////////////
///// INTIERFACE////////////////////////////////
/////////////////////////////////////////////////////////////////////

		public int getKeypadState(){

			// Turns each one-shot touch flag into its key bit and clears the flag, so getKey sees
			// each tap as pressed for exactly one frame. The bits are those of Key_No entries 12
			// to 18.
			int key=0;
	        if(touch_left==1){touch_left=0;key|=0x10000;}
	        if(touch_right==1){touch_right=0;key|=0x40000;}
	        if(touch_up==1){touch_up=0;key|=0x20000;}
	        if(touch_down==1){touch_down=0;key|=0x80000;}
	        if(touch_select==1){touch_select=0;key|=0x100000;}
	        if(touch_soft2==1){touch_soft2=0;key|=0x400000;}
	        if(touch_soft1==1){touch_soft1=0;key|=0x200000;}
	        return key;

		}
	
		private AlertDialog alertDialog;
		private final Handler mHandler = new Handler();
		/**
		 * Pauses the game loop and shows an exit confirmation on the Handler's thread. Yes calls
		 * mapp.terminate(); No clears system_sleep so the loop continues.
		 */
		public void Alert() {
			system_sleep=true;
			mHandler.post(new Runnable() {
	            @Override
				public void run() {
	                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(con);

	                alertDialogBuilder.setTitle("ゲームを終了しますか？");

	                alertDialogBuilder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	mapp.terminate();
	                    }
	                });
	                
	                alertDialogBuilder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	system_sleep=false;
	                    }
	                });

	                alertDialogBuilder.setCancelable(false);
	                alertDialog = alertDialogBuilder.create();
	                alertDialog.show();
	            }
	        });
	    }

	
		
		/**
		 * Stops and releases both sound slots, ignoring errors.
		 */
		public void destroy() {
			try{
			stopSound(0);
			stopSound(1);
			aud=null;
			}catch(Exception e){
			}
			
		}
		
		 /**
		  * Context passed to the constructor, used for resources, files, system services and
		  * dialogs.
		  */
		 Context con;
		 

		/**
		 * Clears the soft-key change flag each frame; the labels themselves stay in game_soft1 and
		 * game_soft2.
		 */
		private void Set_Soft_Key(){
			if(game_soft_flag==1){
				game_soft_flag=0;
			}
		}

}
