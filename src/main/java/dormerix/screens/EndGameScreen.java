/*
 * Shows the end-of-game text in a full-width panel with a confirm icon, and keeps the game paused
 * and stopped while it is up. Confirm or select clears the level, resets the pause flag and
 * returns to the main menu.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.TextPanel;
import dormerix.system.Assets;
import dormerix.system.Strings;
import dormerix.gameplay.GameLogic;

/**
 * End-of-game screen.
 * Displays the end game text and returns to the main menu on confirm.
 */
public final class EndGameScreen extends BaseScreen
{
    private TextPanel m_Text;

    public EndGameScreen()
    {
        Engine.texts.getText( Strings.language, "TID_HEADER_CREDITS" );

        onExit();

        drawFrame = false;
        // The game is held paused and not running while this screen is up; onSoftLeft clears the
        // pause flag again.
        GameLogic.paused = true;
        GameLogic.running = false;

        // The panel ends above the confirm icon, so the text area and the icon do not overlap.
        int textHeight = Engine.screenHeight - Assets.confirmIcon.getHeight();

        // The x offset works out to 0, so the panel spans the whole screen width.
        m_Text = new TextPanel( false, ( Engine.screenWidth - Engine.screenWidth ) / 2, 0, Engine.screenWidth, textHeight );

        m_Text.setText( Engine.texts.getText( Strings.language, "TID_ENDGAME" ) );

        setIcons( Assets.confirmIcon, Assets.confirmIconPressed, null, null );
    }

    public final void update( float deltaTime )
    {
        super.update( deltaTime );
    }

    public final void paintBackground()
    {
        super.paintBackground();
        m_Text.draw();
    }

    public final boolean onSoftLeft()
    {
        Engine.clearLevel();
        GameLogic.paused = false;
        GameLogic.running = false;
        Engine.showMainMenu();
        finished = true;
        return true;
    }

    public final boolean onSoftRight()
    {
        return false;
    }

    public final boolean onSelect()
    {
        return onSoftLeft();
    }
}
