/*
 * Shows help text in a TextScreen2 area inset by the layout margin on each side. It uses one help
 * text in the full version and a general description otherwise. The right soft key closes it.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.image.Painter;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.Strings;

/**
 * Help / game instructions screen.
 * Uses TextScreen2 to display the help text.
 */
public final class HelpScreen extends TextScreen2
{
    public HelpScreen()
    {
        super( Layout.margin, Layout.top, Engine.screenWidth - (2 * Layout.margin), Layout.height, true, 0, false, null );

        onExit();

        Engine.texts.getText( Strings.language, "TID_HEADER_CREDITS" );

        if ( Engine.fullVersion )
        {
            setText( Engine.texts.getText( Strings.language, "TID_HELP_TEXT" ) );
            setIcons( null, null, Assets.cancelIcon, Assets.cancelIconPressed );
        }
        else
        {
            setText( Engine.texts.getText( Strings.language, "TID_HELP_GENERAL_DESC" ) );
            setIcons( null, null, Assets.cancelIcon, Assets.cancelIconPressed );
        }
    }

    /**
     * Closes the screen only when a right icon is set; the constructor sets the cancel icon in
     * both branches.
     */
    public final boolean onSoftRight()
    {
        if ( rightIcon != null )
        {
            finished = true;
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean onSoftLeft()
    {
        return false;
    }

    public final void paintBackground()
    {
        // Tiles the first top border across the top row. The loop runs up to tilesAcross inclusive
        // so the last partial tile is covered: a 240-pixel width with 50-pixel tiles draws 5
        // tiles, the last at x = 200.
        int tileW = Assets.topBorders[0].getWidth();
        int tilesAcross = Engine.screenWidth / tileW;

        for ( int i = 0; i <= tilesAcross; ++i )
        {
            Painter.drawImageAt( Assets.topBorders[0], i * tileW, 0, 20 );
        }
    }
}
