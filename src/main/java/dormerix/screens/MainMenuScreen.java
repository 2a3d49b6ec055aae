/*
 * Main menu whose item indexes shift with the build. Without the full version, a demo item is
 * inserted at 0 and every later index moves up by one; with upsell on, an extra item follows play,
 * moving help, options and exit up once more. onSelect compares the chosen index with these
 * fields. Play, help and options push the next screen and finish this one, while exit and demo
 * replace the screen.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.gameplay.GameLogic;
import dormerix.system.Assets;
import dormerix.system.Strings;

public final class MainMenuScreen
	extends MenuScreen
{
	private int demoIndex = -1;
	private int upsellIndex = -1;
	private int playIndex = 0;
	private int helpIndex = 1;
	private int optionsIndex = 2;
	private int exitIndex = 3;

	public MainMenuScreen()
	{
		this.showTitle = true;
		this.showTiles = false;
		// E.g. a trial build with upsell gives demo 0, play 1, upsell 2, help 3, options 4, exit
		// 5; a full build without upsell gives play 0 to exit 3.
		if (!Engine.fullVersion) {
			addItem(Engine.texts.getText(Strings.language, "ID_DEMO_VERSION"));
			this.demoIndex = 0;
			this.playIndex += 1;
			this.helpIndex += 1;
			this.optionsIndex += 1;
			this.exitIndex += 1;
		}
		addItem(Engine.texts.getText(Strings.language, !Engine.fullVersion ? "ID_TRIAL_INFO_HEADER" : "TID_PLAY"));
		if (Engine.showUpsell) {
			addItem(Engine.texts.getText(Strings.language, "ID_UPSELL_GAME"), true);
			this.upsellIndex = (this.playIndex + 1);
			this.helpIndex += 1;
			this.optionsIndex += 1;
			this.exitIndex += 1;
		}
		addItem(Engine.texts.getText(Strings.language, "TID_HELP"));
		addItem(Engine.texts.getText(Strings.language, "TID_OPTIONS"));
		addItem(Engine.texts.getText(Strings.language, "TID_EXIT"));

		setIcons(Assets.confirmIcon, Assets.confirmIconPressed, null, null);
	}

	public final void resetSelection()
	{
		super.resetSelection();
		// With extras hidden backIndex is -1; otherwise 0, which is the demo item in a trial build
		// and play in a full one.
		if (Engine.hideExtras) {
			this.backIndex = -1;
		} else {
			this.backIndex = 0;
		}
	}

	public final void onSelect(int index)
	{
		// Each index is tested with its own if, so the order of these checks does not change which
		// screen opens.
		if (index == this.playIndex) {
			GameLogic.gameMode = 1;

			SceneManager.pushScreen(new WorldSelectScreen2());
			SceneManager.getCurrentScreen().remove(this);
			this.finished = true;
		}
		if (index == this.helpIndex) {
			SceneManager.pushScreen(new HelpScreen());
			SceneManager.getCurrentScreen().remove(this);
			this.finished = true;
		}
		if (index == this.optionsIndex) {
			SceneManager.pushScreen(new Strings());
			SceneManager.getCurrentScreen().remove(this);
			this.finished = true;
		}
		if (index == this.exitIndex) {
			SceneManager.setScreen(new ExitConfirmScreen());
		}
		if (index == this.demoIndex) {
			SceneManager.setScreen(new FullVersionPromptScreen());
		}
	}

	public final boolean handleKey(int id, boolean pressed)
	{
		if (pressed) {
			return super.handleKey(id, pressed);
		}
		// On release, ids from 1000 up select item id - 1000.
		if (id >= 1000) {
			onSelect(id - 1000);
			return true;
		}
		return super.handleKey(id, pressed);
	}

	public final boolean onSoftLeft()
	{
		onSelect(this.backIndex);
		return true;
	}
}
