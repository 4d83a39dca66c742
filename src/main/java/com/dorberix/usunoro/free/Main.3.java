package com.dorberix.usunoro.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class Main extends SurfaceView implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,Runnable{

	private boolean sarfce_flag = false;

	// メイン処理への変数
	Context con;
	private static Arithmetic mapp;
	private static Bitmap[] img = new Bitmap[180];// 画像のインスタンス化
	public static boolean thread = true;// スレッドのフラグ
	public static boolean system_sleep = false;// システムのスリープ
	public  SurfaceHolder holder;
	private static int sound_resume;// サウンドリジューム
	private static long sys_time_out;
	private static long sys_time_in;

	public Main(Arithmetic app,Context c) {
		super(c);
		mapp = app;
		con = c;
		sarfce_flag = false;
		holder = getHolder();
		holder.addCallback(this);
		holder.setFixedSize(getWidth(), getHeight());
		new Thread(this).start();
	}
	//Menber変数
	private static int top_menu_no;			// タイトルメニューの現在地
	private static int g_title_menu;				// タイトルメニューの数
	private static int p_select_card;				// プレーヤーが選択したカード
	private static int p_battle_select;			// プレーヤーが選択したターゲット
	private static int p_stage_select;			// プレーヤーが選択したステージ
	private static int shop_step;					// ショップステップ
	private static int shop_yesno;					// ショップ時の選択
	private static int game_step;					// ゲームシステムのステップ
	private static int g_step;							// 各コマンドのステップ数
	private static int g_new_game;				// 初めからゲームする
	int sys_count;					// システムのカウント
	private static int g_stage;								// クリアステージの数
	private float touch_x;	//タッチしたXポイントを記憶
	private float touch_y;		//タッチしたYポイントを記憶
	private int touch_select;
	private int touch_up;
	private int touch_down;
	public  int touch_soft1;
	public  int touch_soft2;
	private float touch_on;//タッチ中
    private static String game_soft1;
    private static String game_soft2;
	private static byte op_volume1;				//サウンド音量
	private static byte op_volume2;
	//グラフィック関係
	Graphics g;
	public void resume() {
		system_sleep = false;
		sound_resume = 1;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		g.setDrawArea((getWidth()-DispX) / 2,(getHeight() - DispY) / 2, DispX, DispY);
		sarfce_flag = true;
	}

		private static int mDspBscX;// デスプレィ基本X座標
		private static int mDspBscY;// デスプレィ基本Y座標
		private  int DispX;    // 描画領域のwidth
		private  int DispY;    // 描画領域のhegiht
		int mFntW;		// フォントの基本サイズ
		int mFntH;
		int mFntAsc;
		private static int mDrwW;		// 描画領域の基本サイズ
		public int Rsize;			// フォントサイズ係数

	public void surfaceCreated(SurfaceHolder holder) {
		g.setDrawArea((getWidth()-DispX) / 2,(getHeight() - DispY) / 2, DispX, DispY);
		sarfce_flag = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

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
				for(int i=0;i<8;i++){
					int x=(int) (mDspBscX+73*Rsize);                  	 // フォント座標
					int y=(int) (mDspBscY+(79+25*i)*Rsize);                  // フォント座標
					int w=(int) (x + 98*Rsize);						                 // フォント座標
					int h=(int) (y+  24*Rsize);                  		 // フォント座標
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
				if(g_step==2){
					//ＢＡＭＥＮ
					if(mDspBscY+240*Rsize<touch_y&&touch_y<mDspBscY+320*Rsize){
						touch_select=1;
					}
				}else if(g_step==3){
					//カード選択
					int c_top=  mDspBscX+40*Rsize;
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

	public void run() {
		System_Init();
		while (!sarfce_flag) { }
		thread = true;
		while (thread) {
			
				try {
					if (system_sleep) {
						Thread.sleep(1000);
						continue;
					}
					
				// キー入力
				getKey();
				
	            if (game_step == 60) {
	                Game_Main();
	            } else if (game_step==1200) {
	                Game_Stage();
	            } else if (game_step == 0) {
	                Game_Menber();
	            } else if (game_step == 5) {
	                Game_Load();
	            } else if (game_step == 50) {					//titlemain
	                Gaem_Title();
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
}
