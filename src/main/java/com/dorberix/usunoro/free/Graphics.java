/*
 * Wraps an Android SurfaceHolder for immediate-mode 2D drawing: lock() obtains a canvas and clips
 * it to the draw area, the draw calls render onto that canvas, and unlock() posts the frame. Every
 * draw call except dbL uses the canvas field directly, so it must run between a successful lock()
 * and unlock(). The current color is a static field, so it is shared by all instances. dSizeX and
 * dSizeY scale the destination size in drawRop, drawRect and fillRop only.
 */
package com.dorberix.usunoro.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class Graphics {

	public static int allow_anime = 0;
	public static boolean drawON = false;

	public static final int ALLOW_SP = 3;

	public static final int BLACK = 0;
	public static final int RED = 1;
	public static final int GREEN = 2;
	public static final int WHITE = 3;
	public static final int BLUE = 4;

	public float dSizeX=1.0f;
	public float dSizeY=1.0f;
	public Paint paint;
	public boolean imageON = true;

	// パレット色セット
	static final int[] palette = {Color.BLACK,		// BLACK(0)
								  Color.RED,		// RED(1)
								  Color.GREEN,		// GREEN(2)
								  Color.WHITE,		// WHITE(3)
								  Color.BLUE,		// BLUE(4)
								  };

	static  int color;
	private SurfaceHolder holder;
	private Canvas canvas;
	private Rect rect;
	private Font fnt;

	// コンストラクタ
	public Graphics(SurfaceHolder holder){
		this.holder = holder;
		paint = new Paint();
		paint.setAntiAlias(false);
		paint.setTextSize(24);
		// The default clip region is 480x800 from the origin until setDrawArea replaces it.
		rect = new Rect(0,0,480,800);
		color = Color.BLACK;
	}

	// 文字列描画
	public void drawString(String str,int x,int y){
		paint.setColor(color);
		canvas.drawText(str, x, y, paint);
	}

	// 色セットする。
	public void setColor(int color){
		this.color = color;
	}

	// 半透明・拡大縮小付き画像転送
	public void drawRop(Bitmap bmp,int x,int y,int tx,int ty,int dx,int dy,byte a){
		Paint p = new Paint();
		// The low 24 bits are white, so the paint only applies alpha to the bitmap. For example,
		// an alpha of 128 gives 0x80FFFFFF, which draws the image at about half opacity.
		int c = 0xffffff | (a<<24);
		p.setColor(c);
		// tx,ty and dx,dy are corners of the source rectangle, with dx,dy exclusive, so dx-tx is
		// the source width before scaling.
		int imgx = (int)((dx-tx)*dSizeX);
		int imgy = (int)((dy-ty)*dSizeY);
		Rect texrect = new Rect(tx,ty,dx,dy);
		Rect dest = new Rect(x,y,x+imgx,y+imgy);
		if(imageON)canvas.drawBitmap(bmp, texrect, dest, p);
	}
	
	// 画像転送
	public void drawImage(Bitmap bmp,int x,int y,int a){
		Paint p = new Paint();
		int c = 0xffffff | (a<<24);
		p.setColor(c);
		if(imageON)canvas.drawBitmap(bmp, x, y, p);
	}

	// 画像転送
	public void drawImage(Bitmap bmp,int x,int y){
		if(imageON)canvas.drawBitmap(bmp, x, y, null);
	}
	
	// 画像転送
	public void drawImage(Bitmap bmp,int x,int y,int tx,int ty,int dx,int dy){
		// This copies the source region into a new ARGB_8888 bitmap of (dx-tx) by (dy-ty) pixels.
		// For example, tx=10 and dx=30 give a width of 20.
		int[] pixels = new int[(dx-tx)*(dy-ty)];
		bmp.getPixels(pixels,0,dx-tx,tx,ty,dx-tx,dy-ty);
		Bitmap b = Bitmap.createBitmap(pixels, dx-tx, dy-ty, Bitmap.Config.ARGB_8888);
		if(imageON)canvas.drawBitmap(b, x, y, null);
	}

	// 塗りつぶし矩形描画
	public void fillRect(int x,int y,int w,int h){
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		canvas.drawRect(x, y, x+w, y+h, p);
	}

	// 外枠矩形
	public void drawRect(int x,int y,int w,int h){
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color);
		canvas.drawRect(x, y, x + (w*dSizeX), y + (h*dSizeY), p);
	}
	
	// 現在の色で全体を塗りつぶす
	public void clear(){
		canvas.drawColor(color);
	}
	
	// ロック
	public boolean lock(){
		// The return value is true on failure, for example when lockCanvas yields null and
		// clipRect then throws.
		boolean ret = true;
		try {
			canvas = holder.lockCanvas();
			canvas.clipRect(rect);
			ret = false;
		} catch (Exception e) {
		}
		return ret;
	}

	// アンロック
	public void unlock(boolean nn){
		holder.unlockCanvasAndPost(canvas);
	}

	// ここにしか描画しない(キャンバス独自の描画範囲指定)
	public void setDrawArea(int x,int y,int w,int h){
		// This only takes effect at the next lock(), because the clip is applied there.
		rect = new Rect(x,y,x+w,y+h);
	}
	
	// 色指定。色の名前からRGBへ変換
	public static int getColorOfName(int no){
		return palette[no];
	}

	public static int getColorOfRGB(int r,int g,int b){
		// Each channel is masked to 8 bits and alpha is forced opaque. For example, r=255, g=128,
		// b=0 gives 0xFFFF8000.
		int ret = 0xff000000;
		ret |= (r<<16)&0xff0000;
		ret |= (g<<8)&0xff00;
		ret |= b & 0xff;
		return ret;
	}
	
	public void initFont(Font fnt){
		this.fnt = fnt;
		// Unlike setFont, this also keeps the font and turns on anti-aliasing.
		paint.setAntiAlias(true);
		paint.setTextSize(fnt.fsize);
	}
	
	public void setFont(Font fnt){
		paint.setTextSize(fnt.fsize);
	}
	
	public void kill(){
		try{
			if (holder!=null){
				holder = null;	// 場所解放
			}
			if(canvas!=null){
				canvas = null;
			}
		}catch(Exception e){
			if (holder!=null){
				holder = null;	// 場所解放
			}
			if(canvas!=null){
				canvas = null;
			}
		}
	}
	
	//半透明版矩形
	public void fillRop(int aX,int aY,int aW,int aH,int aA) {
		// This keeps the RGB of the current color and replaces its alpha with the low byte of aA.
		int c = color & 0xffffff;
		c |= (aA & 0xff)<<24;
		Paint p = new Paint();
		p.setColor(c);
		canvas.drawRect(aX, aY, aX + (aW*dSizeX), aY + (aH*dSizeY), p);
	}
	
	public void drawRopLogo(Bitmap img,int x,int y,int a){
		Paint p = new Paint();
		int c = 0xffffff | (a<<24);
		p.setColor(c);
		canvas.drawBitmap(img, x, y , p);
	}
	
	public void dbL(int x,int y,int w,int h){
		// This draws without any prior lock, locking and posting its own frame, and skips drawing
		// if the lock fails. w and h are used as the line's end point.
		if(lock())return;
		Paint p = new Paint();
		p.setColor(Color.RED);
		canvas.drawLine(x, y, w, h, p);
		unlock(false);
	}
}
