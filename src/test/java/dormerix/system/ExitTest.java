package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import dormerix.screens.ExitConfirmScreen;
import dormerix.screens.MainMenuScreen;

/** Exit asks to confirm: no returns to the main menu, yes ends the program. */
public class ExitTest {
	@Test
	public void exitAsksThenEnds() {
		startToMainMenu();
		// Four DOWNs reach row 4, which is exit.
		for (int i = 0; i < 4; i++) {
			key(DOWN);
		}
		key(FIRE);
		waitScreen(ExitConfirmScreen.class);
		key(SOFT_RIGHT);
		waitScreen(MainMenuScreen.class);
		key(UP);
		key(FIRE);
		waitScreen(ExitConfirmScreen.class);
		ScreenManager canvas = Application.screen;
		// The canvas is held here because after yes Application.screen becomes null, and key()
		// would then fail on the release.
		canvas.keyPressed(SOFT_LEFT);
		canvas.keyReleased(SOFT_LEFT);
		assertNull("the program has ended", Application.screen);
	}
}
