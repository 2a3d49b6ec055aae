/*
 * Draws the in-game HUD and turns key input into moves of GameLogic.cursor. The constructor picks
 * an objective icon from the current level's goal type. Each update rebuilds the moves-left and
 * progress strings from GameLogic and GameBoard, and onShow draws them, skipping any string that
 * is empty. Update also opens the tutorial overlay while level setup is active. The right soft key
 * or onHide pushes a PauseMenuScreen with this screen stacked behind it. Swap-mode messages turn
 * the left soft key into a one-shot shuffle button.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.ui.SceneManager;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.LevelGoal;
import dormerix.gameplay.LevelSetup;
import dormerix.system.Assets;
import dormerix.system.Strings;

/**
 * In-game screen that renders the HUD (move counter, objective) and routes
 * input to GameLogic.cursor.
 */
public final class GameScreen extends SceneManager
{
    /**
     * Set by message 2020 and cleared by message 2021 or by using the shuffle. While it is set,
     * the left soft key shows the swap icon and starts a shuffle.
     */
    private boolean m_bSwapMode = false;
    /**
     * Rebuilt on each update; an empty string hides the moves counter in onShow.
     */
    private String m_sMovesLeft = "";
    private String m_sMovesLeftMsg = "";
    private String m_sLevelDesc = "";
    private CachedImage m_Display;
    private CachedImage m_DisplaySub;
    private CachedImage[] m_DisplaySubStrip;
    private CachedImage m_SwapIcon;
    private CachedImage m_SwapPressedIcon;

    public GameScreen()
    {
        opaque = false;
        // The translated label is built once here and put in front of the counter each time the
        // counter is drawn.
        m_sMovesLeftMsg = Engine.texts.getText( Strings.language, "TID_MOVES" ) + Engine.font.prepareText( ": " );
        m_SwapIcon = ImageCache.lookupImage( "/menu/b_swap.png" );
        m_SwapPressedIcon = ImageCache.lookupImage( "/menu/b_swap_s.png" );

        // The goal type of the current level selects the objective icon. Types 3 to 8 each get
        // their own image, and any other type leaves m_Display null.
        int objectiveId = ( (LevelGoal) LevelGoal.goalRegistry.elementAt( GameLogic.levelIndex ) ).goalType;

        if ( objectiveId == 6 )
        {
            m_Display = ImageCache.lookupImage( "/menu/game_mode_1_mini.png" );
        }
        else if ( objectiveId == 3 )
        {
            m_Display = ImageCache.lookupImage( "/menu/game_mode_4_mini.png" );
        }
        else if ( objectiveId == 5 )
        {
            m_Display = ImageCache.lookupImage( "/menu/game_mode_2_mini.png" );
        }
        else if ( objectiveId == 4 )
        {
            m_Display = ImageCache.lookupImage( "/menu/game_mode_3_mini.png" );
        }
        else if ( objectiveId == 7 )
        {
            // Type 7 also loads a monster header icon and four jewel images, which onShow uses to
            // draw per-colour counters.
            this.m_Display = ImageCache.lookupImage( "/menu/game_mode_6_mini.png" );
            this.m_DisplaySub = ImageCache.lookupImage( "/menu/hud_monster_ico.png" );
            this.m_DisplaySubStrip = new CachedImage[ 4 ];
            this.m_DisplaySubStrip[ 0 ] = ImageCache.lookupImage( "/gameplay/jewel/idle/jewel_1_1.png" );
            this.m_DisplaySubStrip[ 1 ] = ImageCache.lookupImage( "/gameplay/jewel/idle/jewel_2_1.png" );
            this.m_DisplaySubStrip[ 2 ] = ImageCache.lookupImage( "/gameplay/jewel/idle/jewel_3_1.png" );
            this.m_DisplaySubStrip[ 3 ] = ImageCache.lookupImage( "/gameplay/jewel/idle/jewel_4_1.png" );
        }
        else if ( objectiveId == 8 )
        {
            m_Display = ImageCache.lookupImage( "/menu/game_mode_5_mini.png" );
        }

        // The left soft key has no icon until swap mode is enabled; the right soft key shows the
        // blank icon.
        setIcons( null, null, Assets.blankIcon, Assets.blankIcon );
    }

    public final void paintBackground()
    {
    }

    public final void paint()
    {
    }

    /**
     * For board type 7, draws one counter column for each colour with a positive goal. Otherwise,
     * draws the objective icon with the progress text beside it. In both cases the moves counter
     * is drawn 5 pixels from the right edge.
     */
    public final void onShow()
    {
        if ( GameBoard.boardType == 7 )
        {
            int X = 2;
            final int Y = 0;

            for ( int i = 0; i < 7; ++i )
            {
                if ( GameBoard.colorGoals[ i ] > 0 )
                {
                    // Columns start at x = 2 and are spaced by the header icon width plus 3
                    // pixels; with a 20-pixel icon, colour 3 starts at 2 + 3 * 23 = 71.
                    int colHeaderSize = this.m_DisplaySub.getWidth() + 3;
                    int x = X + i * colHeaderSize;
                    int y = Y;
                    // The remaining count is the goal minus the collected count, clamped at zero:
                    // a goal of 10 with 12 collected shows 0, not -2.
                    int d = GameBoard.colorGoals[ i ];
                    d -= GameBoard.colorCounts[ i ];

                    if ( d < 0 )
                    {
                        d = 0;
                    }

                    Painter.drawImageAt( this.m_DisplaySub, x, y, 20 );
                    // The jewel image sits two thirds of the way down the header icon and the
                    // number 9/40 of the way down, both at the icon's horizontal midpoint.
                    Painter.drawImageAt( this.m_DisplaySubStrip[ i ], x + this.m_DisplaySub.getWidth() / 2, y + ( 2 * this.m_DisplaySub.getHeight() / 3 ), 3 );
                    TextRenderer.drawText( Engine.font.prepareText( "" + d ), x + this.m_DisplaySub.getWidth() / 2, y + ( 9 * this.m_DisplaySub.getHeight() / 40 ), 3, 0 );
                }
            }
        }
        else
        {
            Painter.drawImageAt( m_Display, 0, 0, 20 );

            if ( this.m_sLevelDesc.length() > 0 )
            {
                TextRenderer.drawText( Engine.font.prepareText( this.m_sLevelDesc ), m_Display.getWidth() + 2, m_Display.getHeight() / 2, 6, 0 );
            }
        }

        if ( this.m_sMovesLeft.length() > 0 )
        {
            TextRenderer.drawText( m_sMovesLeftMsg + Engine.font.prepareText( this.m_sMovesLeft ), Engine.screenWidth - 5, ( m_Display.getHeight() / 2 ), 10, 0 );
        }
    }

