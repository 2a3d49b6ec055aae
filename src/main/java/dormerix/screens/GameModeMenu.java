/*
 * Mode menu listing story, survival and sequence items. Choosing one sets GameLogic.gameMode to 1,
 * 2 or 3, pushes the matching next screen, removes this menu from the new current screen and marks
 * it finished. Soft-left selects backIndex, and soft-right finishes into any pending nextScreen,
 * or into a new main menu if none is set.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.gameplay.GameLogic;
import dormerix.system.Assets;
import dormerix.system.Strings;

public final class GameModeMenu
	extends MenuScreen
{
	private int storyIndex = 0;
	private int survivalIndex = 1;
	private int sequenceIndex = 2;

	public GameModeMenu()
	{
		showTitle = true;

		addItem(Engine.texts.getText(Strings.language, "TID_STORY"));
		addItem(Engine.texts.getText(Strings.language, "TID_SURVIVAL"));
		addItem(Engine.texts.getText(Strings.language, "TID_SEQUENCE"));

		setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
	}

	public final void resetSelection()
	{
		super.resetSelection();
		// When extras are hidden, backIndex is -1, which matches no item, so soft-left does
		// nothing; otherwise it picks item 0, story.
		if (Engine.hideExtras) {
			this.backIndex = -1;
		} else {
			this.backIndex = 0;
		}
	}

	public final void onSelect(int index)
	{
		// The checks are separate ifs rather than else-if, but the three indexes differ, so at
		// most one branch runs.
		if (index == this.storyIndex)
		{
			GameLogic.gameMode = 1;
			SceneManager.pushScreen(new WorldSelectScreen2());
			SceneManager.getCurrentScreen().remove(this);
			this.finished = true;
		}
		if (index == this.survivalIndex)
		{
			GameLogic.gameMode = 2;
			SceneManager.pushScreen(new WorldSelectScreen());
			SceneManager.getCurrentScreen().remove(this);
			this.finished = true;
		}
		if (index == this.sequenceIndex)
		{
			GameLogic.gameMode = 3;
			SceneManager.pushScreen(new LevelIntroScreen());
			SceneManager.getCurrentScreen().remove(this);
			this.finished = true;
		}
	}

	public final boolean handleKey(int id, boolean pressed)
	{
		if (pressed) {
			return super.handleKey(id, pressed);
		}
		// On release, ids from 1000 up map to item index id - 1000; e.g. 1002 selects sequence.
		if (id >= 1000) {
			onSelect(id - 1000);
			return true;
		}
		return super.handleKey(id, pressed);
	}

	public final boolean onSoftLeft()
	{
		onSelect(backIndex);
		return true;
	}

	public final boolean onSoftRight()
	{
		if (this.nextScreen != null) {
			this.finished = true;
			return true;
		}
		this.nextScreen = new MainMenuScreen();
		this.finished = true;
		return true;
	}
}
