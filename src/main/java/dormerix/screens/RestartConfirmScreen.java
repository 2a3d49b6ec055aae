package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class RestartConfirmScreen extends TextScreen2 {
    public RestartConfirmScreen() {
        super(Layout.margin, Layout.top, Engine.screenWidth - (2 * Layout.margin), Layout.height, false);
        this.drawFrame = false;
        buildMenu();
        this.drawFrame = true;
        setText(Engine.strings.get(Strings.language, "TID_SURE_RESTART"));
        setFrame(Assets.frameTopLeft, Assets.frameTopRight, Assets.frameBottomLeft, Assets.frameBottomRight);
    }

    public final boolean onCancel() {
        SceneManager.replace(new LevelLoadScreen());
        this.done = true;
        return true;
    }

    public final boolean onOk() {
        if (this.nextScreen != null) {
            this.done = true;
            return true;
        }
        return false;
    }
}
