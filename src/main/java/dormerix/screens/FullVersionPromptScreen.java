/*
 * Two-button prompt with button ids 200 and 201, labelled from the "no" and "yes" text keys, where
 * selected (0 or 1) tracks which button is focused. Up and down both flip that index, and touch
 * input re-syncs it from whichever button reports itself selected. Soft-right always returns to
 * the main menu. Soft-left, right, and the keys 200 and 201 do the same only while button 200 is
 * the choice; otherwise they just report the key as handled.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.Button;
import dormerix.ui.SceneManager;
import dormerix.system.Assets;
import dormerix.system.Strings;

public final class FullVersionPromptScreen
	extends BaseScreen
{
	private int selected = 0;

	public FullVersionPromptScreen()
	{
		setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);

		Engine.texts.getText(Strings.language, "ID_GET_FULL_VERSION_HEADER");

		int buttonX = Engine.screenWidth / 2 - Assets.buttonImage.getWidth() / 2;
		int buttonY = Engine.screenHeight / 2 + Assets.buttonImage.getHeight();
		Button okButton = new Button(buttonX, buttonY, Assets.buttonImage, Assets.buttonImageFocus, Assets.buttonImage, 200);

		okButton.setLabel(Engine.texts.getText(Strings.language, "ID_NO"));
		addButton(okButton);

		int okX = Engine.screenWidth / 2 - Assets.buttonImage.getWidth() / 2;
		// 4 * h / 2 is 2h, so the second button sits one button height below the first; e.g.
		// screen height 320 and button height 40 put them at y 200 and 240.
		int okY = Engine.screenHeight / 2 + 4 * Assets.buttonImage.getHeight() / 2;
		Button cancelButton = new Button(okX, okY, Assets.buttonImage, Assets.buttonImageFocus, Assets.buttonImage, 201);
		cancelButton.setLabel(Engine.texts.getText(Strings.language, "ID_YES"));
		addButton(cancelButton);

		// Starting at index 0 with button 200 focused keeps the field and the visible focus in
		// agreement.
		this.selected = 0;
		getButton(200).setSelected(true);
	}

	public final void layout()
	{
		backIndex = 0;
		menuHeight = panelHeight;
	}

	public final void onShow() {}

	public final boolean onSoftRight()
	{
		SceneManager.setScreen(new MainMenuScreen());
		return true;
	}

	public final boolean onSoftLeft()
	{
		if (this.selected == 0) {
			// NO
			onSoftRight();
		}
		return true;
	}

	public final boolean onUp()
	{
		// 1 - selected flips 0 and 1, and the button id is 200 plus that index.
		this.selected = (1 - this.selected);
		resetInput();
		getButton(200 + this.selected).setSelected(true);
		return true;
	}

	public final boolean onDown()
	{
		this.selected = (1 - this.selected);
		resetInput();
		getButton(200 + this.selected).setSelected(true);
		return true;
	}

	public final boolean onRight()
	{
		return onSoftLeft();
	}

	public final boolean handleKey(int Key, boolean isTouch)
	{
		if (isTouch) {
			resetInput();
		}
		// After the superclass handles a key, selected is read back from the buttons, so touch
		// focus and later soft-key checks stay in step.
		if (super.handleKey(Key, isTouch)) {
			if (getButton(200).isSelected()) {
				this.selected = 0;
			} else
			if (getButton(201).isSelected()) {
				this.selected = 1;
			}
			return true;
		}
		if (!isTouch)
		{
			resetInput();
			// These are the two button ids, so a non-touch press of either acts like soft-left.
			if ((Key >= 200) && (Key <= 201)) {
				return onSoftLeft();
			}
		}
		return false;
	}
}
