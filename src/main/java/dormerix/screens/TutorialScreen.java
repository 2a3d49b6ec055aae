/*
 * Overlay shown over the game while level setup is active; show() keeps a single instance in the
 * static field instance. show() creates the overlay and stacks the current screen behind it.
 * update picks the text for the current LevelSetup.levelId, and on some levels marks the step done
 * and shows a confirm icon. The right soft key then calls dismissIfDone, which ends level setup
 * and hides the overlay. Cursor keys keep moving GameLogic.cursor while the overlay is up.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.PointerEvent;
import dormerix.ui.SceneManager;
import dormerix.ui.TextPanel;
import dormerix.image.Painter;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.LevelSetup;
import dormerix.system.Assets;
import dormerix.system.Strings;

/**
 * Singleton tutorial overlay screen.
 * Displays tutorial instructions in a text panel and advances through steps
 * based on the current tutorial level.
 */
public final class TutorialScreen extends SceneManager
{
    /**
     * Set by the constructor and cleared by hide(); isShowing() and show() rely on it.
     */
    public static TutorialScreen instance = null;

    private TextPanel m_Text;

    /**
     * Set by update on levels 3, 6, 9, 10, 11 and 15; dismissIfDone acts only once this is true.
     */
    public boolean m_bFinished = false;

    /**
     * The last text step applied, so setText runs only when the step changes. Starting at -1 makes
     * the first matching update set the text. Step numbers are not level ids: level 15 is step 7.
     */
    private int step = -1;

    public TutorialScreen()
    {
        instance = this;

        opaque = false;

        // The panel is inset by a tenth of the screen width. A 240-pixel screen gives 24-pixel
        // insets, a panel width of 192 and a height of the box strip's height minus 48.
        int offsetx = Engine.screenWidth / 10;
        int offsety = offsetx;

        m_Text = new TextPanel( false, offsetx, offsety, Engine.screenWidth - 2 * offsetx, Assets.boxStrip[ 0 ].getHeight() - 2 * offsety );
        m_Text.bRunning = true;

        setIcons( null, null, null, null );
    }

    /**
     * These hooks are left empty, and with opaque false the overlay paints only the box strip and
     * the text in onShow.
     */
    public final void paintBackground()
    {
    }

    /**
     * Draws the box strip at 0, 0 and the tutorial text over it.
     */
    public final void onShow()
    {
        Painter.drawImage( Assets.boxStrip[ 0 ], 0, 0 );
        m_Text.draw();
    }

    public final void renderHud()
    {
    }

    public final void onHide()
    {
    }

    /**
     * The right soft key closes the overlay only once the current step is finished.
     */
    public final boolean onSoftRight()
    {
        TutorialScreen.dismissIfDone();
        return true;
    }

    /**
     * Routing matches GameScreen.onKey, except that releasing the right soft key goes straight to
     * dismissIfDone.
     */
    public final boolean onKey( PointerEvent event )
    {
        if ( !event.pressed )
        {
            resetInput();

            if ( event.keyCode == Engine.softLeftKey )
            {
                return onSoftLeft();
            }
            else if ( event.keyCode == Engine.softRightKey )
            {
                TutorialScreen.dismissIfDone();
                return true;
            }

            return false;
        }

        if ( event.keyCode == Engine.softLeftKey )
        {
            return onSoftLeftPressed();
        }
        else if ( event.keyCode == Engine.softRightKey )
        {
            return onSoftRightPressed();
        }
        else
        {
            return handleKeyCode( event.keyCode );
        }
    }

    /**
     * Cursor keys still move the board cursor under the overlay, and every code returns true.
     */
    public final boolean handleKeyCode( int key )
    {
        if ( key == 50 )
        {
            System.out.println( "CGEngine.m_BoardMarker.onUp();" );
            GameLogic.cursor.moveUp();
        }
        else if ( key == 56 )
        {
            System.out.println( "CGEngine.m_BoardMarker.onDown();" );
            GameLogic.cursor.moveDown();
        }
        else if ( key == 52 )
        {
            System.out.println( "CGEngine.m_BoardMarker.onLeft();" );
            GameLogic.cursor.moveLeft();
        }
        else if ( key == 54 )
        {
            System.out.println( "CGEngine.m_BoardMarker.onRight();" );
            GameLogic.cursor.moveRight();
        }
        else if ( key == 53 )
        {
            System.out.println("CGEngine.m_BoardMarker.onSelect();" );
            GameLogic.cursor.toggle();
        }

        return true;
    }

