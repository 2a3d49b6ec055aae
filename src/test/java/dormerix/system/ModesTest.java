/*
 * Reaches the game modes menu before each test with the level cleared, then plays boards with key
 * presses and swaps found on the board, checking the game mode, the move limit and the best score
 * kept in CareerData.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.core.Engine;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.Score;
import dormerix.screens.GameScreen;
import dormerix.screens.LevelIntroScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.ResultScreen;
import dormerix.screens.WorldSelectScreen;

/** The game modes menu: survival and sequence play a board until its moves run out and keep its best score. */
public class ModesTest {
	@BeforeClass
	public static void startGame() {
		startToMainMenu();
	}

	@Before
	public void atModesMenu() {
		inGame(() -> {
			Engine.clearLevel();
			Engine.showMainMenu();
		});
		waitScreen(MainMenuScreen.class);
		openModesMenu();
	}

	@Test
	public void survivalEndsWhenItsMovesRunOutAndKeepsTheBestScore() {
		key(DOWN);
		key(FIRE);
		waitScreen(WorldSelectScreen.class);
		assertEquals("survival is chosen", 2, GameLogic.gameMode);
		// World 2 does not start: after a fixed wait the world screen is still shown.
		key(RIGHT);
		key(SOFT_LEFT);
		sleep(300);
		assertTrue("world 2 is locked", screen() instanceof WorldSelectScreen);
		key(LEFT);
		key(SOFT_LEFT);
		waitFor("the survival board", () -> Engine.state == 4 && screen() instanceof GameScreen);
		assertEquals(2, GameLogic.gameMode);
		assertEquals(30, GameLogic.maxGoal);
		waitBoardSettled();
		// Plays the best swaps over the whole board until the result screen; the board ends when
		// all 30 moves are used.
		playUntil(ResultScreen.class, GameBoard.boardHeight - 1);
		assertEquals(30, GameBoard.movesUsed);
		int score = Score.score;
		assertEquals("world 1 keeps the board's score", score, CareerData.survivalScores[0]);

		resultToModesMenu();
		key(DOWN);
		key(FIRE);
		waitScreen(WorldSelectScreen.class);
		// Once world 1 has a score, the screen's playable flag is set.
		assertEquals("world 1 is shown with its number", Boolean.TRUE, field(screen(), "playable"));
		key(SOFT_LEFT);
		waitFor("the second survival board", () -> Engine.state == 4 && screen() instanceof GameScreen);
		waitBoardSettled();
		// Using up all moves at once ends the second board almost unplayed, so its score is lower
		// and must not replace the kept one.
		inGame(() -> GameBoard.movesUsed = GameLogic.maxGoal);
		waitScreen(ResultScreen.class);
		assertTrue(Score.score < score);
		assertEquals("a lower score leaves the kept one", score, CareerData.survivalScores[0]);
	}

	@Test
	public void sequenceKeepsTheScoreOfItsLevelAndBackLeavesTheModes() {
		key(SOFT_RIGHT);
		waitScreen(MainMenuScreen.class);
		openModesMenu();
		// Two DOWN presses choose sequence, which shows the level intro before the board starts on
		// SOFT_LEFT.
		key(DOWN);
		key(DOWN);
		key(FIRE);
		waitScreen(LevelIntroScreen.class);
		key(SOFT_LEFT);
		waitFor("the sequence board", () -> Engine.state == 4 && screen() instanceof GameScreen);
		assertEquals(3, GameLogic.gameMode);
		assertEquals(1, GameBoard.boardType);
		assertEquals(30, GameLogic.maxGoal);
		waitBoardSettled();
		// One swap played by hand must count as exactly one move.
		playSwap(findSwap());
		assertEquals(1, GameBoard.movesUsed);
		playUntil(ResultScreen.class, GameBoard.boardHeight - 1);
		assertEquals("level 1 keeps the board's score", Score.score, CareerData.sequenceScores[0]);
	}
}
