package com.dorberix.usunoro.free;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class Main extends SurfaceView implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,Runnable{

	private static int[][] p_card_no=new int[4][4];
	private static int[][] p_card_hidn=new int[4][4];
	private static int[] p_hp = new int[4];
	private static int[][] p_state = new int[4][7];
	private static int[] p_get = new int[4];
	private static int[] p_card_change = new int[4];
	private static int[] p_change_data = new int[4];
	private static int[] p_agari = new int[4];
	private static int[] p_ranking = new int[4];
	private static int[] p_anime = new int[4];
	private static int[] p_anime_time = new int[4];
	private static int[] p_attack = new int[4];
	private static int[] p_target = new int[4];
	private static int[] p_at_count = new int[4];
	private static int[] p_ai_speed = new int[4];
	private static int[] p_ai_table = new int[4];
	private static int[] p_ai_point = new int[4];
	private static int[] p_damege = new int[4];
	private static int[] p_card_stock = new int[4];
	private static int[] p_agari_list = new int[4];
	private static int[] p_cf = new int[5];
	private static int[] p_cx = new int[5];
	private static int[] p_cy = new int[5];
	private static int[] StageState = new int[8];
	private static int[][] p_setitem = new int[15][3];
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
	private static byte[] p_stock_item = new byte[57];
	private static byte[] p_stock_item_view = new byte[57];
	private static String[] p_name= new String[4];
	private static int[][] Estate=new int[15][7];
	private static int[] StageClr=new int[8];
	private static String[] g_text=new String[4];
	private static int[][] Posxy=new int[32][2];
	private static int P_HIT_TIME=20;
	private static int P_ATTACK_TIME=80;
	private static int BATTLE_KAMAE=20;
	private static int BATTLE_TIME=100;

}
