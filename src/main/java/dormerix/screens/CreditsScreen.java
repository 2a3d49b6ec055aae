/*
 * Shows the localized credits text in a margin-inset text panel with only a cancel icon. The right
 * soft key closes the screen when a following screen is set and otherwise reports the key as
 * unhandled.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

public final class CreditsScreen extends TextScreen2 {
    public CreditsScreen(boolean showTitle, int titleId, boolean top, SceneManager parent) {
        // The panel spans the screen width minus one margin on each side.
        super(Layout.margin, Layout.top, Engine.screenWidth - (2 * Layout.margin), Layout.height, true, 0, false, parent);
        layout();
        setText(Engine.texts.getText(Strings.language, "TID_CREDITS_TEXT_JAVA"));
        setIcons(null, null, Assets.cancelIcon, Assets.cancelIconPressed);
    }

    public final boolean onSoftRight() {
        if (this.nextScreen != null) {
            this.finished = true;
            return true;
        }
        return false;
    }

    /**
     * The left soft key has no icon and never acts.
     */
    public final boolean onSoftLeft() {
        return false;
    }

    public final void paintBackground() {
        super.paintBackground();
    }
}
