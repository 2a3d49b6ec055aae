/*
 * Confirmation before wiping progress. Soft-left resets Strings, CareerData and Achievements, then
 * finishes into nextScreen if one is set. Soft-right only finishes. Both return false when
 * nextScreen is null.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.gameplay.Achievements;
import dormerix.gameplay.CareerData;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class ResetConfirmScreen
	extends TextScreen2
{
	public ResetConfirmScreen()
	{
		super(Layout.margin, Layout.top, Engine.screenWidth - 2 * Layout.margin, Layout.height, false);
		// Layout runs while drawFrame is false, and drawFrame is set back to true for drawing
		// afterwards.
		this.drawFrame = false;
		layout();
		this.drawFrame = true;
		Engine.texts.getText(Strings.language, "TID_SURE_RESETGAME");
		setText(Engine.texts.getText(Strings.language, "TID_SURE_RESETGAME"));
		setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
	}

	public final boolean onSoftRight()
	{
		if (this.nextScreen != null) {
			this.finished = true;
			return true;
		}
		return false;
	}

	public final boolean onSoftLeft()
	{
		// The resets happen before the nextScreen check, so progress is wiped even when the method
		// returns false.
		Strings.resetAll();
		CareerData.reset();
		Achievements.reset();
		if (this.nextScreen != null) {
			this.finished = true;
			return true;
		}
		return false;
	}
}
