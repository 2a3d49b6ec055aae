/*
 * Starts the game on the device. The first startApp builds the canvas, font, audio, texts, level
 * loader and splash screen, then shows the canvas and runs its frame loop on a new thread; later
 * startApp calls only clear the pause flag. destroyApp saves progress and clears screen, which
 * ends the loop.
 */
package dormerix.system;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import dormerix.core.Engine;
import dormerix.core.GameFont;
import dormerix.gameplay.Achievements;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.LevelLoader;
import dormerix.screens.SplashScreen;
import dormerix.ui.SceneManager;

/** The MIDlet the device starts. */
public final class Application extends MIDlet
{
	public static ScreenManager screen;
	public static Application midlet;
	private boolean started = false;

	protected final void startApp()
	{
		Engine.paused = false;
		if (this.started) {
			return;
		}
		this.started = true;
		midlet = this;
		ScreenManager canvas = new ScreenManager();
		Engine.screenWidth = canvas.getWidth();
		Engine.screenHeight = canvas.getHeight();
		Engine.font = new GameFont();
		Engine.audio = new SoundSettings();
		Engine.refreshTexts();
		Engine.loader = new LevelLoader();
		SceneManager.setScreen(new SplashScreen());
		// screen is set before the thread starts, because the loop runs only while
		// Application.screen is this canvas.
		screen = canvas;
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	protected final void pauseApp()
	{
		Engine.paused = true;
	}

	protected final void destroyApp(boolean unconditional)
	{
		CareerData.save();
		Achievements.save();
		screen = null;
	}
}
