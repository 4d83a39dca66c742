package com.dorberix.usunoro.free;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

final class Main extends SurfaceView implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, Runnable {
	private static InputStream in;
	private static OutputStream out;
	private static String mSvr,TOPURL;
	private static Arithmetic mapp;
	private AlertDialog alertDialog;
	private final Handler mHandler = new Handler();
	public static boolean sound_flag,
	/**効果音のON/OFF*/
		sound_se_flag;
	private static int g_get_item,g_clr,g_text_time,g_end_menu,
	 g_stage,g_title_menu,g_new_game,mDrwW,mDrwH,
	 g_step,g_next_stage_ok,g_pause,g_bg_flag,g_made,
	 g_get_gold,g_time,g_win,game_dialog,game_dialog_select,
	 p_stage_select,p_gold,p_select_card,p_battle_select,
	 p_change_card_step,p_battle_turn,p_battle_turn_nexttime,
	 p_end_step,p_end_trop_x,game_step,game_sleep,
	 game_sleep_menu,p_playno[] = new int[4],p_auto_open,
	 p_shaful_count,p_dead_count,p_shaful,p_deth_count,
	 p_miss,mDspBscY,mDspBscX,r_top_x,r_hito_y,
	 r_hito2_x,r_time,r_no,r_bg_y,g_wait,sound_resume,
	 Key_No[]={1,2,4,8,16,32,64,128,256,512,1024,2048,1048576,131072,
		524288,65536,262144,2097152,4194304},
	 sound_resume_stop,game_efect_time,game_efect_next,
	 game_efect_no,game_efect_x,game_efect_y,top_menu_no,
	 snd[],sound_no,g_count,
	 bg_x,bg_y,filePos[];
	private static MediaPlayer[] aud;
	static Random rand = new Random();
	private static byte  help_page,top_step,rank_step,option_in,
	op_flag,
	 	op_vive,op_vive_time,op_select,op_select_key,
	 	op_volume1,op_volume2,
		p_key_soft1,p_key_soft2,game_soft_flag;
	private int touch_select; // 0:非選択 1:選択している
	private static boolean r_name_flag,r_text_flag;
	public int Rsize;
	private boolean g_text_flag;
	private static String game_soft1,game_soft2;
	private boolean sarfce_flag = false;
	private int DispX,DispY;
	private static int P_HIT_TIME,BATTLE_KAMAE,P_ATTACK_TIME,BATTLE_TIME;
	private byte tpsp_draw;
	/**キー配置*/
	private static byte[] op_key=new byte[19];
	public static boolean thread = true;
	private static long sys_time_in,sys_time_out;
	public static boolean system_sleep = false;
	private static boolean game_efect = false;
	private int touch_up,touch_down,touch_right,touch_left;
	public int touch_soft1,touch_soft2;
	
	private static String[] SND_NAME = new String[0];
	private static int[] SND_SIZ = new int[0],SND_ADR = new int[0];
	private float touch_x,touch_y;
	private static int set_main_bgm,sound_no_bif,sound_se_no_bif,
		 sound_loop,sound_se_no;
	private static byte[] p_key_no=new byte[19];
	private static byte p_key_set[] = new byte[19];
	private float touch_on;
	private static Bitmap[] img = new Bitmap[180];
	private static String folda;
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
	private static int[][] p_card_no,p_card_hidn,p_state,p_setitem;
	private static int[] p_hp,p_get,p_card_change,p_change_data,
			 p_agari,p_ranking,p_anime,
			 p_anime_time,p_attack,p_target,p_at_count,
			 p_ai_speed,p_ai_table,p_ai_point,
			p_damege,p_card_stock,p_agari_list;
	private static int[] p_cf,p_cx,p_cy;
	private static int[] StageState,g_rea_flag,
			WesKey;
	private static String Shop_Name[][] ;
	private static int shop_max_scroll,Shop_State[][] ;
	private static byte p_stock_item[],p_stock_item_view[];
	private static String p_name[];
	private static int Estate[][],StageClr[];
	Context con;
	private static Font fnt;
	private static String g_text[];
	public SurfaceHolder holder;
	private static int Posxy[][];
	private static int shop_hito_no,
			shop_yesno,shop_step,shop_view,shop_atime,shop_eyes,shop_mouth,
			shop_mouth_count,shop_set_bgm,shop_allow,shop_list;
	private static String shop_item_get;
	private boolean shop_eyes_flag,shop_mouth_flag;
	int mFntH, // 文字高さ
    mFntAsc, mFntDsc;
	int mFntW;
	private static int state_allow,state_item_count,state_open;
	private int anime_allow;
	byte[] Spad = new byte[1024];
	Graphics g;
	int launch;
	int sys_count,dl_count;
}
