/*
 * Confirms restarting the current level. The left soft key swaps in a LevelLoadScreen and marks
 * this dialog finished. The right key closes the dialog only when a following screen is set.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class RestartConfirmScreen extends TextScreen2 {
    public RestartConfirmScreen() {
        super(Layout.margin, Layout.top, Engine.screenWidth - (2 * Layout.margin), Layout.height, false);
        // Frame drawing is off while layout runs and turned back on afterwards, so layout sees a
        // frameless screen.
        this.drawFrame = false;
        layout();
        this.drawFrame = true;
        setText(Engine.texts.getText(Strings.language, "TID_SURE_RESTART"));
        setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
    }

    public final boolean onSoftLeft() {
        SceneManager.setScreen(new LevelLoadScreen());
        this.finished = true;
        return true;
    }

    public final boolean onSoftRight() {
        if (this.nextScreen != null) {
            this.finished = true;
            return true;
        }
        return false;
    }
}