    /**
     * Hiding the game screen opens the pause menu, just as the right soft key does.
     */
    public final void onHide()
    {
        SceneManager.setScreen( new PauseMenuScreen() );
        SceneManager.getCurrentScreen().addToStack( this );
        finished = true;
    }

    public final boolean onSoftRight()
    {
        SceneManager.setScreen( new PauseMenuScreen() );
        SceneManager.getCurrentScreen().addToStack( this );
        finished = true;
        return true;
    }

    /**
     * Consumes the key only in swap mode, where it starts a board shuffle, leaves swap mode and
     * removes the swap icon; otherwise it returns false.
     */
    public final boolean onSoftLeft()
    {
        if ( this.m_bSwapMode )
        {
            GameLogic.board.prepareShuffle();
            this.m_bSwapMode = false;
            setIcons( null, null, Assets.blankIcon, Assets.blankIcon );
            return true;
        }
        return false;
    }

    public final boolean onSelect()
    {
        System.out.println( "CGEngine.m_BoardMarker.onSelect();" );
        GameLogic.cursor.toggle();
        return true;
    }

    /**
     * A release resets input and dispatches only the soft keys, returning false for any other
     * released key. A soft-key press goes to the pressed handlers, and every other press goes to
     * handleKeyCode.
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
                return onSoftRight();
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
     * Maps five key codes to the cursor moves and to toggle. It returns true for every code, so
     * any key pressed during play counts as handled.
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

    public final boolean handleKey( int id, boolean pressed )
    {
        if ( super.handleKey( id, pressed ) )
        {
            return true;
        }

        return false;
    }

    /**
     * While the level is in progress, the counter shows maxGoal minus movesUsed (20 - 7 shows 13).
     * After completion it shows the board's extraMoves. Without bonusEnabled it stays empty.
     */
    public final void update( float deltaTime )
    {
        this.m_sMovesLeft = "";

        if ( !GameLogic.levelComplete )
        {
            if ( GameLogic.bonusEnabled )
            {
                this.m_sMovesLeft = "" + ( GameLogic.maxGoal - GameBoard.movesUsed );
            }
            else
            {
                this.m_sMovesLeft = "";
            }
        }
        else
        {
            if ( GameLogic.bonusEnabled )
            {
                this.m_sMovesLeft = "" + GameLogic.board.extraMoves;
            }
            else
            {
                this.m_sMovesLeft = "";
            }
        }

        // Board types 3, 4, 5, 6 and 8 show progress as goalProgress/goalCount, such as 4/10.
        // Every other type leaves the description empty, so onShow draws none.
        this.m_sLevelDesc = "";

        if ( GameBoard.boardType == 6 )
        {
            this.m_sLevelDesc = GameBoard.goalProgress + "/" + GameBoard.goalCount;
        }
        else if ( GameBoard.boardType == 3 )
        {
            this.m_sLevelDesc = GameBoard.goalProgress + "/" + GameBoard.goalCount;
        }
        else if ( GameBoard.boardType == 4 )
        {
            this.m_sLevelDesc = GameBoard.goalProgress + "/" + GameBoard.goalCount;
        }
        else if ( GameBoard.boardType == 5 )
        {
            this.m_sLevelDesc = GameBoard.goalProgress + "/" + GameBoard.goalCount;
        }
        else if ( GameBoard.boardType == 8 )
        {
            this.m_sLevelDesc = GameBoard.goalProgress + "/" + GameBoard.goalCount;
        }

        System.out.println( "Moves: " + this.m_sMovesLeft + "   Task: " + this.m_sLevelDesc );

        // The isShowing check stops a second call while the overlay is up, and show() itself also
        // declines to build a second instance.
        if ( LevelSetup.active && !TutorialScreen.isShowing() )
        {
            TutorialScreen.show();
        }
    }

    /**
     * Message 2020 enters swap mode and puts the swap icon on the left soft key; 2021 leaves swap
     * mode and removes the icon. Any other message is ignored.
     */
    public final void onMessage( int msg )
    {
        final int MSG_INFO_ENABLE_SWAPPING = 2020;
        final int MSG_INFO_DISABLE_SWAPPING = 2021;

        if ( msg == MSG_INFO_ENABLE_SWAPPING )
        {
            this.m_bSwapMode = true;
            setIcons( this.m_SwapIcon, this.m_SwapPressedIcon, Assets.blankIcon, Assets.blankIcon );
        }
        else if ( msg == MSG_INFO_DISABLE_SWAPPING )
        {
            this.m_bSwapMode = false;
            setIcons( null, null, Assets.blankIcon, Assets.blankIcon );
        }
    }
}
