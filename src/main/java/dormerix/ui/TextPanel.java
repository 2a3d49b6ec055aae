/*
 * Holds a text as lines wrapped to the panel width and draws each one centred on the panel's
 * middle, one font line height apart; setText restarts the count that update grows and that draw
 * uses to limit how many characters show.
 */
package dormerix.ui;

import java.util.Vector;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;

/** Text wrapped to a rectangle ('\u00FF' breaks a line); while running it is typed out. */
public final class TextPanel
{
	public boolean bRunning = false;
	private int x;
	private int y;
	private int width;
	private Vector lines = new Vector();
	private float typed = 0.0F;

	public TextPanel(boolean scrolling, int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public final void setText(String text)
	{
		this.lines = TextRenderer.wrapText(text, "\u00FF", this.width, 0);
		this.typed = 0.0F;
	}

	public final void clear()
	{
		this.lines.removeAllElements();
	}

	public final void update(float deltaTime)
	{
		this.typed += 60.0F * deltaTime;
	}

	public final void draw()
	{
		int lineHeight = Engine.font.getLineHeight();
		// Example: with typed at 25 and lines of 11 and 13 characters followed by "end", both
		// lines draw whole, then "e", and the loop stops at zero.
		int left = this.bRunning ? (int) this.typed : Integer.MAX_VALUE;
		for (int i = 0; i < this.lines.size() && left > 0; i++) {
			String line = (String) this.lines.elementAt(i);
			if (line.length() > left) {
				line = line.substring(0, left);
			}
			left -= line.length();
			TextRenderer.drawText(line, this.x + this.width / 2, this.y + i * lineHeight, 17, 0);
		}
	}
}
