/*
 * Runs the program with the file record store, changes progress, ends the MIDlet, starts it again
 * and checks the saved level and per-level scores.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameBoard;
import dormerix.screens.ExitConfirmScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.ResetConfirmScreen;
import dormerix.screens.ResultScene;
import dormerix.screens.WinScreen;

/** Progress is kept in the device's record store between runs of the program. */
public class PersistenceTest {
	@BeforeClass
	public static void ownRecordStore() throws Exception {
		// A new temporary user.home, set before any start, gives this class its own store
		// directory.
		System.setProperty("user.home", Files.createTempDirectory("dormerix").toString());
	}

	@Test
	public void aWonLevelIsStillWonAfterTheProgramIsStartedAgain() {
		startToMainMenu("--rms", "file");
		inGame(() -> CareerData.setCurrentLevel(1));
		openLevel(1);
		playUntil(WinScreen.class, GameBoard.boardHeight - 1);
		waitScreen(ResultScene.class);
		int stars = CareerData.scorePerLevel[1];
		resultToModesMenu();
		key(SOFT_RIGHT);
		waitScreen(MainMenuScreen.class);
		// UP from the first main menu row reaches exit.
		key(UP);
		key(FIRE);
		waitScreen(ExitConfirmScreen.class);
		key(SOFT_LEFT);
		waitFor("the end of the program", () -> Application.screen == null);

		startToMainMenu("--rms", "file");
		// Winning level index 1 moved the current level to 2, and openLevel(2) shows that level
		// can be chosen.
		assertEquals(2, CareerData.getCurrentLevel());
		assertEquals(stars, CareerData.scorePerLevel[1]);
		openLevel(2);
	}

	@Test
	public void resetGameClearsTheProgressForTheNextStart() throws Exception {
		startToMainMenu("--rms", "file");
		// save writes the progress, so the reset has stored values to clear.
		inGame(() -> {
			CareerData.setCurrentLevel(9);
			CareerData.scorePerLevel[3] = 2;
			CareerData.save();
		});
		for (int i = 0; i < 3; i++) {
			key(DOWN);
		}
		key(FIRE);
		waitScreen(Strings.class);
		key(DOWN);
		key(FIRE);
		waitScreen(ResetConfirmScreen.class);
		key(SOFT_LEFT);
		waitScreen(Strings.class);
		// Ends the MIDlet through the emulator instead of the exit menu, so the reset must already
		// be saved.
		MIDletBridge.getMIDletAccess().destroyApp(true);

		startToMainMenu("--rms", "file");
		assertEquals(0, CareerData.getCurrentLevel());
		assertEquals(0, CareerData.scorePerLevel[3]);
	}
}
