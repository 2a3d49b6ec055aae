/*
 * Reads the whole text resource into memory, decodes it as UTF-8 and scans it line by line. Each
 * line adds its key and the text of the chosen language column to a Texts. A missing resource or a
 * read error gives an empty or partial Texts instead of an exception.
 */
package dormerix.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import dormerix.system.Resources;

/**
 * Reads the game texts: UTF-8, one key a line, then TAB-separated texts in the
 * languages of the language menu; load takes the column of one language.
 */
public final class TextLoader
{
	public static Texts load(String path, int language)
	{
		Texts texts = new Texts();
		try {
			InputStream stream = Resources.open(path);
			if (stream == null) {
				return texts;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = stream.read(buffer)) > 0) {
				bytes.write(buffer, 0, count);
			}
			stream.close();
			String all = new String(bytes.toByteArray(), "UTF-8");
			int start = 0;
			while (start < all.length()) {
				int end = all.indexOf('\n', start);
				if (end < 0) {
					end = all.length();
				}
				String line = all.substring(start, end);
				start = end + 1;
				// A line with no tab, or one that starts with a tab, has no key and is skipped.
				int tab = line.indexOf('\t');
				if (tab <= 0) {
					continue;
				}
				String key = line.substring(0, tab);
				// For language 2 the loop steps past two more tabs, so the text is the third
				// column after the key; a line with fewer columns adds nothing.
				for (int column = 0; column < language && tab >= 0; column++) {
					tab = line.indexOf('\t', tab + 1);
				}
				if (tab >= 0) {
					int next = line.indexOf('\t', tab + 1);
					texts.add(key, line.substring(tab + 1, next < 0 ? line.length() : next));
				}
			}
		} catch (Exception e) {
			Debug.log(16, "Texts " + path + " loading error!!!");
		}
		return texts;
	}
}
