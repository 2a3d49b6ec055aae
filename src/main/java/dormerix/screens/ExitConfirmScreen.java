/*
 * Asks whether to leave the game. The left soft key quits the engine, and the right one replaces
 * this dialog with a new MainMenuScreen.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class ExitConfirmScreen extends TextScreen2 {
    public ExitConfirmScreen() {
        super(Layout.margin, Layout.top, Engine.screenWidth - (2 * Layout.margin), Layout.height, false);
        layout();
        Engine.texts.getText(Strings.language, "TID_SURE_EXIT");
        // Confirm and cancel icons map to the left and right soft keys handled below.
        setText(Engine.texts.getText(Strings.language, "TID_SURE_EXIT"));
        setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
    }

    public final boolean onSoftRight() {
        SceneManager.setScreen(new MainMenuScreen());
        return true;
    }

    public final boolean onSoftLeft() {
        Engine.quit();
        return true;
    }
}