    public final boolean onSelect()
    {
        System.out.println( "CGEngine.m_BoardMarker.onSelect();" );
        GameLogic.cursor.toggle();
        return true;
    }

    public final boolean handleKey( int id, boolean pressed )
    {
        if ( super.handleKey( id, pressed ) )
        {
            return true;
        }

        return false;
    }

    public final void update( float deltaTime )
    {
        super.update( deltaTime );

        m_Text.update( deltaTime );

        // Each branch sets its text once per step change. Levels 3, 6, 15, 9, 10 and 11 also mark
        // the tutorial finished and show the confirm icon on the right soft key, applied again on
        // each update.
        if ( LevelSetup.active )
        {
            if ( LevelSetup.levelId == 1 )
            {
                if ( this.step != 1 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL1_INFO1" ) );
                    this.step = 1;
                }
            }
            else if ( LevelSetup.levelId == 2 )
            {
                if ( this.step != 2 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL1_INFO2" ) );
                    this.step = 2;
                }
            }
            else if ( LevelSetup.levelId == 3 )
            {
                if ( this.step != 3 )
                {
                    // Passes "/v1" and GameBoard.scoreNeeded as extra arguments to getText; level
                    // 6 shows this same text.
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL1_INFO3", "/v1", "" + GameBoard.scoreNeeded ) );
                    this.step = 3;
                }

                this.m_bFinished = true;

                setIcons( null, null, Assets.confirmIcon, Assets.confirmIcon );
            }
            else if ( LevelSetup.levelId == 4 )
            {
                if ( this.step != 4 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL2_INFO1" ) );
                    this.step = 4;
                }
            }
            else if ( LevelSetup.levelId == 5 )
            {
                if ( this.step != 5 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL2_INFO2" ) );
                    this.step = 5;
                }
            }
            else if ( LevelSetup.levelId == 6 )
            {
                if ( this.step != 6 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL1_INFO3", "/v1", "" + GameBoard.scoreNeeded ) );
                    this.step = 6;
                }

                this.m_bFinished = true;
                setIcons( null, null, Assets.confirmIcon, Assets.confirmIcon );
            }
            else if ( LevelSetup.levelId == 15 )
            {
                if ( this.step != 7 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL3_INFO1" ) );
                    this.step = 7;
                }

                this.m_bFinished = true;

                setIcons( null, null, Assets.confirmIcon, Assets.confirmIcon );
            }
            else if ( LevelSetup.levelId == 7 )
            {
                if ( this.step != 8 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL4_INFO1" ) );
                    this.step = 8;
                }
            }
            else if ( LevelSetup.levelId == 8 )
            {
                if ( this.step != 9 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL6_INFO1" ) );
                    this.step = 9;
                }
            }
            else if ( LevelSetup.levelId == 9 )
            {
                if ( this.step != 10 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL7_INFO1" ) );
                    this.step = 10;
                }

                this.m_bFinished = true;

                setIcons( null, null, Assets.confirmIcon, Assets.confirmIcon );
            }
            else if ( LevelSetup.levelId == 10 )
            {
                if ( this.step != 11 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL8_INFO1" ) );
                    this.step = 11;
                }

                this.m_bFinished = true;

                setIcons( null, null, Assets.confirmIcon, Assets.confirmIcon );
            }
            else if ( LevelSetup.levelId == 11 )
            {
                if ( this.step != 12 )
                {
                    m_Text.setText( Engine.texts.getText( Strings.language, "TID_TUTORIAL9_INFO1" ) );
                    this.step = 12;
                }

                this.m_bFinished = true;

                setIcons( null, null, Assets.confirmIcon, Assets.confirmIcon );
            }
        }
    }

    /**
     * Does nothing if an instance exists. Otherwise the new overlay gets the current screen
     * stacked behind it before it becomes current.
     */
    public static void show()
    {
        if ( instance == null )
        {
            TutorialScreen screen = new TutorialScreen();
            screen.addToStack( SceneManager.getCurrentScreen() );
            SceneManager.setScreen( screen );
        }
    }

    /**
     * Clearing instance lets a later show() build a new overlay.
     */
    public static void hide()
    {
        if ( instance != null )
        {
            SceneManager.setScreen( null );
            instance.finished = true;
            instance = null;
        }
    }

    public static boolean isShowing()
    {
        return instance != null;
    }

    /**
     * Ends level setup and hides the overlay only when it is showing and its step is finished;
     * otherwise the call has no effect.
     */
    public static void dismissIfDone()
    {
        if ( isShowing() )
        {
            if ( instance.m_bFinished )
            {
                LevelSetup.endLevel();
                TutorialScreen.hide();
            }
        }
    }
}
