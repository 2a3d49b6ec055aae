/*
 * Holds the language and sound settings as statics. As a menu screen it lists the sound toggle,
 * game reset and credits rows. Selecting a row toggles sound and updates the music and its label,
 * or pushes the reset or credits screen over this one.
 */
package dormerix.system;

import dormerix.core.Engine;
import dormerix.screens.CreditsScreen;
import dormerix.screens.MenuScreen;
import dormerix.screens.ResetConfirmScreen;
import dormerix.ui.SceneManager;

/** The settings (language, sound) and the options screen that changes them. */
public final class Strings extends MenuScreen
{
	/** 0..7 in the language menu's order */
	public static int language = 0;
	public static boolean soundOn = true;

	public Strings()
	{
		addItem(soundLabel());
		addItem(Engine.texts.getText(language, "TID_RESET_GAME"));
		addItem(Engine.texts.getText(language, "TID_CREDITS"));
		setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
	}

	/** The settings back to their defaults. */
	public static void resetAll()
	{
		language = 0;
		soundOn = true;
		Engine.refreshTexts();
	}

	private static String soundLabel()
	{
		return Engine.texts.getText(language, soundOn ? "TID_SOUND_ON" : "TID_SOUND_OFF");
	}

	public final void onSelect(int index)
	{
		if (index == 0) {
			soundOn = !soundOn;
			if (soundOn) {
				Engine.audio.enable();
			} else {
				Engine.audio.disable();
			}
			// The label is replaced in place, so row 0 shows the new state at the next paint.
			this.labels.setElementAt(soundLabel(), 0);
		}
		if (index == 1) {
			SceneManager.pushScreen(new ResetConfirmScreen());
		}
		if (index == 2) {
			SceneManager.pushScreen(new CreditsScreen(false, 0, false, this));
		}
	}

	public final boolean handleKey(int key, boolean pressed)
	{
		// A release of a row id (1000 plus the row) selects that row; presses go to the
		// superclass.
		if (!pressed && key >= 1000) {
			onSelect(key - 1000);
			return true;
		}
		return super.handleKey(key, pressed);
	}

	public final boolean onSoftLeft()
	{
		// The left soft key acts on the focused row.
		onSelect(this.backIndex);
		return true;
	}
}
