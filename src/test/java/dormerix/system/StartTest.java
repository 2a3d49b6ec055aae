/*
 * Drives the game from launch to the main menu with simulated key presses. It passes the splash,
 * the language menu, the sound prompt and the second splash, and checks each screen and the
 * language and sound state the choices leave behind.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import dormerix.core.Engine;
import dormerix.screens.LanguageMenu;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SoundToggleItem;
import dormerix.screens.SplashScreen;
import dormerix.screens.SplashScreen2;

/** The start: splash, language menu, sound prompt, logo, main menu. */
public class StartTest {
	@Test
	public void startSequenceInTheChosenLanguage() {
		start();
		waitScreen(SplashScreen.class);
		assertFalse(Engine.fullVersion);
		waitScreen(LanguageMenu.class);
		// One step down before confirming picks the second entry, which the asserts below read as
		// language index 1 with German texts.
		key(DOWN);
		key(SOFT_LEFT);
		waitScreen(SoundToggleItem.class);
		assertEquals(1, Strings.language);
		assertEquals("Spielen", Engine.texts.getText(Strings.language, "TID_PLAY"));
		key(SOFT_LEFT);
		waitScreen(SplashScreen2.class);
		assertTrue("yes turns the sound on", Strings.soundOn);
		key(FIRE);
		waitScreen(MainMenuScreen.class);
	}
}
