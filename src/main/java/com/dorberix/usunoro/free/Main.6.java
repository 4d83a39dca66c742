package com.dorberix.usunoro.free;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class Main extends SurfaceView implements SurfaceHolder.Callback, Runnable,
        MediaPlayer.OnCompletionListener {

    public int Rsize;
    public static boolean sound_flag = false;
    public static boolean sound_se_flag = false;
    private static int sound_no = 0;
    private static int sound_se_no = 0;

    private static boolean game_efect = false;
    private static int game_efect_time, game_efect_next;
    private static int game_efect_no;

    private static byte game_soft_flag;
    private static String game_soft1, game_soft2;
    // ゲームの状態
    private static int game_step;

    private static int game_sleep, game_sleep_menu;

    private boolean g_text_flag;
    private static int g_title_menu;
    private static boolean r_text_flag;
    private static boolean r_name_flag;
// 抽選
    private static int p_playno[] = new int[4];
    // 0 カードを配る
    // 1 抽選アニメ
    // 2 選択待
    // 3 選択中
    private static int g_pause, g_step, g_count;
    private static int g_rea_flag[];
    private static int g_new_game;
    // 現在のステージ
    private static int g_stage, g_clr;
    private static int g_get_gold;
    private static int g_get_item;
    private static int g_win;
    private static int g_wait;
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
    private static int p_state[][];
    // 選択カード
    private static int p_select_card, p_miss;
    private static int p_battle_turn, p_battle_turn_nexttime;
    private static int p_shaful, p_shaful_count;
    private static int p_cf[], p_cx[], p_cy[];
    private static int p_ai_table[], p_ai_point[], p_ai_speed[], p_hp[];
    private static int p_target[], p_anime[], p_anime_time[], p_agari_list[];
    private static int p_card_change[], p_change_data[], p_battle_select;
    private static int p_change_card_step, p_auto_open, p_gold;
    private static int p_attack[], p_get[], p_damege[], p_dead_count, p_deth_count;
    private static int p_agari[], p_at_count[];
    private static int p_setitem[][];
    private static int g_bg_flag, bg_x, r_no, r_hito_y, r_hito2_x, r_time, r_top_x;
    private static byte p_stock_item[];
    private static String p_name[];
    private static int p_stage_select;
    private static int p_end_step, p_end_trop_x;
    private static int set_main_bgm, sound_loop, sound_resume;
    private static int mDrwW;
    private static int r_bg_y;

    private static int Estate[][];
    private static int StageState[];
    private static int StageClr[];

    private static int P_HIT_TIME;
    private static int P_ATTACK_TIME;
    private static int BATTLE_KAMAE;
    private static int BATTLE_TIME;
    private static Bitmap[] img= new Bitmap[180];

    private static int p_card_no[][];
    private static int p_card_hidn[][];
    private static int p_card_stock[];

// ◇ゲーム部
    private void Game_Main() {
        int ilo, ita, r;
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
        if (KeyPush(18,0)) {
            game_soft1 = "ﾀｲﾄﾙ";
            game_soft2 = "戻る";
            game_soft_flag = 1;
            game_sleep = 1;
            game_sleep_menu = 0;
            g_pause = 0;
            return;
        }
        if (g_new_game == 0) {
            if (KeyPush(12,0))
                g_new_game = 1;
        } else if (g_step == 13) {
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
        int hai[] = new int[16];
    // カードを配る
        for (ilo = 0; ilo < 16;ilo += 1){
            hai[ilo] = ilo/4+1;
        }
        for(ilo = 0; ilo < 16;ilo += 1){
            r =  Rand(16);
            int temp = hai[ilo];
            hai[ilo] = hai[r];
            hai[r] = temp;
        }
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
        for (ilo = 0; ilo < 5; ilo += 1){
            p_cf[ilo] = 1;
            p_cx[ilo] = 100;
            p_cy[ilo] = 138;
        }
        p_shaful_count = 0;
        p_shaful = Rand(4);
        g_count = 3;
        g_step = 1;
        Text_Reset();
    } else if(g_step == 1){
        int p[][] = { {0, Rsize*15, 240, 320}, {-(Rsize*4), -(Rsize*15), 0, 40},
                {0, -(Rsize*15), 0, 40},{Rsize*4, -(Rsize*15), 0,40}};
        p_shaful = Card_Shafule(p_shaful, p[p_shaful][0], p[p_shaful][1], p[p_shaful][2], p[p_shaful][3]);
        if(p_shaful_count == 16){
            for (ilo = 0; ilo < 5; ilo += 1){
                p_cf[ilo] = 0;
            }
            g_step = 2;
        }
    } else if(g_step == 2) {
        if (KeyPush(12,0)) {
            for (ilo = 0; ilo < 4; ilo += 1)
                p_card_hidn[0][ilo] = 1;
            g_step = 3;
            p_select_card = 3;
            if (Chack_Card() == true) {
                g_step = 6;
                for (ilo = 0; ilo < 4; ilo += 1) {
                    p_ai_point[ilo] = 0;
                    p_ai_table[ilo] = 1 << Rand(32);
                }
            }
            if (set_main_bgm == 0) {
                set_main_bgm = 1;
                sound_flag = true;
                sound_no = 1;
                sound_loop = 0;
                sound_resume = 0;
            }
        }
    } else if(g_step == 3) {
        if (KeyPush(15,0)) {
            p_select_card = (p_select_card - 1 + 4) % 4;
        } else if (KeyPush(16,0)) {
            p_select_card = (p_select_card + 1) % 4;
        } else if (KeyPush(12,0)) {
            p_card_change[0] = p_select_card;
            p_change_data[0] = p_card_no[0][p_select_card];
            for (ilo = 1; ilo < 4; ilo += 1) {
                p_card_change[ilo] = Change_Card(ilo);
                p_change_data[ilo] = p_card_no[ilo][p_card_change[ilo]];
                p_card_hidn[ilo][p_card_change[ilo]] = 2;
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
                p_agari[0] = 1;
            g_step = 12;
        }
    } else if(g_step == 5) {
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
                p_cy[1] = 120;
                p_cx[1] = 180;
            }
            if(p_cy[1] >= 120){
                p_cy[1] += (Rsize*5)*4*2;
            }
            if(240 < p_cy[1] & p_cy[1] < 320){
                p_cf[1] = 0;
                Move_Card(0,1);
                p_change_card_step ++;
            }
        }else if(p_change_card_step == 4){
            g_step = 10;
            p_auto_open = 89;
        }
     } else if (g_step == 10){
        if (p_auto_open > 0){
            p_auto_open -= 1;
            if (p_auto_open == 0) {
                for (ilo = 0; ilo < 4; ilo += 1)
                    p_card_hidn[0][ilo] = 1;
                g_step = 3;
                p_select_card = 3;
                if (Chack_Card() == true){
                    g_step = 6;
                    for (ilo = 0; ilo < 4; ilo += 1){
                        p_ai_point[ilo] = 0;
                        p_ai_table[ilo] = 1<<Rand(32);
                    }
                }
            }
        }
    } else if (g_step == 6) {
        if (KeyPush(13,0) && p_get[0] == 0 && g_count > 0) { // Keyタッチ=抽選処理
            p_get[0] = 4 - g_count;
            p_agari_list[g_count] = 0;
            g_count -= 1;
        }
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
                if ((p_ai_table[ilo] & 1) == 1){
                            p_get[ilo] = 4 - g_count;
                            p_agari_list[g_count] = ilo;
                            g_count -= 1;
                            break;
                         }
                     }
                 }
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
            if(p_battle_turn_nexttime == BATTLE_KAMAE){
                int attack;
                if(p_battle_turn > 0) {
                    attack = p_agari_list[4-p_battle_turn];
                    // 順位ごとの攻撃対象の候補
                    int vai[][] = {
                            {4, 2, 3, 4, 4, 3, 4, 3, 4},
                            {4, 3, 4, 3, 4, 4},
                            {4}};
                    r = Rand(vai[p_battle_turn - 1].length);
                    if (attack != 0) {
                        for (ilo = 0; ilo < 4; ilo += 1) {
                            if (p_get[ilo] == vai[p_battle_turn - 1][r]) {
                                p_attack[attack] = ilo;
                                break;
                            }
                        }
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
                    if (p_miss > 0) // 攻撃をミス
                        p_attack[attack] = 0;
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
            int attack = p_agari_list[4-p_battle_turn];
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
            if(p_state[attack][4] == 17){ // 順位差で攻撃力を下げる
                switch(p_get[attack] - p_get[p_attack[attack]]){
                    case 1:
                        pow = p_state[p_attack[attack]][1] - Powr_Down(p_state[attack][0],75);
                        break;
                    case 2:
                        pow = p_state[p_attack[attack]][1] - Powr_Down(p_state[attack][0],50);
                }
            }else if(p_state[attack][4] == 18){ // 最下位には2倍、それ以外は半減
                if(p_get[p_attack[attack]] == 4) {
                    pow = p_state[p_attack[attack]][1] - p_state[attack][0]*2;
                }else{
                    pow = p_state[p_attack[attack]][1] - Powr_Down(p_state[attack][0],50);
                }
            }else if(p_state[attack][4] == 21){ // 攻撃力2倍
                pow = p_state[p_attack[attack]][1] - p_state[attack][0]*2;
            }else if(p_state[attack][4] == 24){ // 減ったHPの割合で攻撃力を上げる
                pow = 100 - p_hp[attack]*100 /p_state[attack][2];
                pow = (pow/10)*10;
                pow = p_state[p_attack[attack]][1] - (p_state[attack][0] + pow);
            }else if(p_state[attack][4] == 25){ // ゴールドを奪う
                int g = p_state[p_attack[attack]][6] / 10;
                if(g > 0) {
                    p_gold += g;
                }
            }else if(p_state[attack][4] == 26){ // HPを1まで減らす
                pow = -(p_hp[p_attack[attack]]-1);
            }else if(p_state[attack][4] == 33) { // ランダムダメージ
                pow = -(Rand(p_state[attack][0])+5);
            }else if(p_state[attack][4] == 49){ // HP回復
                r = pow/5;
                r = r<=5?5:r;
                if(p_hp[attack] + r < p_state[attack][2]){
                    p_hp[attack] += r;
                }
                else{
                    p_hp[attack] = p_state[attack][2];
                }
            }else if(p_state[attack][4] == 54){ // 倒した数で攻撃力アップ
                r = p_deth_count/5;
                pow = p_state[p_attack[attack]][1] - (p_state[attack][0]+r);
            }else if(p_state[attack][4] == 55){ // 倒された数で攻撃力アップ
                r = p_dead_count/2;
                pow= p_state[p_attack[attack]][1] - (p_state[attack][0] + r);
            }else if(p_state[attack][4] == 48){ // 自分以外の全員にダメージ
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
            if(p_state[p_attack[attack]][4] == 19){ // 守備力がランダムに上がる
                r = Rand(2)*25;
                pow = p_state[p_attack[attack]][1] + r - p_state[attack][0];
            }
            if(p_state[attack][3] > 0){ // クリティカル
                if(p_state[attack][3] > Rand(100)){
                    bg_x = 20;
                    g_bg_flag = 1;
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
            if (attack != 0 && p_attack[attack] != 0)
                 pow /= 2;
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
                        if(p_state[0][4] == 15) ritu = 20;
                        if(p_state[0][4] == 39) ritu = 1;
                        r = Rand(ritu);
                        if(r == 0) {
                         r = Rand(3);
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
                if(g_get_gold == 0){
                    if(p_gold < 0)p_gold = 0;
                        p_end_step = 3;
                }else if(g_get_gold > 0){
                    if(p_gold < 100)p_gold += 1;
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
                r_bg_y += 20;
                r_bg_y = r_bg_y % 320;
                r_time += 1;
            }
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
        if(bg_x > 0){
            bg_x = -bg_x;
        }else{
            bg_x = -bg_x/2;
        }
        Scroll_Text();
        return;
    }
}
