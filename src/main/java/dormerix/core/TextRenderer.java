/*
 * Draws text with the engine's shared font and breaks text into lines that fit a pixel width.
 */
package dormerix.core;

import java.util.Vector;

public final class TextRenderer
{
	public static void drawText(String text, int x, int y, int anchor, int font)
	{
		Engine.font.drawString(text, x, y, anchor);
	}

	/** Splits the text at each separator and wraps each part to the width. */
	public static Vector wrapText(String text, String separator, int width, int font)
	{
		Vector lines = new Vector();
		int start = 0;
		// Using <= makes an empty text, or a text that ends in the separator, give a last empty
		// line.
		while (start <= text.length()) {
			int end = text.indexOf(separator, start);
			if (end < 0) {
				end = text.length();
			}
			String line = "";
			int word = start;
			while (word < end) {
				int space = text.indexOf(' ', word);
				if (space < 0 || space > end) {
					space = end;
				}
				String next = line.length() == 0 ? text.substring(word, space) : line + " " + text.substring(word, space);
				// A word wider than the width still goes alone on its own line, because a word is
				// never split.
				if (line.length() > 0 && Engine.font.font.stringWidth(next) > width) {
					lines.addElement(line);
					line = text.substring(word, space);
				} else {
					line = next;
				}
				word = space + 1;
			}
			lines.addElement(line);
			start = end + separator.length();
		}
		return lines;
	}
}
