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
    private boolean m_bSaveYWhilePaused;

    public final void layout()
    {
        maxHeight = 270;
        listY = Engine.screenHeight - 18 - maxHeight;
        listX = 0;
        listWidth = Engine.screenWidth;
        panelHeight = maxHeight;
    }

    public PauseMenuScreen()
    {
        hasTitle = false;

        m_bSaveYWhilePaused = GameLogic.gamePaused;

        GameLogic.gamePaused = true;

        Engine.audio.stopSounds();

        addItem( Engine.m_Text.getString( Strings.table, "TID_RESUME" ) );
        addItem( Engine.m_Text.getString( Strings.table, "TID_RESTART" ) );
        addItem( Engine.m_Text.getString( Strings.table, "TID_OPTIONS" ) );
        addItem( Engine.m_Text.getString( Strings.table, "TID_HELP" ) );
        addItem( Engine.m_Text.getString( Strings.table, "TID_QUIT" ) );

        setIcons( Assets.confirmIcon, Assets.confirmIconPressed, null, null );

        Engine.m_Text.getString( Strings.table, "TID_HEADER_PAUSE" );
    }

    public final void resetSelection()
    {
        super.resetSelection();

        if ( Engine.fullVersion )
        {
            selectedIndex = -1;
        }
        else
        {
            selectedIndex = 0;
        }
    }

    public final void onItemSelected( int index )
    {
        switch ( index )
        {
            case 0: //Resume
                Engine.audio.stopSounds();
                Engine.resumeGame();
                if ( getChild() == null )
                {
                    this.addToStack( new GameScreen() );
                }
                SceneManager.setScreen( null );
                m_bRunning = true;
                if ( !m_bSaveYWhilePaused )
                {
                    GameLogic.gamePaused = false;
                }
                break;

            case 1: //Restart
                SceneManager.setScreen( new RestartConfirmScreen() );
                SceneManager.getManager().addToStack( this );
                m_bRunning = true;
                return;

            case 2: //Options
                SceneManager.setScreen( new Strings() );
                SceneManager.getManager().addToStack( this );
                m_bRunning = true;
                return;

            case 3: //Help
                SceneManager.setScreen( new HelpScreen() );
                SceneManager.getManager().addToStack( this );
                m_bRunning = true;
                return;

            case 4: //Quit
                SceneManager.setScreen( new QuitConfirmScreen() );
                SceneManager.getManager().addToStack( this );
                m_bRunning = true;
                return;
        }
    }

    public final boolean handleKey( int key, boolean isClick )
    {
        if ( isClick )
        {
            return super.handleKey( key, isClick );
        }
        else
        {
            // non-click codes carry the item index offset by 1000
            onItemSelected( key - 1000 );
            return true;
        }
    }

    public final boolean onSoftLeft()
    {
        onItemSelected( selectedIndex );
        return true;
    }
}
