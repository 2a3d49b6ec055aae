/*
 * Panel-based screen that paints the same tiled background and top border strip as BaseScreen but
 * never a logo. The eight-argument constructor passes everything to PanelScreen. The five-argument
 * one passes its position and size with false to PanelScreen.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.PanelScreen;
import dormerix.ui.SceneManager;
import dormerix.image.Painter;
import dormerix.system.Assets;

public class TextScreen2
	extends PanelScreen
{
	private boolean drawTiles = true;
	private boolean showBorder = true;

	/**
	 * Set by subclasses such as ResetConfirmScreen around their layout call.
	 */
	protected boolean drawFrame = true;

	public TextScreen2(int x, int y, int width, int height, boolean showTitle, int titleId, boolean top, SceneManager parent)
	{
		super(x, y, width, height, showTitle, titleId, top, parent);
	}

	public TextScreen2(int x, int y, int width, int height, boolean top)
	{
		super(x, y, width, height, false);
	}

	public void paintBackground()
	{
		this.showBorder = false;
		if (this.drawTiles)
		{
			int wT = Assets.tile.getWidth();
			int hT = Assets.tile.getHeight();
			// Counts are rounded down and the loops run to <=, adding one extra row and column to
			// cover the screen edge.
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
	}

	public final void onExit() {}
}
