package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class ExitConfirmScreen extends TextScreen2 {
    public ExitConfirmScreen() {
        super(Layout.margin, Layout.top, Engine.screenWidth - (2 * Layout.margin), Layout.height, false);
        buildMenu();
        Engine.strings.get(Strings.language, "TID_SURE_EXIT");
        setText(Engine.strings.get(Strings.language, "TID_SURE_EXIT"));
        setFrame(Assets.frameTopLeft, Assets.frameTopRight, Assets.frameBottomLeft, Assets.frameBottomRight);
    }

    public final boolean onOk() {
        SceneManager.push(new MainMenuScreen());
        return true;
    }

    public final boolean onCancel() {
        Engine.quit();
        return true;
    }
}
