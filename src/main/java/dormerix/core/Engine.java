package dormerix.core;

import dormerix.gameplay.Achievements;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.LevelLoader;
import dormerix.gameplay.LevelSetup;
import dormerix.screens.LanguageMenu;
import dormerix.screens.LevelSelectScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SoundToggleItem;
import dormerix.system.Application;
import dormerix.system.Assets;
import dormerix.system.Layout;
import dormerix.system.SoundSettings;
import dormerix.system.Strings;
import dormerix.ui.SceneManager;

/** The shared state of the game and the steps that move it between its parts. */
public final class Engine
{
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	public static Texts texts = new Texts();
	public static GameFont font;
	public static SoundSettings audio;
	/** 3 in the menus and while a level loads, 4 in a level. */
	public static int state = 3;
	/** The game runs as the trial: nothing in the game sets this. */
	public static boolean fullVersion = false;
	public static boolean hideExtras = false;
	public static boolean showUpsell = false;
	public static int softLeftKey = -6;
	public static int softRightKey = -7;
	public static boolean cursorHidden = false;
	/**
	 * Milliseconds between the last two frames, set by ScreenManager.run.
	 */
	public static int frameDelta = 0;
	public static long frameTime = 0L;
	public static LevelLoader loader;
	/** Set while the device has the program paused. */
	public static boolean paused = false;

	public static void init()
	{
		Assets.load();
		// The panel place comes from the screen size: on 240x320 it gives margin 20, top 40 and
		// height 240.
		Layout.margin = screenWidth / 12;
		Layout.top = screenHeight / 8;
		Layout.height = screenHeight * 3 / 4;
		// Engine.loader must already be set, or there is no loader to enter.
		levelLoader().enter();
	}

	/** The start sequence: the language menu after the splash, then the sound prompt. */
	public static void showNextScreen()
	{
		if (SceneManager.getCurrentScreen() instanceof LanguageMenu) {
			SceneManager.setScreen(new SoundToggleItem("", texts.getText(Strings.language, "TID_ENABLE_SOUND"), 0, "/menu/sound_ico_", 1, 0));
		} else {
			SceneManager.setScreen(new LanguageMenu());
		}
	}

	public static void showMainMenu()
	{
		SceneManager.setScreen(new MainMenuScreen());
	}

	public static void startGame()
	{
		SceneManager.setScreen(new LevelSelectScreen());
	}

	/** Leaves the level. */
	public static void clearLevel()
	{
		LevelSetup.endLevel();
		GameLogic.running = false;
		state = 3;
	}

	public static void resumeGame()
	{
		resetTimer();
	}

	/** The next frame's time starts from now. */
	public static void resetTimer()
	{
		frameTime = getTime();
	}

	public static void resetInput()
	{
		SceneManager.getCurrentScreen().resetInput();
	}

	/** Loads the texts of the chosen language; in the language menu the player has just chosen. */
	public static void refreshTexts()
	{
		// A missing file or a failed read leaves an empty Texts, so every getText then returns its
		// key.
		texts = TextLoader.load("/gameTexts.EEE", Strings.language);
		// At startup no screen is set yet, and null is no LanguageMenu, so nothing moves on there.
		if (SceneManager.getCurrentScreen() instanceof LanguageMenu) {
			showNextScreen();
		}
	}

	public static void quit()
	{
		// Progress is saved before screen is cleared; clearing it ends the frame loop in
		// ScreenManager.run.
		CareerData.save();
		Achievements.save();
		Application.screen = null;
		Application.midlet.notifyDestroyed();
	}

	public static boolean useMainTheme()
	{
		// True for levels 0 to 29.
		return CareerData.getCurrentLevel() < 30;
	}

	public static boolean isPaused()
	{
		return paused;
	}

	public static long getTime()
	{
		return System.currentTimeMillis();
	}

	public static LevelLoader levelLoader()
	{
		return loader;
	}
}
