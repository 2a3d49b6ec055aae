/*
 * Drives the running game through Phone, first as the trial and then with Engine.fullVersion set
 * from the test, and compares the splash music, the main menu size and the help text of both.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import dormerix.core.Engine;
import dormerix.screens.HelpScreen;
import dormerix.screens.LanguageMenu;
import dormerix.screens.MainMenuScreen;

/** The game is the trial; the full-version branches run only when a test sets the flag itself. */
public class FullVersionTest {
	private static String firstHelpLine() {
		// Reads the help panel's wrapped lines by reflection; the first line is the start of the
		// shown text.
		Vector lines = (Vector) field(field(screen(), "panel"), "lines");
		return (String) lines.firstElement();
	}

	private static void openHelp(int row) {
		for (int i = 0; i < row; i++) {
			key(DOWN);
		}
		key(FIRE);
		waitScreen(HelpScreen.class);
	}

	@Test
	public void fullVersionBranchesRunOnlyWhenTheFlagIsSet() {
		start();
		waitScreen(LanguageMenu.class);
		assertNull("the trial plays no music at the splash", field(Engine.audio, "music"));
		startToMainMenu();
		assertEquals("the trial menu has the demo item", 5, ((Vector) field(screen(), "labels")).size());
		openHelp(2);
		assertTrue(text("TID_HELP_GENERAL_DESC").startsWith(firstHelpLine()));
		assertFalse(text("TID_HELP_TEXT").startsWith(firstHelpLine()));

		inGame(() -> {
			Engine.fullVersion = true;
			Engine.showMainMenu();
		});
		waitScreen(MainMenuScreen.class);
		// Without the demo row the full menu has four entries, so help moves up to row 1.
		assertEquals(4, ((Vector) field(screen(), "labels")).size());
		openHelp(1);
		assertTrue(text("TID_HELP_TEXT").startsWith(firstHelpLine()));

		// The flag set above is still set when the program is started again in this JVM.
		Strings.soundOn = true;
		start();
		waitScreen(LanguageMenu.class);
		assertEquals("the full version plays the theme at the splash", "/mainmenu.mid", field(Engine.audio, "music"));
	}
}
