package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.gameplay.GameLogic;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class QuitConfirmScreen extends TextScreen2 {
    public QuitConfirmScreen() {
        super(Layout.margin, Engine.screenHeight / 20, Engine.screenWidth - (2 * Layout.margin), Layout.height, false);
        buildMenu();
        Engine.strings.get(Strings.language, "TID_SURE_QUIT");
        setText(Engine.strings.get(Strings.language, "TID_SURE_QUIT"));
        setFrame(Assets.frameTopLeft, Assets.frameTopRight, Assets.frameBottomLeft, Assets.frameBottomRight);
    }

    public final boolean onCancel() {
        SceneManager.push((SceneManager) null);
        Engine.gameState = 3;
        GameLogic.paused = false;
        GameLogic.running = false;
        Engine.clearLevel();
        Engine.showMainMenu();
        return true;
    }
}
