/*
 * Base for list menus: paints the tiled background, the top border strip and, when showTitle is
 * set and a logo is loaded, the logo. It also strips the first two soft-key icons when
 * Engine.hideExtras is set. onSelect does nothing here and is overridden by each menu.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.ui.MenuBase;
import dormerix.image.CachedImage;
import dormerix.image.Painter;
import dormerix.system.Assets;

public class MenuScreen
	extends MenuBase
{
	/**
	 * Public so a subclass can switch tiling off; MainMenuScreen clears it.
	 */
	public boolean showTiles = true;
	private boolean firstPaint = true;

	protected boolean showTitle = true;

	public void paintBackground() {
		this.firstPaint = false;
		if (this.showTiles)
		{
			int wT = Assets.tile.getWidth();
			int hT = Assets.tile.getHeight();
			int sideTileNrW = Engine.screenWidth / wT;
			int sideTileNrH = Engine.screenHeight / hT;
			for (int i = 0; i <= sideTileNrW; i++) {
				for (int j = 0; j <= sideTileNrH; j++) {
					Painter.drawImageAt(Assets.tile, i * wT, j * hT, 20);
				}
			}
		}
		// Only the first top-border image is used, repeated width / w + 1 times so the last copy
		// covers any remainder.
		int w = Assets.topBorders[0].getWidth();
		int sideTileNr = Engine.screenWidth / w;
		for (int i = 0; i <= sideTileNr; i++) {
			Painter.drawImageAt(Assets.topBorders[0], i * w, 0, 20);
		}
		if ((this.showTitle) && (Assets.logo != null)) {
			Painter.drawImageAt(Assets.logo, Engine.screenWidth / 2, 4, 17);
		}
	}

	public final void setIcons(CachedImage left, CachedImage mid, CachedImage right, CachedImage selImage) {
		// With extras hidden, only the right and selected images are passed on, and the first two
		// become null.
		if (Engine.hideExtras) {
			super.setIcons(null, null, right, selImage);
		} else {
			super.setIcons(left, mid, right, selImage);
		}
	}

	public void onSelect(int index) {}

	public final void onExit() {}
}
