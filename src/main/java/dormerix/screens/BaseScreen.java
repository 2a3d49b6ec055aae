/*
 * Paints a shared backdrop for screens: when drawTiles is set it tiles the whole screen with one
 * image, then repeats the first top-border image along the top edge. When drawFrame is set and a
 * logo is loaded, it also draws the logo at half the screen width near the top.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.image.Painter;
import dormerix.system.Assets;

public class BaseScreen
	extends SceneManager
{
	private boolean drawTiles = true;
	private boolean showBorder = true;

	/**
	 * Protected so subclasses can hide the logo; LevelLoadScreen clears it in its constructor.
	 */
	protected boolean drawFrame = true;

	public void paintBackground()
	{
		if (this.drawTiles)
		{
			int wT = Assets.tile.getWidth();
			int hT = Assets.tile.getHeight();
			// The loops run to <= the count, which adds one extra column and row to cover any
			// remainder; e.g. width 240 with 64-pixel tiles gives 3 full tiles plus a fourth over
			// the last 48 pixels.
			int sideTileNrW = Engine.screenWidth / wT;
			int sideTileNrH = Engine.screenHeight / hT;
			for (int i = 0; i <= sideTileNrW; i++) {
				for (int j = 0; j <= sideTileNrH; j++) {
					Painter.drawImageAt(Assets.tile, i * wT, j * hT, 20);
				}
			}
		}
		int w = Assets.topBorders[0].getWidth();
		int sideTileNr = Engine.screenWidth / w;
		for (int i = 0; i <= sideTileNr; i++) {
			Painter.drawImageAt(Assets.topBorders[0], i * w, 0, 20);
		}
		if ((this.drawFrame) && (Assets.logo != null)) {
			Painter.drawImageAt(Assets.logo, Engine.screenWidth / 2, 4, 17);
		}
	}

	public void onExit() {}

	public void onShow() {}
}
