/*
 * Walks through the first level's tutorial. After level 0 opens, the test reads each step's shown
 * text by reflection and makes the shown swap with keypad codes. It then waits for
 * LevelSetup.levelId to advance and the board to settle before checking moves used. Finally it
 * dismisses the tutorial and checks that one more swap plays as normal.
 */
package dormerix.system;

import static dormerix.system.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import dormerix.gameplay.GameBoard;
import dormerix.gameplay.LevelSetup;
import dormerix.gameplay.PathAnimator;
import dormerix.screens.GameScreen;
import dormerix.screens.TutorialScreen;

/** The first level's tutorial: each step's text, the keypad swap it shows, then free play. */
public class TutorialTest {
	private static String shownText() {
		// The text is stored as wrapped lines, so they are joined with single spaces to compare
		// with the whole localized string.
		Vector lines = (Vector) field(field(TutorialScreen.instance, "m_Text"), "lines");
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			text.append(i > 0 ? " " : "").append(lines.elementAt(i));
		}
		return text.toString();
	}

	@Test
	public void tutorialStepsFollowTheShownSwaps() {
		startToMainMenu();
		openLevel(0);
		waitScreen(TutorialScreen.class);
		assertEquals(1, LevelSetup.levelId);
		waitFor("the first step's text", () -> shownText().equals(text("TID_TUTORIAL1_INFO1")));
		// Keys are sent only once the hint has reached column 2, the second marked piece.
		waitFor("the hint moving to the second marked piece", () -> PathAnimator.getX() == GameBoard.columnToPixel(2));

		// These three key codes make the swap the hint shows; the step moving to 2 with one move
		// used confirms it.
		key(53);
		key(54);
		key(53);
		waitFor("the second step", () -> LevelSetup.levelId == 2);
		waitBoardSettled();
		assertEquals(1, GameBoard.movesUsed);
		waitFor("the second step's text", () -> shownText().equals(text("TID_TUTORIAL1_INFO2")));

		key(53);
		key(50);
		key(53);
		waitFor("the last step", () -> LevelSetup.levelId == 3);
		waitBoardSettled();
		assertEquals(2, GameBoard.movesUsed);
		// The finished flag must be set after the last shown swap, before soft-right closes the
		// tutorial.
		assertTrue(TutorialScreen.instance.m_bFinished);

		key(SOFT_RIGHT);
		waitScreen(GameScreen.class);
		assertFalse(LevelSetup.active);
		// Closing the tutorial clears its instance and turns LevelSetup off, so later swaps are
		// free play.
		assertNull(TutorialScreen.instance);
		playSwap(findSwap());
		assertEquals("the level goes on freely", 3, GameBoard.movesUsed);
	}
}
