/*
 * Measures text through the paint of an attached Graphics. Height is the absolute ascent plus the
 * absolute descent, and widths come from measureText. Call setGraphics before any measuring
 * method, because g starts null.
 */
package com.dorberix.usunoro.free;

public class Font {
	public static final int SIZE_TINY = 0;
	public static final int SIZE_SMALL = 24;
	public static final int SIZE_MEDIUM = 24;
	public static final int SIZE_BIG = 24;
	public static final int STYLE_BOLD = 1;
	public int fsize;
	public Graphics g;

	// コンストラクタ
	public Font(int size)
	{
		fsize = size;
	}

	public void setGraphics(Graphics gr){
		g = gr;
	}
	
	public static Font getFont(int type)
	{
		return new Font(type);
	}

	public int getHeight()
	{
		return getAscent() + getDescent();
	}
	
	public int getWidth()
	{
		return (int)g.paint.measureText("あ");
	}
	
	public int getAscent()
	{
		// Paint ascent is negative because it lies above the baseline, so fabs turns it into a
		// positive pixel count.
		return fabs((int)g.paint.ascent());
	}

	public int stringWidth(String string)
	{
		return (int)(g.paint.measureText(string));
	}

	public int getDescent()
	{
		return fabs((int)g.paint.descent());
	}
	
	//絶対値
	public int fabs(int i){
		return i>=0 ? i : -i;
	}
}
