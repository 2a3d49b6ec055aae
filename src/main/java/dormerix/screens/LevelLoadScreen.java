/*
 * Loading screen for the puzzle level at GameLogic.levelIndex. The constructor stops audio, sets
 * Engine.state to 3, and builds a message with mode text, icon and move count from that level's
 * LevelGoal entry. Each onShow draws the message, loading text and icon and advances a counter up
 * to 30. Once the counter reaches 30, update loads the level file, runs an extra setup for certain
 * indices, sets Engine.state to 4, starts the game logic and finishes the screen.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.ui.TextPanel;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.LevelGoal;
import dormerix.gameplay.LevelSetup;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Strings;

public final class LevelLoadScreen extends BaseScreen
{
	private int readyTicks = 0;
	private TextPanel messageBox;
	private CachedImage icon;

	public LevelLoadScreen()
	{
		drawFrame = false;
		Engine.audio.stop();
		Engine.state = 3;
		// E.g. a 240-pixel screen gives padding 12: box at x 12, y 24, width 216, four line
		// heights tall.
		int padding = Engine.screenWidth / 20;
		messageBox = new TextPanel(
			false,
			padding,
			2 * padding,
			Engine.screenWidth - padding * 2,
			Engine.font.getLineHeight() << 2
		);
		int loadType = ((LevelGoal) LevelGoal.goalRegistry.elementAt(GameLogic.levelIndex)).goalType;
		int loadMoves = ((LevelGoal) LevelGoal.goalRegistry.elementAt(GameLogic.levelIndex)).maxMoves;  // allowed moves
		int scoreNeeded = ((LevelGoal) LevelGoal.goalRegistry.elementAt(GameLogic.levelIndex)).scoreNeeded;
		System.out.println("LEVEL TYPE = " + loadType + "  maxMoves = " + loadMoves + "  scoreNeeded = " + scoreNeeded);
		// Three bonus moves apply only to levels that have a move limit; e.g. 20 becomes 23, while
		// a level with 0 stays 0 and later gets no moves text.
		if (GameLogic.slotStates[0] == 1 && loadMoves > 0) {
			loadMoves += 3;
		}
		String movesStr = Engine.texts.getText(Strings.language, "TID_LEVEL_MOVES", "/v1", loadMoves + "");

		String loadStr = "";
		// goalType picks both icon and mode text; a type outside 3 to 8 leaves icon null and
		// loadStr empty.
		if (loadType == 6) {
			this.icon = ImageCache.lookupImage("/menu/game_mode_1.png");
			loadStr = Engine.texts.getText(Strings.language, "TID_BOARD_MODE_1", "/v1", scoreNeeded + "");
		} else if (loadType == 3) {
			this.icon = ImageCache.lookupImage("/menu/game_mode_4.png");
			loadStr = Engine.texts.getText(Strings.language, "TID_BOARD_MODE_2");
		} else if (loadType == 5 ) {
			this.icon = ImageCache.lookupImage("/menu/game_mode_2.png");
				loadStr = Engine.texts.getText(Strings.language, "TID_BOARD_MODE_3");
		} else if (loadType == 4 ) {
			this.icon = ImageCache.lookupImage("/menu/game_mode_3.png");
			loadStr = Engine.texts.getText(Strings.language, "TID_BOARD_MODE_4");
		} else if (loadType == 7 ) {
			this.icon = ImageCache.lookupImage("/menu/game_mode_6.png");
			loadStr = Engine.texts.getText(Strings.language, "TID_BOARD_MODE_5");
		} else if (loadType == 8 ) {
			this.icon = ImageCache.lookupImage("/menu/game_mode_5.png");
			loadStr = Engine.texts.getText(Strings.language, "TID_BOARD_MODE_6");
		}
		String modeStr = loadStr + (loadMoves > 0 ? '\u00FF' + movesStr : "");
		messageBox.setText(modeStr);
		// On career level 0 the welcome text replaces the goal message entirely.
		if (CareerData.getCurrentLevel() == 0) {
			messageBox.setText(Engine.texts.getText(Strings.language, "TID_WELCOME_LOADING"));
		}
	}

	public final void layout() {}

	public final void paintBackground()
	{
		super.paintBackground();
	}

	public final void onExit() {}

	public final void onShow()
	{
		this.messageBox.draw();
		TextRenderer.drawText(
			Engine.texts.getText(Strings.language, "TID_LOADING"),
			Engine.screenWidth / 2,
			Engine.screenHeight - (Engine.font.getLineHeight() << 1),
			3,
			0
		);
		if (this.icon != null)
			Painter.drawImageCentered(this.icon, Engine.screenWidth / 2, Engine.screenHeight / 2);
		// The counter rises once per draw and caps at 30, so update starts the load only after 30
		// frames of this screen have been drawn.
		if (this.readyTicks < 30)
			this.readyTicks++;
	}

	public final void update(float dt)
	{
		if (this.readyTicks >= 30) {
			String file;

			// Game mode is forced to 1 here whatever it was before.
			GameLogic.gameMode = 1;
			GameBoard.colorCount = GameLogic.groupSizes[GameLogic.levelIndex];
			// File names are 1-based; e.g. levelIndex 4 loads "/puzzle_level_5.lrs".
			file = "/puzzle_level_" + (GameLogic.levelIndex + 1) + ".lrs";
			// The loader is exited, stepped four times on the same file, then finished; the setup
			// calls below run only after finishLoad returns.
			Engine.levelLoader().exit();
			Engine.levelLoader().stepLoad(file);
			Engine.levelLoader().stepLoad(file);
			Engine.levelLoader().stepLoad(file);
			Engine.levelLoader().stepLoad(file);
			Engine.levelLoader().finishLoad();
			// Only indices 0, 2, 3, 5, 11, 20, 25 and 31 get an extra LevelSetup call; all others
			// rely on the file alone.
			if (GameLogic.levelIndex == 0) {
				LevelSetup.loadLevel1();
			} else
			if (GameLogic.levelIndex == 2) {
				LevelSetup.loadLevel4();
			} else
			if (GameLogic.levelIndex == 3) {
				LevelSetup.loadLevel15();
			} else
			if (GameLogic.levelIndex == 5) {
				LevelSetup.loadLevel7();
			} else
			if (GameLogic.levelIndex == 11) {
				LevelSetup.loadLevel8();
			} else
			if (GameLogic.levelIndex == 20) {
				LevelSetup.loadLevel9();
			} else
			if (GameLogic.levelIndex == 31) {
				LevelSetup.loadLevel10();
			} else
			if (GameLogic.levelIndex == 25) {
				LevelSetup.loadLevel11();
			}
			// Every load of level index 2 or higher marks career entries 1 and 2 completed again.
			if (GameLogic.levelIndex >= 2) {
				CareerData.markCompleted(1);
				CareerData.markCompleted(2);
			}
			Engine.state = 4;
			GameLogic.running = true;
			this.finished = true;
		}
	}
}
