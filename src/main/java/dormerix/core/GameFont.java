package dormerix.core;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The text font of the game, over the device font. */
public final class GameFont
{
	/**
	 * Set by ScreenManager.paint every frame; it must be set before drawString runs.
	 */
	public static Graphics graphics = null;
	public Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	private int red = 255;
	private int green = 255;
	private int blue = 255;
	private int alpha = 255;

	public final int getLineHeight()
	{
		return this.font.getHeight();
	}

	public final String prepareText(String text)
	{
		return text;
	}

	public final int getRed()
	{
		return this.red;
	}

	public final int getGreen()
	{
		return this.green;
	}

	public final int getBlue()
	{
		return this.blue;
	}

	public final int getAlpha()
	{
		return this.alpha;
	}

	/**
	 * Each part is 0..255; alpha 255 draws the colour as set.
	 */
	public final void setColor(int red, int green, int blue, int alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/** MIDP text anchors take no VCENTER: it becomes TOP with y moved up half a line. */
	public final void drawString(String text, int x, int y, int anchor)
	{
		// Example: HCENTER|VCENTER at y 100 with a 14 pixel line is drawn TOP at y 93.
		if ((anchor & Graphics.VCENTER) != 0) {
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
			y -= getLineHeight() / 2;
		}
		// the device draws no alpha: a faint colour is drawn at that share of its brightness
		graphics.setColor(this.red * this.alpha / 255, this.green * this.alpha / 255, this.blue * this.alpha / 255);
		graphics.setFont(this.font);
		graphics.drawString(text, x, y, anchor);
	}
}
