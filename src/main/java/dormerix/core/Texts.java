package dormerix.core;

import java.util.Vector;

/** Key/value texts: the game texts of one language, or the values of a level file. */
public final class Texts
{
	private Vector keys = new Vector();
	private Vector values = new Vector();

	public final void add(String key, String value)
	{
		this.keys.addElement(key);
		this.values.addElement(value);
	}

	/** The value of the key, or null when there is none. */
	public final String getString(String key)
	{
		// Linear search; with duplicate keys the first one added wins.
		int index = this.keys.indexOf(key);
		return index < 0 ? null : (String) this.values.elementAt(index);
	}

	/** The text of the key; a missing key returns the key. */
	public final String getText(int language, String key)
	{
		String text = getString(key);
		return text == null ? key : text;
	}

	public final String getText(int language, String key, String token, String value)
	{
		String text = getText(language, key);
		int index;
		// Every occurrence is replaced; the token must not be empty or occur in the value, or the
		// loop never ends.
		while ((index = text.indexOf(token)) >= 0) {
			text = text.substring(0, index) + value + text.substring(index + token.length());
		}
		return text;
	}
}
