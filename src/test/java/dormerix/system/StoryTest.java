/*
 * Plays story mode through simulated keys and through direct state changes made inside inGame,
 * then checks screens, move and score counters, and saved career progress. The game is brought to
 * the main menu once per class, and before each test the level is cleared and the main menu shown
 * again, so each test starts from the same screen. Career progress is not reset there, so each
 * test sets it itself through progress. swapMakesLine works on a copy of the board kinds, so it
 * can test a swap without touching the live board.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.core.Engine;
import dormerix.core.Texts;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameData;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.Jewel;
import dormerix.gameplay.Renderer;
import dormerix.gameplay.Score;
import dormerix.screens.EndGameScreen;
import dormerix.screens.GameModeMenu;
import dormerix.screens.GameScreen;
import dormerix.screens.LevelSelectScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.ResultScene;
import dormerix.screens.ResultScreen;
import dormerix.screens.TutorialScreen;
import dormerix.screens.WinScreen;
import dormerix.screens.WorldSelectScreen2;
import dormerix.ui.SceneManager;

/** Story mode: the locks of worlds and levels, the swap rules, winning and losing a level. */
public class StoryTest {
	@BeforeClass
	public static void startGame() {
		startToMainMenu();
	}

	@Before
	public void atMainMenu() {
		inGame(() -> {
			Engine.clearLevel();
			Engine.showMainMenu();
		});
		waitScreen(MainMenuScreen.class);
	}

	private static void progress(int level) {
		// The current career level decides which worlds and levels are open, as the lock checks in
		// the first test show.
		inGame(() -> CareerData.setCurrentLevel(level));
	}

	@Test
	public void worldsAndLevelsOpenAsLevelsAreWon() {
		progress(0);
		key(DOWN);
		key(FIRE);
		waitScreen(WorldSelectScreen2.class);
		key(RIGHT);
		key(SOFT_LEFT);
		// The pause gives a wrongly accepted choice time to change the screen before the assert
		// checks that it stayed.
		sleep(300);
		assertTrue("world 2 is locked", screen() instanceof WorldSelectScreen2);
		key(LEFT);
		key(SOFT_LEFT);
		waitScreen(LevelSelectScreen.class);
		key(RIGHT);
		key(SOFT_LEFT);
		sleep(300);
		assertTrue("level 2 is locked", screen() instanceof LevelSelectScreen);
		key(SOFT_RIGHT);
		waitScreen(WorldSelectScreen2.class);
		key(SOFT_RIGHT);
		waitScreen(GameModeMenu.class);

		// Reaching level 15 opens the second world, which GameLogic.stage reports as 1 because it
		// counts from zero.
		progress(15);
		inGame(() -> Engine.showMainMenu());
		openLevel(15);
		assertEquals("world 2 opens after 15 levels", 1, GameLogic.stage);
	}

	@Test
	public void swapsThatMakeNoLineAreRefused() {
		progress(1);
		openLevel(1);
		// Searches for a horizontal pair of different ordinary kinds (0 to colorCount - 1) whose
		// swap forms no line; refused holds column, row and the direction {1, 0}, meaning the
		// right neighbour.
		int[] refused = null;
		for (int c = 0; c + 1 < GameBoard.boardWidth && refused == null; c++) {
			for (int r = 0; r < GameBoard.boardHeight && refused == null; r++) {
				if (kind(c, r) != kind(c + 1, r) && kind(c, r) >= 0 && kind(c + 1, r) >= 0 && kind(c, r) < GameBoard.colorCount
						&& kind(c + 1, r) < GameBoard.colorCount && !swapMakesLine(c, r)) {
					refused = new int[] {c, r, 1, 0};
				}
			}
		}
		// The kind is kept so the assert below can show the refused swap left both pieces in
		// place.
		int a = kind(refused[0], refused[1]);
		playSwap(refused);
		assertEquals("a refused swap uses no move", 0, GameBoard.movesUsed);
		assertEquals(a, kind(refused[0], refused[1]));

		int[] swap = findSwap();
		playSwap(swap);
		assertEquals(1, GameBoard.movesUsed);
		// A single line of three at 20 a piece scores 60, and longer lines or cascades only add
		// further multiples of 20.
		assertTrue("a line scores 20 a piece", Score.score >= 60 && Score.score % 20 == 0);
		for (int c = 0; c < GameBoard.boardWidth; c++) {
			for (int r = 0; r < GameBoard.boardHeight; r++) {
				assertTrue("new pieces filled the board", kind(c, r) >= 0);
			}
		}
	}

