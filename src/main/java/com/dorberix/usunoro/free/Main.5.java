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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.InputStream;

final class Main extends SurfaceView implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener, Runnable{
	
	private static Arithmetic mapp;												//アプリ処理
	public static boolean sound_flag;
	private static int sound_no;
	private static int sound_loop=0;
	private static int sound_resume=0;
	private static int sound_resume_stop=0;
	private static int[] Key_No={
			1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048,
			1048576, 131072, 524288, 65536, 262144, 2097152, 4194304,
			};
	private static byte op_key[]=new  byte[19];
	private static boolean game_efect=false	;//ゲーム内efect

	private int DispX;
	private int DispY;
	private AlertDialog alertDialog;
	private final Handler mHandler = new Handler();

	private static int game_efect_time;
	private static int game_efect_y;					//ゲーム内efectY
	private static int game_efect_next;
	private static int g_title_menu;
	private static int mDrwW;						//描画幅
	private static int mDrwH;						//描画幅	
	private static int mDspBscX;					//描画基準座標X＞＞描画座標 算出の為
	private static int mDspBscY;					//描画基準座標Y＞＞描画座標 算出の為
	public int Rsize;

	byte[] Spad=new byte[1024];
	private static byte top_step;
	private static int game_step;
	private static int top_menu_no;				//TOPメニューＮｏ
	private static int g_end_menu;
	private static int g_new_game;

	private static byte op_volume1;
	private static byte op_volume2;
	private static byte op_vive;

	private byte tpsp_draw;
	private static byte op_select;					//オプションセレクト

	private static byte op_flag;
	private static int game_efect_no;
	
	private static int p_dead_count;					//ゲームオーバー後復活回数
	private static int p_deth_count;					//死んだ回数
	private static int p_gold;						//ゴールド

	private static byte p_key_no[]=new byte[19];
	private static byte p_key_set[]=new byte[19];

	private static Bitmap img[]=new Bitmap[180];		//イメージ配列＞＞Canvasを使う為BitMAPがいる。

	private static Font fnt;
	Graphics g;
	int mFntW;
	int mFntH;
	int mFntAsc;
	int mFntDsc;

	Context con;
	public SurfaceHolder holder;					//サーフェイスホルダ
	int launch;

	private static int[][] Posxy;
	// 敵の状態
	private static int[][] Estate;
	private static int[][] p_state;	//プレイヤーの状態
	private static int[][] p_setitem; // プレイヤーの装備
	private static int[] StageClr;
	private static int[] StageState;

	private static byte op_vive_time;					//バイブレイション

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

	private int Fabs(int n)
	{
		if(n<0)
			return (-n);
		else
			return n;
	}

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

	private void StrLen(String st,int x,int y) {
			g.drawString(""+st, mDspBscX + x, mDspBscY
				+ y);
	}
	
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
			int [][] cPosxy={{-33,-139}, {-33,-137}, {-62,-139}, {-33,-144}, {-33,-138}, {0,0}, {0,0}, {0,0}, {-37,-142}, {-45,-150},//    0     1     2     3      4      5     6      7    8        9
					{-37,-142}, {-37,-145}, {-37,-142}, {-37,-142}, {0,0},{-35,-142}, {-26,-129}, {-26,-126}, {-26,-132}, {-64,-129},//   10   11   12  13  14    15 16    17   18 19
					{-101,-129}, {-26,-129}, {-26,-130}, {-8,-129}, {-38,-137}, {-39,-135}, {-102,-137}, {-146,-144}, {-38,-149}, {-38,-137},//    20 21      22  23   24   25  26       27   28  29
					{0,0},{9,-137}};//       30  31

			int [][] cEstate={{25,0,100,0,0,0,-50}, {25,0,100,0,0,8,50}, {25,0,100,0,0,8,60}, {25,0,100,0,0,7,80}, {30,10,100,0,0,6,100},//    0     1     2     3      4
					{40,30,105,0,52,5,250}, {40,15,100,0,0,5,120}, {50,25,100,0,0,4,200}, {80,30,150,5,0,4,220}, {50,40,120,0,0,2,300},//    5     6     7     8      9
					{30,60,120,0,0,2,400}, {50,55,150,0,52,1,500}, {40,45,100,20,38,3,800}, {60,65,120,0,0,2,900}, {65,65,150,0,0,1,1000}};//  10 11   12  13  14
			int[] cStageState={10,11,11,12,13,15,17,20};
			// プレイヤーの装備
			int[][] cSetItem={{0,0,0},  {27,8,1},  {28,23,-1},  {29,19,25},   {30,12,18},    //    0     1     2     3      4
				{31,18,41},  {32,23,-1}, {33,21,-1}, {34,24,22}, {35,11,41},    //    5     6     7     8      9
				{36,19,20}, {37,15,14}, {38,42,43}, {39,25,10}, {40,16,-1}};//  10 11   12  13  14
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
		g.getFont(fnt);
		mFntH= fnt.getHeight();
		mFntAsc=fnt.getAscent();
		mFntDsc=mFntH-mFntAsc;
		mFntW=fnt.stringWidth("　");
		g.dSizeX=Rsize;
		g.dSizeY=Rsize;

		Arith_Audio_Init(true);

		try{
			Resources r=con.getResources();
			img[59] = BitmapFactory.decodeResource(r,R.drawable.top);
		}catch(Exception e) {}
		game_step=0;
	}

	private void Game_Load() {
		try {
			Image_Load(0);
			game_step=50;
		} catch (Exception e) {
			game_step=30;
		}
	}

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
			Image_Load(0);
			game_efect=true;	//ゲーム内efect
			game_efect_time=0;					//ゲーム内efect
			game_efect_next=50;					//ゲーム内efect
			game_step=500;
			game_efect_no=3;
		}
	}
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
			if(KeyPush(12,0)) {
				mapp.terminate();
			}

	}

	// push: 0=押した瞬間, 1=離した瞬間, 2=押し続け（下位2ビット＝前回と今回のキー状態）
	private boolean KeyPush(int keyno,int push) {
		if(push==0){
			if((p_key_no[op_key[keyno]]&3)==1) return true;
		}else if(push==1){
			if((p_key_no[op_key[keyno]]&3)==2) return true;
		} else if(push==2){
			if((p_key_no[op_key[keyno]]&3)==3) return true;
		}
		return false;
	}

	private void Gaem_Title() {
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
	    				sound_resume_stop=1;
					} else if(top_menu_no==2){
						//WEB
						mHandler.post( new Runnable() {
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
						Alert();
				}
		}
	}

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

}
