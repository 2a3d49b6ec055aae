/*
 * Sound prompt that starts with Strings.soundOn false. Soft-left (or right) enables audio,
 * restores the saved setting if the current one is 0, and sets soundOn. Soft-right (or left)
 * disables audio and zeroes the setting. Either choice then replaces this screen with
 * SplashScreen2, and onShow draws the icon plus the wrapped prompt lines.
 */
package dormerix.screens;

import java.util.Vector;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.SoundSettings;
import dormerix.system.Strings;
import dormerix.ui.SceneManager;

public final class SoundToggleItem extends TextScreen
{
	private CachedImage icon = null;

	private Vector labelLines = new Vector();

	public SoundToggleItem(String panelTitle, String text, int titleId, String imagePath, int padding, long itemHandle)
	{
		super(panelTitle, text, titleId, imagePath, 1);
		Strings.soundOn = false;
		this.icon = ImageCache.getImage("/menu/sound_ico_1.png");
		// The prompt is wrapped with the "+" argument at screen width, and the result replaces the
		// empty Vector set at field initialisation.
		this.labelLines = TextRenderer.wrapText(Engine.texts.getText(Strings.language, "TID_ENABLE_SOUND"), "+", Engine.screenWidth, 0);
	}

	public final boolean onSoftLeft()
	{
		Engine.audio.enable();
		// A nonzero current level is kept, so only a muted setting is restored from saved.
		if (SoundSettings.current == 0) {
			SoundSettings.current = SoundSettings.saved;
		}
		Strings.soundOn = true;
		resetSound();
		return true;
	}

	public final boolean onSoftRight()
	{
		Engine.audio.disable();
		if (SoundSettings.current != 0) {
			SoundSettings.current = 0;
		}
		Strings.soundOn = false;
		resetSound();
		return true;
	}

	public final boolean onLeft()
	{
		return onSoftRight();
	}

	public final boolean onRight()
	{
		return onSoftLeft();
	}

	private static void resetSound()
	{
		SceneManager.setScreen(new SplashScreen2());
	}

	public final void onShow()
	{
		if (this.icon != null) {
			Painter.drawImageAt(this.icon, Engine.screenWidth / 2, Engine.screenHeight / 2, 3);
		}
		int fontHeight = Engine.font.getLineHeight();
		for (int i = 0; i < this.labelLines.size(); i++) {
			// Lines start half a line above mid-screen and step down one line each; e.g. line
			// height 16 on a 320-pixel screen gives y 152, 168, 184.
			TextRenderer.drawText((String)this.labelLines.elementAt(i), this.width >> 1, Engine.screenHeight / 2 - fontHeight / 2 + i * fontHeight, 17, 0);
		}
	}
}