	/** Whether swapping (c, r) with its right neighbour makes a line anywhere. */
	private static boolean swapMakesLine(int c, int r) {
		int[][] kinds = new int[GameBoard.boardWidth][GameBoard.boardHeight];
		for (int x = 0; x < GameBoard.boardWidth; x++) {
			for (int y = 0; y < GameBoard.boardHeight; y++) {
				kinds[x][y] = kind(x, y);
			}
		}
		// The swap is made on the copy, so the live board is left as it was.
		int t = kinds[c][r];
		kinds[c][r] = kinds[c + 1][r];
		kinds[c + 1][r] = t;
		for (int x = 0; x < GameBoard.boardWidth; x++) {
			for (int y = 0; y < GameBoard.boardHeight; y++) {
				// The kinds >= 0 check keeps runs of negative, empty cells from counting as a
				// line; the bound x + 2 < width stops the scan two cells before the edge.
				if (x + 2 < GameBoard.boardWidth && kinds[x][y] == kinds[x + 1][y] && kinds[x][y] == kinds[x + 2][y] && kinds[x][y] >= 0) {
					return true;
				}
				if (y + 2 < GameBoard.boardHeight && kinds[x][y] == kinds[x][y + 1] && kinds[x][y] == kinds[x][y + 2] && kinds[x][y] >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void winningALevelSavesItsStarsAndOpensTheNext() {
		progress(1);
		openLevel(1);
		playUntil(WinScreen.class, GameBoard.boardHeight - 1);
		waitScreen(ResultScene.class);
		assertTrue(Score.score >= 720);
		// Winning level index 1 moves the current career level on to 2.
		assertEquals(2, CareerData.getCurrentLevel());
		assertTrue(CareerData.scorePerLevel[1] >= 1);
		key(SOFT_LEFT);
		waitScreen(LevelSelectScreen.class);
		key(RIGHT);
		key(RIGHT);
		key(SOFT_LEFT);
		// Level index 2 is the third level, because indices count from zero.
		waitFor("level 3 is open", () -> Engine.state == 4 && GameLogic.levelIndex == 2);
	}

	@Test
	public void runningOutOfMovesLosesTheLevel() {
		progress(20);
		openLevel(20);
		// Level 20 opens with a tutorial screen, which soft-right dismisses before play starts.
		waitScreen(TutorialScreen.class);
		key(SOFT_RIGHT);
		waitScreen(GameScreen.class);
		playUntil(ResultScreen.class, 2);
		// The level is lost once the moves used reach GameLogic.maxGoal with the goal still
		// unreached.
		assertEquals(GameLogic.maxGoal, GameBoard.movesUsed);
		assertTrue(GameBoard.goalProgress < GameBoard.goalCount);
		key(SOFT_LEFT);
		waitScreen(LevelSelectScreen.class);
		assertEquals("a lost level opens nothing", 20, CareerData.getCurrentLevel());
	}

	@Test
	public void aBoardWithNoMoveOffersAReshuffle() {
		progress(1);
		openLevel(1);
		inGame(() -> {
			for (int c = 0; c < GameBoard.boardWidth; c++) {
				for (int r = 0; r < GameBoard.boardHeight; r++) {
					Jewel piece = GameLogic.board.tiles[c][r];
					// The pattern c % 2 + 2 * (r % 2) tiles the board with four kinds, for example
					// (0,0)=0, (1,0)=1, (0,1)=2, (1,1)=3, so rows and columns alternate two kinds
					// and no swap can line up three.
					piece.setKind(c % 2 + 2 * (r % 2));
					piece.setupAnimations();
				}
			}
		});
		assertNull(findSwap());
		// leftIcon is read by reflection; it is set when the board has no move and cleared once
		// soft-left has reshuffled.
		waitFor("the swap icon", () -> field(screen(), "leftIcon") != null);
		key(SOFT_LEFT);
		waitFor("a reshuffled board", () -> field(screen(), "leftIcon") == null);
		waitBoardSettled();
		assertNotNull(findSwap());
		assertEquals("a reshuffle uses no move", 0, GameBoard.movesUsed);
	}

	@Test
	public void aLevelWithBoardSizeZeroPlaysTheDefaultBoard() {
		progress(1);
		openLevel(1);
		inGame(() -> {
			GameData data = new GameData();
			data.texts = new Texts();
			// Only a zero width and the colour count are given; the test expects a playable board
			// anyway.
			data.texts.add("BoardSizeX", "0");
			data.texts.add("MaxColor", "5");
			GameLogic.board.loadLevel(data);
		});
		waitBoardSettled();
		playSwap(findSwap());
		assertEquals(1, GameBoard.movesUsed);
	}

	@Test
	public void theBoardIsScaledToFitTheScreen() {
		float[] fit = new float[2];
		inGame(() -> {
			// A 480 by 1000 screen must give scale 1 and a vertical offset of 100; afterwards 240
			// by 320 is set and the scale recomputed, so later tests play at that size.
			Engine.screenWidth = 480;
			Engine.screenHeight = 1000;
			GameLogic.updateScale();
			fit[0] = GameLogic.scale;
			fit[1] = Renderer.offsetY;
			Engine.screenWidth = 240;
			Engine.screenHeight = 320;
			GameLogic.updateScale();
		});
		assertEquals(1.0F, fit[0], 0.0F);
		assertEquals(100.0F, fit[1], 0.0F);
	}

	@Test
	public void winningTheLastLevelEndsTheGame() {
		inGame(() -> {
			// Setting the index and showing ResultScene directly skips playing; the career level
			// must then stay at 44.
			GameLogic.levelIndex = 44;
			SceneManager.setScreen(new ResultScene(3));
		});
		waitScreen(ResultScene.class);
		assertEquals(44, CareerData.getCurrentLevel());
		key(SOFT_LEFT);
		waitScreen(EndGameScreen.class);
		key(SOFT_LEFT);
		waitScreen(MainMenuScreen.class);
	}
}
