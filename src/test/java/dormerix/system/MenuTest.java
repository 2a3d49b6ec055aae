/*
 * Starts the program once for the class and brings it back to the main menu before each test, then
 * walks the trial's menu rows with key presses and checks the screen each row opens and the state
 * it changes.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.core.Engine;
import dormerix.gameplay.CareerData;
import dormerix.screens.CreditsScreen;
import dormerix.screens.FullVersionPromptScreen;
import dormerix.screens.HelpScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.ResetConfirmScreen;
import dormerix.screens.WorldSelectScreen2;

/** The main menu of the trial, its entries, and the options. */
public class MenuTest {
	@BeforeClass
	public static void startGame() {
		startToMainMenu();
	}

	@Before
	public void atMainMenu() {
		inGame(() -> Engine.showMainMenu());
		waitScreen(MainMenuScreen.class);
	}

	/** Trial menu rows: 0 demo (full version prompt), 1 play, 2 help, 3 options, 4 exit. */
	private static void choose(int row) {
		for (int i = 0; i < row; i++) {
			key(DOWN);
		}
		key(FIRE);
	}

	@Test
	public void playOpensTheStoryWorlds() {
		choose(1);
		waitScreen(WorldSelectScreen2.class);
	}

	@Test
	public void helpShowsTheTrialHelpAndBackReturns() {
		choose(2);
		waitScreen(HelpScreen.class);
		key(SOFT_RIGHT);
		waitScreen(MainMenuScreen.class);
	}

	@Test
	public void fullVersionPromptBuysNothing() {
		choose(0);
		waitScreen(FullVersionPromptScreen.class);
		key(UP);
		key(FIRE);
		// waitScreen cannot show that nothing changed, so the test waits a fixed time and then
		// checks that the prompt is still up.
		sleep(300);
		assertTrue("yes keeps the prompt", screen() instanceof FullVersionPromptScreen);
		assertFalse(Engine.fullVersion);
		key(DOWN);
		key(FIRE);
		waitScreen(MainMenuScreen.class);
		assertFalse(Engine.fullVersion);
	}

	@Test
	public void optionsToggleSoundResetAndCredits() {
		choose(3);
		waitScreen(Strings.class);
		boolean before = Strings.soundOn;
		// Each FIRE on the first options row flips the sound flag, so two presses restore it.
		key(FIRE);
		assertEquals(!before, Strings.soundOn);
		key(FIRE);
		assertEquals(before, Strings.soundOn);

		// A non-zero level gives the reset something to clear; on the confirm screen soft right is
		// no and soft left is yes.
		inGame(() -> CareerData.setCurrentLevel(7));
		key(DOWN);
		key(FIRE);
		waitScreen(ResetConfirmScreen.class);
		key(SOFT_RIGHT);
		waitScreen(Strings.class);
		assertEquals("no keeps the progress", 7, CareerData.getCurrentLevel());
		key(DOWN);
		key(FIRE);
		waitScreen(ResetConfirmScreen.class);
		key(SOFT_LEFT);
		waitScreen(Strings.class);
		assertEquals("yes clears the progress", 0, CareerData.getCurrentLevel());

		// UP then FIRE opens the credits; two soft-right presses back out to the main menu.
		key(UP);
		key(FIRE);
		waitScreen(CreditsScreen.class);
		key(SOFT_RIGHT);
		waitScreen(Strings.class);
		key(SOFT_RIGHT);
		waitScreen(MainMenuScreen.class);
	}
}
