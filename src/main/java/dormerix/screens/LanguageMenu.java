/*
 * Language chooser whose item position is the language code: selecting item n stores n in
 * Strings.language, reloads the text table from "/gameTexts.EEE" for any n other than 0, and
 * refreshes engine texts. The constructor selects 0 at once, and the panel spans the full width,
 * 270 pixels high, ending 18 pixels above the bottom.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextLoader;
import dormerix.system.Assets;
import dormerix.system.Strings;

public final class LanguageMenu
	extends MenuScreen
{
	public final void layout()
	{
		this.menuHeight = 270;
		this.panelX = 0;
		// E.g. a 320-pixel-high screen gives panelY = 320 - 18 - 270 = 32.
		this.panelY = Engine.screenHeight - 18 - this.menuHeight;
		this.width = Engine.screenWidth;
		this.panelHeight = this.menuHeight;
	}

	public LanguageMenu()
	{
		showTitle = false;

		super.paintBackground();
		// Item order must match the codes the loader expects, because the item index is passed
		// straight to TextLoader.load.
		addItem(Engine.texts.getText(Strings.language, "TID_ENG"));
		addItem(Engine.texts.getText(Strings.language, "TID_GER"));
		addItem(Engine.texts.getText(Strings.language, "TID_SPA"));
		addItem(Engine.texts.getText(Strings.language, "TID_ITA"));
		addItem(Engine.texts.getText(Strings.language, "TID_FRA"));
        addItem(Engine.texts.getText(Strings.language, "TID_TURKISH"));
		addItem(Engine.texts.getText(Strings.language, "TID_POR"));
		addItem(Engine.texts.getText(Strings.language, "TID_BRA"));

		setIcons(Assets.confirmIcon, Assets.confirmIconPressed, null, null);

		Engine.texts.getText(Strings.language, "ID_SELECT_LANGUAGE");

		onSelect(0);
	}

	public final void paintBackground()
	{
		super.paintBackground();
	}

	public final void onSelect(int langCode)
	{
		// Code 0 skips the reload and keeps the current Engine.texts table.
		if (langCode != 0) {
			Engine.texts = TextLoader.load("/gameTexts.EEE", langCode);
		}
		Strings.language = langCode;
		Engine.refreshTexts();
	}

	public final boolean handleKey(int id, boolean pressed)
	{
		if (id >= 1000) {
			onSelect(id - 1000);
			return true;
		}
		return super.handleKey(id, pressed);
	}

	/**
	 * Returning false leaves soft-right unhandled; the right icon is null for this menu.
	 */
	public final boolean onSoftRight()
	{
		return false;
	}

	public final boolean onSoftLeft()
	{
		onSelect(this.backIndex);
		return true;
	}
}
