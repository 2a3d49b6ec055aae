/*
 * Loads each story level in turn by setting its index and showing the load screen, checks the
 * board against that level's registry entry, then plays one board in each survival world.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

import dormerix.core.Engine;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.LevelGoal;
import dormerix.screens.LevelLoadScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.WorldSelectScreen;
import dormerix.ui.SceneManager;

/** Every level file loads into a playable board with its goal and its moves. */
public class LevelFilesTest {
	@Test
	public void everyLevelLoadsAndPlays() {
		startToMainMenu();
		for (int i = 0; i < 45; i++) {
			final int index = i;
			inGame(() -> {
				GameLogic.levelIndex = index;
				SceneManager.setScreen(new LevelLoadScreen());
			});
			// Each load waits for the engine to reach state 4 with the game running, up to Phone's
			// twenty-second limit.
			waitFor("level " + (i + 1), () -> Engine.state == 4 && GameLogic.running);
			int type = ((LevelGoal) LevelGoal.goalRegistry.elementAt(i)).goalType;
			assertEquals("level " + (i + 1) + " is the type its load screen said", type, GameBoard.boardType);
			assertTrue("level " + (i + 1) + " has a story goal", type >= 3 && type <= 8);
			assertTrue("level " + (i + 1) + " fits the screen", GameBoard.boardWidth <= 8 && GameBoard.boardHeight <= 9);
			assertTrue("level " + (i + 1) + " has a goal", GameBoard.goalCount > 0);
			assertTrue("level " + (i + 1) + " has moves", GameLogic.bonusEnabled && GameLogic.maxGoal > 0);
			assertEquals(((LevelGoal) LevelGoal.goalRegistry.elementAt(i)).maxMoves, GameLogic.maxGoal);
			// Cells are read only once the board has settled, since kind gives -1 for an empty
			// cell.
			waitBoardSettled();
			for (int c = 0; c < GameBoard.boardWidth; c++) {
				for (int r = 0; r < GameBoard.boardHeight; r++) {
					assertTrue("level " + (i + 1) + " has every cell filled", kind(c, r) >= 0);
				}
			}
			inGame(() -> Engine.clearLevel());
		}
		inGame(() -> {
			// With the current level at 44, the survival worlds after the first open, so SOFT_LEFT
			// starts a board in all three.
			CareerData.setCurrentLevel(44);
			Engine.showMainMenu();
		});
		waitScreen(MainMenuScreen.class);
		openModesMenu();
		key(DOWN);
		key(FIRE);
		waitScreen(WorldSelectScreen.class);
		int[] moves = {30, 60, 120};
		for (int world = 0; world < 3; world++) {
			key(SOFT_LEFT);
			waitFor("survival world " + (world + 1), () -> Engine.state == 4 && GameLogic.running);
			assertEquals(1, GameBoard.boardType);
			assertEquals(moves[world], GameLogic.maxGoal);
			inGame(() -> {
				Engine.clearLevel();
				SceneManager.setScreen(new WorldSelectScreen());
			});
			waitScreen(WorldSelectScreen.class);
			// The world screen comes back at world 1, so world + 1 RIGHT presses reach the next
			// world: after world 0, one press.
			for (int i = 0; i <= world; i++) {
				key(RIGHT);
			}
		}
	}
}
