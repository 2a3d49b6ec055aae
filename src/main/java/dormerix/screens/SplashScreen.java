/*
 * Startup splash that draws the splash image, loading text and, in trial builds, a trial notice on
 * every onShow. On the second draw it runs the engine and gameplay init calls, so one frame is
 * already visible before those loads. update accumulates dt and, once time and frame count both
 * pass their limits, clears the screen, picks music and calls Engine.showNextScreen.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.GameStats;
import dormerix.core.TextRenderer;
import dormerix.ui.SceneManager;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.HitEffect;
import dormerix.gameplay.Jewel;
import dormerix.gameplay.Renderer;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Application;
import dormerix.system.ScreenManager;
import dormerix.system.Strings;

public final class SplashScreen extends SceneManager
{
	private CachedImage logo = null;
	private float elapsed = 0.0F;
	private int frames = 0;

	public SplashScreen()
	{
		logo = ImageCache.getImage("/menu/splash.png");
		elapsed = 0.0F;
	}

	public final void paintBackground() {}

	public final void onExit() {}

	public final void onShow()
	{
		if (logo != null) {
			Painter.drawImageAt(logo, Engine.screenWidth / 2, Engine.screenHeight / 2, 3);
		}
		int fontHeight = Engine.font.getLineHeight();
		TextRenderer.drawText(Engine.texts.getText(Strings.language, "TID_LOADING"), this.width >> 1,
				Engine.screenHeight - 3 * fontHeight / 2, 17, 0);
		if (!Engine.fullVersion) {
			TextRenderer.drawText(Engine.texts.getText(Strings.language, "ID_FREE_TRIAL"), this.width >> 1, fontHeight * 5,
					17, 0);
		}
		this.frames++;
		// The exact match runs the init calls once, since frames keeps growing after 2.
		if (this.frames == 2) {
			Engine.init();
			GameStats.init();
			GameBoard.loadImages();
			Jewel.loadSprites();
			Renderer.loadImages();
			HitEffect.init();
		}
	}

	public final void update(float dt)
	{
		this.elapsed += dt;
		// Requiring frames > 2 means the init calls made during the second draw have already run
		// before the splash leaves.
		if ((this.elapsed > 2.0F) && (this.frames > 2)) {
			SceneManager.setScreen(null);
			// Trial builds stop audio; full builds play music only when sound is on, choosing the
			// track by useMainTheme.
			if (!Engine.fullVersion) {
				Engine.audio.stop();
			} else if (Strings.soundOn) {
				if (Engine.useMainTheme()) {
					Engine.audio.play("/mainmenu.mid");
				} else {
					Engine.audio.play("/galaxy_3.mid");
				}
			}
			Engine.showNextScreen();
		}
	}
}
