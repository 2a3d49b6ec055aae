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
		setImages(Assets.itemLeft, Assets.itemMid, Assets.itemRight, Assets.itemSelected);

		Engine.texts.getText(Strings.language, "ID_GET_FULL_VERSION_HEADER");

		int buttonX = Engine.screenWidth / 2 - Assets.buttonImage.getWidth() / 2;
		int buttonY = Engine.screenHeight / 2 + Assets.buttonImage.getHeight();
		Button okButton = new Button(buttonX, buttonY, Assets.buttonImage, Assets.buttonImageFocus, Assets.buttonImage, 200);

		okButton.setLabel(Engine.texts.getText(Strings.language, "ID_NO"));
		addButton(okButton);

		int okX = Engine.screenWidth / 2 - Assets.buttonImage.getWidth() / 2;
		int okY = Engine.screenHeight / 2 + 4 * Assets.buttonImage.getHeight() / 2;
		Button cancelButton = new Button(okX, okY, Assets.buttonImage, Assets.buttonImageFocus, Assets.buttonImage, 201);
		cancelButton.setLabel(Engine.texts.getText(Strings.language, "ID_YES"));
		addButton(cancelButton);

		this.selected = 0;
		getButton(200).setSelected(true);
	}

	public final void layoutButtons()
	{
		focusIndex = 0;
		lastFocus = panelHeight;
	}

	public final void onShow() {}

	public final boolean cancel()
	{
		SceneManager.setScreen(new MainMenuScreen());
		return true;
	}

	public final boolean selectCurrent()
	{
		if (this.selected == 0) {
			// NO
			cancel();
		}
		return true;
	}

	public final boolean selectYes()
	{
		this.selected = (1 - this.selected);
		refreshSelection();
		getButton(200 + this.selected).setSelected(true);
		return true;
	}

	public final boolean selectNo()
	{
		this.selected = (1 - this.selected);
		refreshSelection();
		getButton(200 + this.selected).setSelected(true);
		return true;
	}

	public final boolean onRight()
	{
		return selectCurrent();
	}

	public final boolean handleKey(int Key, boolean isTouch)
	{
		if (isTouch) {
			refreshSelection();
		}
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
			resetFocus();
			if ((Key >= 200) && (Key <= 201)) {
				return selectCurrent();
			}
		}
		return false;
	}
}
