package com.dorberix.usunoro.free;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class Main extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, Runnable {

	private static int game_step;
	private static int game_efect_time, game_efect_no, game_efect_next,
			bg_x, bg_y, g_step;
	private static boolean game_efect = false;
	private static Bitmap[] img = new Bitmap[180];
	private static int[] p_playno = new int[4];
	private static int p_stage_select;
	private static byte game_soft_flag, top_step;
	private static int[][] p_card_no;
	private static int[][] p_card_hidn;
	private static int[] p_hp, p_state[], p_get, p_card_change,
			p_change_data, p_agari, p_anime;
	private static int[] p_anime_time, p_ai_speed, p_damege, p_card_stock,
			p_cx, p_cy;
	private static int g_next_stage_ok, set_main_bgm, g_clr,
			g_rea_flag[], g_made;
	private static int[][] Shop_State;
	private static String[] p_name;
	private static int[][] Estate;
	private static int shop_list, shop_view, shop_allow, shop_step,
			shop_set_bgm, shop_hito_no, shop_max_scroll, state_allow,
			state_open, sound_loop, sound_resume_stop, sound_se_no, p_shaful_count;
	public static boolean sound_se_flag;
	Context con;
	private static String game_soft1;
	private static String game_soft2;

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

	private int Powr_Down(int set, int saw) {
		int j;
		int k;
		j = set * saw;
		k = j / 100;
		return k;
	}

	private void Image_Load(int no) {
		try {
			int i;
			for (i = 0; i < 180; i++) {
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

				String[] cName = { "YOU", "モルドバン", "チョセン", "バロスキー",
						"カブラピ", "ツェイユー", "グヌーン", "ヒャエル", "ナババビ", "リッツ",
						"ロゼイユ", "グラ１２世", "アージー", "ゼリュード", "マーデラス" };

				// キャラクタ画像の先頭番号（GifName の添字）
				int[] charno = { 0x00ac, 0x003c, 0x0064, 0x006c, 0x0074,
						0x007c, 0x0084, 0x009C, 0x0094, 0x00A4, 0x0044, 0x008C,
						0x004c, 0x0054, 0x005C };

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

				if (p_state[0][4] != -1) {
					for (i = 0; i < 4; i++) {
						p_state[0][i] += Shop_State[p_state[0][4]][i];
					}
				}
				p_hp[0] = p_state[0][2]; // HPコピー
				// 終了-----------------------------------------
				g_step = 13;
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
			now = Rand(4);
			return now;
		} else {
			now = Rand(4);
			return now;
		}
	}

	private boolean Chack_Card() { // あがり判定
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

	private int Card_Shafule(int p_person, int dx, int dy, int top, int bottom) {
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
}
