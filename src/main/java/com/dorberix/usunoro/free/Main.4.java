package com.dorberix.usunoro.free;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class Main extends SurfaceView implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,Runnable
{
    private static int	g_win,p_gold,g_get_gold,g_get_item,g_new_game,p_miss,p_auto_open;
    private static int	g_pause,g_step,g_stage;
    private static byte			op_volume1,op_volume2;

    private static String game_soft1,game_soft2;

    private static String	Shop_Name[][];
    private static int		Shop_State[][];
    private static int		Posxy[][];
    private static int		Estate[][];
    private static String	p_name[];
    private static int		p_damege[];
    public  int	Rsize;
    private static int	mDspBscX,mDspBscY,game_efect_time;
    private static int		top_menu_no;
    //ショップ用
    private static byte		p_stock_item_view[];
    private static int		shop_list,shop_yesno;
    private static byte		p_stock_item[];
    private static int		shop_hito_no,shop_mouth,shop_max_scroll,shop_view,shop_mouth_count,shop_step,shop_allow,mDrwW,mDrwH;
    private boolean			shop_eyes_flag;
    private static String	shop_item_get;
    //new game
    private static String 	g_text[];
    private static int[]	p_hp,p_get,p_agari;
    private static int[][]	p_state;
    private static int[]	p_anime;
    private static int[][]	p_card_no,p_card_hidn;
    private static int		p_select_card,p_end_trop_x;
    private static int[]	p_cf,p_cx,p_cy;
    private static boolean	r_text_flag,r_name_flag;
    private static int		r_top_x,r_hito_y,r_hito2_x,r_bg_y,r_no;
    //state
    private static int		state_item_count,state_open,state_allow;
    private static int		bg_x,bg_y;
    private static int		game_step;
    private static int		game_sleep;
    int 					mFntW,mFntH,mFntAsc;
    private int				anime_allow;

    private static Bitmap img[] = new Bitmap[180];
    private static Font fnt;
    Graphics g;

    private void Arith_paint() {
		g.setFont(fnt);
		g.lock();

		g.setColor(Graphics.getColorOfRGB(0, 0, 0));
		g.clrea();
		if(game_step==0){
			this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
			this.g.fillRect(0*Rsize+mDspBscX,0*Rsize+mDspBscY,240*Rsize,320*Rsize);
			g.drawImage(img[59],45*Rsize+mDspBscX,135*Rsize+mDspBscY);
		}
		//バトル画面
		if(game_step==60){
			if(g_step!=13){
				this.g.setColor(Graphics.getColorOfRGB(255, 255, 255));
				g.drawImage(img[1],bg_x*Rsize+mDspBscX,bg_y*Rsize+mDspBscY);
				int p_xy[][] =new int[][]{
					{110,239},{65,227},{147,215},{184,229}
				};
				int p_pri[] = new int[]{2,1,3,0};
				for (int i = 0; i < 4; i++) {
					this.g.drawImage(img[59+p_pri[i]*8+p_anime[p_pri[i]]],(p_xy[p_pri[i]][0]+Posxy[p_pri[i]*8+p_anime[p_pri[i]]][0])*Rsize+mDspBscX,(p_xy[p_pri[i]][1]+Posxy[p_pri[i]*8+p_anime[p_pri[i]]][1])*Rsize+mDspBscY);
					if((p_pri[i])!=0){
						if(((p_hp[p_pri[i]]*100/p_state[p_pri[i]][2])<30) && p_anime[p_pri[i]]==0)
							this.g.drawImage(img[59+p_pri[i]*8+7],(p_xy[p_pri[i]][0]+Posxy[p_pri[i]*8+7][0])*Rsize+mDspBscX,(p_xy[p_pri[i]][1]+Posxy[p_pri[i]*8+7][1])*Rsize+mDspBscY);
					}
					//犬
					if(p_pri[i]==1)this.g.drawImage(img[52],53*Rsize+mDspBscX,143*Rsize+mDspBscY);
				}
				for (int i = 0; i < 4; i++) {
					int pop_x[]=new int[]{78,32,122,194};
					int pop_y[]=new int[]{90,84,79,84};
					if(p_anime[p_pri[i]]==1){
						this.g.drawRopLogo(img[17],pop_x[p_pri[i]]*Rsize+mDspBscX,pop_y[p_pri[i]]*Rsize+mDspBscY,200);
					}
				}
				for (int i = 0; i < 3; i++) {
					g.setColor(Graphics.getColorOfRGB(0,0,0));
					g.drawString (""+p_name[i+1],mDrwW/3*i+mDspBscX,mFntAsc+2+mDspBscY);
					g.drawImage(img[16],(i*80+0)*Rsize+mDspBscX,(mFntH+2)/Rsize*Rsize+mDspBscY);
					Hp((i*80+0),(mFntH+2)/Rsize,p_hp[i+1],p_state[i+1][2],p_damege[i+1]);
				}
				int card_b = (mFntH+2)/Rsize+10;
				for (int i = 1; i < 4; i++) {
					for (int j = 0; j<4; j++) {
						if(p_card_hidn[i][j]==0)	g.drawImage(img[11],((i-1)*80+j*12+5)*Rsize+mDspBscX, card_b * Rsize+mDspBscY);
						else if(p_card_hidn[i][j]==1)	g.drawImage(img[p_card_no[i][j]+11],((i-1)*80+j*12+5)*Rsize+mDspBscX, card_b * Rsize+mDspBscY);
					}
				}
				//自分の状態
				this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
				g.fillRop(0*Rsize+mDspBscX,240*Rsize+mDspBscY,mDrwW,mDrwH-240,200);
				this.g.setColor(Graphics.getColorOfRGB( 255, 255, 255));
				g.drawString ("YOU",10*Rsize+mDspBscX,245*Rsize+mFntAsc+mDspBscY);
				g.drawImage(img[16],60*Rsize+mDspBscX,245*Rsize+mDspBscY);
				Hp(60,245,p_hp[0],p_state[0][2],p_damege[0]);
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
					if(g_text[0] != null){
						g.setColor(Graphics.getColorOfRGB(255, 255, 255));
						String tw = g_text[0];
						g.drawString(tw,(mDrwW-fnt.stringWidth(tw))/2+mDspBscX,280*Rsize+mFntAsc+mDspBscY);
					}
				}
				if(g_step==10){
					if(((p_auto_open/30)+1)>0 && ((p_auto_open/30)+1) < 4)g.drawImage(img[8+(p_auto_open/30)],(40+120)*Rsize+mDspBscX,(224+16)*Rsize+mDspBscY);
				}
				for(int k=0;k<5;k++){
					if(p_cf[k]==1)
						g.drawImage(img[11],p_cx[k]*Rsize+mDspBscX,p_cy[k]*Rsize+mDspBscY);
				}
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
		if(game_step==50){
			g.drawImage(img[23],0*Rsize+mDspBscX,0*Rsize+mDspBscY);
			this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
			anime_allow++;
			// 左右の矢印を揺らす
			g.drawString("＜",90-(anime_allow>>2)%2*5+mDspBscX,mFntAsc+560-4+mDspBscY);
			g.drawString("＞",(anime_allow>>2)%2*5+370+mDspBscX,mFntAsc+560-4+mDspBscY);
			g.drawImage(img[53+top_menu_no],70*Rsize+mDspBscX,280*Rsize+mDspBscY);
		}
		//status
		if(game_step==1000){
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
					g.fillRect(30*Rsize+mDspBscX,(state_allow*(mFntH+4))+mesh-2+mDspBscY,180*Rsize,mFntH+4);
					int count=0;
					for(int i=shop_view;i<state_item_count && count < 5;i++){
						if(p_state[0][4]==p_stock_item_view[i])	this.g.setColor(Graphics.getColorOfRGB(128, 128, 128));
						else this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
						if(p_stock_item_view[i]<10) g.drawString ("No.0"+p_stock_item_view[i]+" "+Shop_Name[p_stock_item_view[i]][0],40*Rsize+mDspBscX,mFntAsc+mesh+mDspBscY);
						else g.drawString ("No."+p_stock_item_view[i]+" "+Shop_Name[p_stock_item_view[i]][0],40*Rsize+mDspBscX,mFntAsc+mesh+mDspBscY);
						mesh=mesh+(mFntH+4);
						count++;
					}
					mesh=5*Rsize+mFntH+8+mFntH+2+(mFntH+4)*5;
					this.g.setColor(Graphics.getColorOfRGB(255, 255,255));
					g.drawString ("▽",(mDrwW/2-mFntW/2)+mDspBscX,(mFntAsc+mesh)+mDspBscY);
				}
			}
		}
		if(game_step==1200){
			g.drawImage(img[22],0*Rsize+mDspBscX,0*Rsize+mDspBscY);
			g.drawImage(img[40],73*Rsize+mDspBscX,35*Rsize+mDspBscY,0,0,94*Rsize ,(69+g_stage*25)*Rsize);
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
			if(g_new_game==0) g.drawString ("ON",st_x-mFntW+mDspBscX,mst_top+mDspBscY);
			else g.drawString ("OFF",st_x-mFntW/2*3+mDspBscX,mst_top+mDspBscY);
			mst_top=mst_top+mesh;
		}
		//武器店
		if(game_step==1100){
			g.drawImage(img[45],0*Rsize+mDspBscX,0*Rsize+mDspBscY);
			if(shop_hito_no==0){
				g.drawImage(img[46],152*Rsize+mDspBscX,0*Rsize+mDspBscY);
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
			if(shop_view>0) g.drawString ("△",(mDrwW-mFntW)/2+mDspBscX,145*Rsize+mFntAsc-(mFntH+4)+mDspBscY);
			if(shop_view<shop_max_scroll) g.drawString ("▽",(mDrwW-mFntW)/2+mDspBscX,145*Rsize+(mFntH+4)*5+mFntAsc+mDspBscY);
			g.setColor(Graphics.getColorOfRGB(128, 0,0));
			g.fillRect(20*Rsize+mDspBscX,(145*Rsize-2)+(shop_allow*(mFntH+4))+mDspBscY,202*Rsize,mFntH+4);
			int i;
			int count=0;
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
				int fy=(mDrwW-fnt.stringWidth(shop_item_get))/2;
				int fx=(mDrwH-(mFntH*2))/2;
				g.setColor(Graphics.getColorOfRGB(0, 0,0 ));
				g.fillRop(0*Rsize+mDspBscX,0*Rsize+mDspBscY,mDrwW,mDrwH,128);
				g.fillRop((fy-mFntW)*Rsize+mDspBscX,fx*Rsize+mDspBscY,mDrwW-fy*2+mFntW*2,mFntH*2,200);
				g.setColor(Graphics.getColorOfRGB(255, 255, 255));
				g.drawRect((fy-mFntW)*Rsize+mDspBscX,fx*Rsize+mDspBscY,(mDrwW-fy*2+mFntW*2)*Rsize,mFntH*2*Rsize);
				g.setColor(Graphics.getColorOfRGB(255, 255, 255));
				g.drawString (""+shop_item_get,mDspBscX+fy,fx+mFntAsc+mFntH/2+mDspBscY);
			}
			this.g.setColor(Graphics.getColorOfRGB(0, 0,0 ));
			int p_str = Estate[0][0]+Shop_State[shop_view+shop_allow+shop_list][0];
			int p_def = Estate[0][1]+Shop_State[shop_view+shop_allow+shop_list][1];
			int p_hit = Estate[0][2]+Shop_State[shop_view+shop_allow+shop_list][2];
			int p_krt = Estate[0][3]+Shop_State[shop_view+shop_allow+shop_list][3];
			State("攻撃力",0,p_str,15*Rsize,258*Rsize+mFntAsc);
			State("かたさ",1,p_def,15*Rsize,258*Rsize+mFntAsc+(mFntH+4));
			State("MAX HP",2,p_hit,125*Rsize,258*Rsize+mFntAsc);
			State("ｸﾘﾃｨｶﾙ",3,p_krt,125*Rsize,258*Rsize+mFntAsc+(mFntH+4));
			g.setColor(Graphics.getColorOfRGB(0, 0,0 ));
			StrLen(Shop_Name[shop_view+shop_allow+shop_list][1],15*Rsize,258*Rsize+mFntAsc+(mFntH+4)*2);
		}
		if(game_step==30){
			this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			g.fillRect(0*Rsize+mDspBscX,0*Rsize+mDspBscY,240*Rsize,320*Rsize);
			this.g.setColor(Graphics.getColorOfRGB(255, 255, 255));
			this.g.drawString("エラーです。",(240-mFntW*10)/2+mDspBscX,160-mFntH/2+mFntAsc+mDspBscY);
			this.g.drawString("決定ｷｰで終了します",(240-mFntW*10)/2+mDspBscX,mFntH/2+160+mFntAsc+mDspBscY);
		}
		if(game_step==500){
			this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			this.g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			int level = 20;
			for(int i=0;i<level;i++){
				g.fillRect((240*i/level)*Rsize+mDspBscX,0*Rsize+mDspBscY,(game_efect_time*2)*Rsize,320*Rsize);
			}
		}
		if (game_sleep!=0) {
			g.setColor(Graphics.getColorOfRGB(0, 0, 0));
			for (int j = 0; j < 24;j++) {
				g.fillRop(j*10*Rsize+mDspBscX,0*Rsize+mDspBscY,g_pause,320,128);
			}
			g.setColor(Graphics.getColorOfRGB(255, 255, 255));
			g.drawString ("休憩中",(mDrwW-fnt.stringWidth("休憩中"))/2+mDspBscX, (mDrwH-mFntH)/2+mFntAsc+mDspBscY);
		}
		g.setColor(Graphics.getColorOfRGB(0, 0, 0));
		g.fillRect(0,0,mDrwW,mDspBscY);//上
		g.fillRect(0,mDspBscY+mDrwH,mDrwW,mDspBscY);//下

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
}
