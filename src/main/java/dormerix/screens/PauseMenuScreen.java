/*
 * Pause menu offering resume, restart, options, help and quit. Opening it pauses the game and
 * stops audio, and it remembers whether play was already paused. Resume restores play. Each other
 * entry opens a new screen with this menu stacked behind it.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.gameplay.GameLogic;
import dormerix.system.Assets;
import dormerix.system.Strings;

/**
 * Pause overlay menu shown on top of GameScreen.
 * Provides Resume, Restart, Options, Help, and Quit options.
 */
public final class PauseMenuScreen extends MenuScreen
{
    /**
     * The pause state from before this menu forced a pause, so Resume unpauses only if play had
     * been running.
     */
    private boolean m_bWasPaused;

    public final void layout()
    {
        // The 270-pixel panel ends 18 pixels above the bottom of the screen: on a 320-pixel screen
        // it starts at y = 32.
        menuHeight = 270;
        panelY = Engine.screenHeight - 18 - menuHeight;
        panelX = 0;
        width = Engine.screenWidth;
        panelHeight = menuHeight;
    }

    public PauseMenuScreen()
    {
        showTitle = false;

        m_bWasPaused = GameLogic.paused;

        GameLogic.paused = true;

        Engine.audio.stop();

        // The item order must match the case indices in onSelect.
        addItem( Engine.texts.getText( Strings.language, "TID_RESUME" ) );
        addItem( Engine.texts.getText( Strings.language, "TID_RESTART" ) );
        addItem( Engine.texts.getText( Strings.language, "TID_OPTIONS" ) );
        addItem( Engine.texts.getText( Strings.language, "TID_HELP" ) );
        addItem( Engine.texts.getText( Strings.language, "TID_QUIT" ) );

        setIcons( Assets.confirmIcon, Assets.confirmIconPressed, null, null );

        Engine.texts.getText( Strings.language, "TID_HEADER_PAUSE" );
    }

    public final void resetSelection()
    {
        super.resetSelection();

        if ( Engine.fullVersion )
        {
            // backIndex is the entry the left soft key selects. With 0 it resumes; -1 matches no
            // case in onSelect, so the key does nothing.
            backIndex = -1;
        }
        else
        {
            backIndex = 0;
        }
    }

    public final void onSelect( int index )
    {
        switch ( index )
        {
            case 0: //Resume
                Engine.audio.stop();
                Engine.resumeGame();
                // When nextScreen is null, a new GameScreen is stacked before the current screen
                // is cleared.
                if ( nextScreen == null )
                {
                    this.addToStack( new GameScreen() );
                }
                SceneManager.setScreen( null );
                finished = true;
                if ( !m_bWasPaused )
                {
                    GameLogic.paused = false;
                }
                break;

            // Cases 1 to 4 each replace the current screen and stack this menu behind the new one.
            case 1: //Restart
                SceneManager.setScreen( new RestartConfirmScreen() );
                SceneManager.getCurrentScreen().addToStack( this );
                finished = true;
                return;

            case 2: //Options
                SceneManager.setScreen( new Strings() );
                SceneManager.getCurrentScreen().addToStack( this );
                finished = true;
                return;

            case 3: //Help
                SceneManager.setScreen( new HelpScreen() );
                SceneManager.getCurrentScreen().addToStack( this );
                finished = true;
                return;

            case 4: //Quit
                SceneManager.setScreen( new QuitConfirmScreen() );
                SceneManager.getCurrentScreen().addToStack( this );
                finished = true;
                return;
        }
    }

    /**
     * Presses, and releases with ids below 1000, go to MenuScreen's handling.
     */
    public final boolean handleKey( int id, boolean pressed )
    {
        if ( pressed )
        {
            return super.handleKey( id, pressed );
        }
        else if ( id >= 1000 )
        {
            // released items carry the item index offset by 1000
            onSelect( id - 1000 );
            return true;
        }
        return super.handleKey( id, pressed );
    }

    public final boolean onSoftLeft()
    {
        onSelect( backIndex );
        return true;
    }
}
