package com.dorberix.usunoro.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.io.OutputStream;
import java.util.Random;

final class Main extends SurfaceView implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener, Runnable {
	public int touch_soft1,touch_soft2;
	private int touch_left;
	private int touch_right;
	private int touch_up;
	private int touch_down;
	private int touch_select;	
	byte Spad[] =new byte[1024];
	private static byte op_volume1;
	private static byte op_volume2;
	private boolean shop_mouth_flag;
	private boolean shop_eyes_flag;
	private static int shop_atime;
	private static int shop_eyes;
	private static int shop_mouth;
	private static int shop_mouth_count;
	private static int shop_allow;
	private static int shop_view;
	private static int shop_step;
	private static int shop_yesno;
	private static int shop_list;
	private static int shop_max_scroll;
	private static int shop_set_bgm;
	private static int shop_hito_no;
	private static int state_open;
	private static int state_allow;
	private static int p_gold;
	private static int p_stage_select;
	private static int[][] p_state;
	private static byte[] p_stock_item;
	private static int[][] Shop_State;
	public static boolean sound_flag;
	private static MediaPlayer[] aud;
	private static int sound_no;
	private static int sound_no_bif;
	private static int sound_resume;
	private static int sound_resume_stop;
	private static String shop_item_get;
	private static String g_text[];
	private boolean g_text_flag;
	private static int g_text_time;
	private static int g_stage;
	private static Arithmetic mapp;
	private static int p_deth_count,p_dead_count,g_new_game,g_clr,g_made,g_title_menu;
	public static boolean sound_se_flag;
	private static int sound_se_no;
	private static int sound_se_no_bif;
	private static int state_item_count;
	private static byte[] p_stock_item_view;
	private static int game_step;
	private static String game_soft1;
	private static String game_soft2;
	private static byte game_soft_flag;
	private static boolean game_efect=false;
	private static int game_efect_time;
	private static int game_efect_next;
	private static int game_efect_no;
	private static int sound_loop;
	public static boolean system_sleep=false;
	
	private  void Game_Shop(){
		
		shop_atime++;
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
			if(((shop_mouth>>3)%2)==0 && (((shop_mouth-1)>>3)%2)==1){
				shop_mouth_count++;
				}
		}else{
			shop_mouth=0;shop_mouth_count=0;
		}
		if (shop_step==0){
			if(shop_set_bgm==0){
				shop_set_bgm=1;
				sound_flag=true;
				sound_no=2;
				sound_loop=0;
				sound_resume=0;
			}
			
			shop_mouth_flag=true;
			if ((KeyPush(12,0))||
				(KeyPush(13,0))||
				(KeyPush(14,0))
				){
				shop_allow=0;
				shop_view=0;
				shop_step=1;
				
					
	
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
				int p_stock_item_max=Shop_State[shop_view+shop_allow+shop_list][5];
				if(p_stock_item[(shop_view+shop_allow+shop_list)]==1){
					shop_step=6;
				}else if(p_stock_item_max<=p_gold){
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
				if(shop_yesno==0){
					sound_se_flag=true;sound_se_no=4;sound_loop=1;
					int p_stock_item_max=Shop_State[shop_view+shop_allow+shop_list][5];
					p_gold-=p_stock_item_max;
					p_stock_item[(shop_view+shop_allow+shop_list)]=1;
					shop_step=3;
				}else{
					shop_step=1;
				}
			}
		}else if((shop_step==3) || (shop_step==5) || (shop_step==6)){
			shop_mouth_flag=true;
			if((KeyPush(12,0))){
				shop_step=1;
			}
		}else if(shop_step==4){
			shop_mouth_flag=true;
			if((KeyPush(12,0))){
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
	
	private void Game_State(){
		if(state_open==0){
			if((KeyPush(17,0))){
				shop_view=0;shop_allow=0;
				state_open=1;
				game_soft1="戻る";game_soft2="解除";
				game_soft_flag=1;
				state_item_count=0;
				for(int i=0;i<57;i++){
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
	
	private int Get_Digit(int t){
		int i=Fabs(t);
		int r=0;
		do{
			i/=10;
			r++;
		}while(i>0);
		return r;
	}
	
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
	
	static Random rand = new Random();
	public int Rand(int lenge) {
		int r;

		r = rand.nextInt();	
		return  Fabs(r % lenge);
	}
	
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
	private void Sound_Se(){
		if(sound_se_flag) {
			try {
				// sound effects are raw resources from this id on
				aud[1]=MediaPlayer.create(con, (2130968579+sound_se_no));
				if(aud[1]!=null){
					aud[1].setVolume((op_volume2),op_volume2);
					aud[1].start();
					aud[1].setOnCompletionListener(null);
					sound_se_flag=false;
				}
			} catch (Exception e) {
				}
			}
	}
	
	public void stopSound(int no){
		 try {
			 sound_flag=false;
			 aud[no].stop();
			 aud[no].setOnCompletionListener(null);
			 aud[no].release();
			 aud[no]=null;
			
		} catch (Exception e) {
			}
	}
	
	@Override
	public void onCompletion(MediaPlayer aMediaPlayer) {
		sound_flag=true;
		}
	
	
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
					aud[0]=MediaPlayer.create(con, (2130968576+sound_no));
					aud[0].setVolume((op_volume1*1.0f/100f),op_volume1*1.0f/100f);
					aud[0].start();
					aud[0].setOnCompletionListener(this);
					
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

	
		
		public void destroy() {
			try{
			stopSound(0);
			stopSound(1);
			aud=null;
			}catch(Exception e){
			}
			
		}
		
		 Context con;
		 

		private void Set_Soft_Key(){
			if(game_soft_flag==1){
				game_soft_flag=0;
			}
		}

}
