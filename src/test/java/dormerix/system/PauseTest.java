/*
 * Opens story level 1, makes one move, then goes through every pause menu row, using the board
 * object and movesUsed to tell a resume, which keeps both, from a restart, which loads a fresh
 * board with no moves.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.core.Engine;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameLogic;
import dormerix.screens.GameScreen;
import dormerix.screens.HelpScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.PauseMenuScreen;
import dormerix.screens.QuitConfirmScreen;
import dormerix.screens.RestartConfirmScreen;

/** The pause menu of a level: resume, restart, options, help and quit. */
public class PauseTest {
	@BeforeClass
	public static void startGame() {
		startToMainMenu();
	}

	/** Pause menu rows: 0 resume, 1 restart, 2 options, 3 help, 4 quit. */
	private static void pauseAndChoose(int row) {
		key(SOFT_RIGHT);
		waitScreen(PauseMenuScreen.class);
		assertTrue("the game is paused", GameLogic.paused);
		for (int i = 0; i < row; i++) {
			key(DOWN);
		}
		key(FIRE);
	}

	@Test
	public void pauseMenuResumesRestartsAndQuits() {
		// Setting the current level to 1 makes level index 1 selectable for openLevel.
		inGame(() -> CareerData.setCurrentLevel(1));
		openLevel(1);
		waitScreen(GameScreen.class);
		playSwap(findSwap());
		assertEquals(1, GameBoard.movesUsed);
		GameBoard board = GameLogic.board;

		pauseAndChoose(0);
		waitScreen(GameScreen.class);
		assertFalse(GameLogic.paused);
		assertSame("resume continues the same board", board, GameLogic.board);
		assertEquals(1, GameBoard.movesUsed);
		// Hiding the canvas pauses the game without any key; FIRE on the first row resumes it.
		Application.screen.hideNotify();
		waitScreen(PauseMenuScreen.class);
		key(FIRE);
		waitScreen(GameScreen.class);

		pauseAndChoose(2);
		waitScreen(Strings.class);
		key(SOFT_RIGHT);
		waitScreen(PauseMenuScreen.class);
		// Back from options leaves the pause menu at its first row, so three DOWN presses reach
		// help, and from help one DOWN reaches restart.
		for (int i = 0; i < 3; i++) {
			key(DOWN);
		}
		key(FIRE);
		waitScreen(HelpScreen.class);
		key(SOFT_RIGHT);
		waitScreen(PauseMenuScreen.class);

		key(DOWN);
		key(FIRE);
		waitScreen(RestartConfirmScreen.class);
		key(SOFT_RIGHT);
		waitScreen(PauseMenuScreen.class);
		key(DOWN);
		key(FIRE);
		waitScreen(RestartConfirmScreen.class);
		key(SOFT_LEFT);
		waitFor("the level loaded again", () -> screen() instanceof GameScreen && GameLogic.board != board);
		assertEquals(0, GameBoard.movesUsed);
		assertFalse(GameLogic.paused);

		// On the quit confirm screen soft right is no and soft left is yes, which ends the level
		// and shows the main menu.
		pauseAndChoose(4);
		waitScreen(QuitConfirmScreen.class);
		key(SOFT_RIGHT);
		waitScreen(PauseMenuScreen.class);
		for (int i = 0; i < 4; i++) {
			key(DOWN);
		}
		key(FIRE);
		waitScreen(QuitConfirmScreen.class);
		key(SOFT_LEFT);
		waitScreen(MainMenuScreen.class);
		assertEquals(3, Engine.state);
		assertFalse(GameLogic.running);
	}
}
