/*
 * Confirms leaving a running level. The left soft key closes the dialog, stops and unpauses game
 * logic, clears the level and shows the main menu. The right key is left to TextScreen2.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.gameplay.GameLogic;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class QuitConfirmScreen extends TextScreen2 {
    public QuitConfirmScreen() {
        // Placed a twentieth of the screen height from the top instead of at Layout.top.
        super(Layout.margin, Engine.screenHeight / 20, Engine.screenWidth - (2 * Layout.margin), Layout.height, false);
        layout();
        Engine.texts.getText(Strings.language, "TID_SURE_QUIT");
        setText(Engine.texts.getText(Strings.language, "TID_SURE_QUIT"));
        setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
    }

    public final boolean onSoftLeft() {
        SceneManager.setScreen(null);
        Engine.state = 3;
        GameLogic.paused = false;
        GameLogic.running = false;
        // Game logic is marked stopped before the level is cleared and the menu is shown.
        Engine.clearLevel();
        Engine.showMainMenu();
        return true;
    }
}
