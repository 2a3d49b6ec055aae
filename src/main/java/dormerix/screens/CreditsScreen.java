package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class CreditsScreen extends TextScreen2 {
    public CreditsScreen(boolean z, int i, boolean z2, SceneManager sceneManager) {
        super(Layout.margin, Layout.top, Engine.screenWidth - (2 * Layout.margin), Layout.height, true, 0, false, sceneManager);
        buildMenu();
        setText(new StringBuffer().append("").append(Engine.strings.get(Strings.language, "TID_CREDITS_TEXT_JAVA")).toString());
        setFrame(null, null, Assets.bottomFrame, Assets.bottomFrameFocus);
    }

    public final boolean onOk() {
        if (this.nextScreen != null) {
            this.done = true;
            return true;
        }
        return false;
    }

    public final boolean onCancel() {
        return false;
    }

    public final void paintBackground() {
        super.paintBackground();
    }
}
