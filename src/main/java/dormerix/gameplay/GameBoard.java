/*
 * Runs one match-three board. loadLevel builds the grid from level data, or a random 8x8 board
 * when the data is missing or invalid, and must run before update or draw because it allocates
 * every array. update is the per-frame step: it finishes swap animations, clears marked pieces
 * with score and powerup effects, lets pieces fall, searches for runs, refills empty cells and
 * checks the goal of the current board type. Drag input arrives through GameLogic coordinates and
 * becomes a one-step selection, and confirmSelection swaps only when a trial swap on
 * simulationGrid forms a line of three. Much state is static (board size, origin, goals, selection
 * cells, swap progress), so other classes share it and it outlives any one instance.
 */
package dormerix.gameplay;

import dormerix.ui.SceneManager;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.core.GameStats;
import java.util.Vector;

public final class GameBoard {
	/**
	 * Fallback board size, used by loadDefaultLevel and for the default origin.
	 */
	private static int defaultWidth = 8;

	private static int defaultHeight = 8;

	/**
	 * Scratch grid of the same Jewel references as tiles, refreshed by copySimulationGrid before
	 * each trial; only its cells are rearranged, never the pieces themselves.
	 */
	private Jewel[][] simulationGrid;

	/**
	 * Cell lookup indexed [column][row], with row 0 at the top since pieces spawn above and fall
	 * to larger rows; null means an empty cell.
	 */
	public Jewel[][] tiles;

	/**
	 * Milliseconds since a piece was last removed or its lock absorbed a clear; falling and
	 * refilling wait until it passes pieceFillDelay.
	 */
	public int sinceLastRemoval;

	/**
	 * Milliseconds since pieces last moved during settling; the match search waits until it passes
	 * matchDelay.
	 */
	public int comboTime;

	/**
	 * Timer for the no-move check, which runs once it exceeds 330 ms on an idle board;
	 * prepareShuffle sets it negative to postpone that check.
	 */
	private int elapsedTime;

	/**
	 * Locked pieces that sat in a run during the current findMatches pass; each loses locks
	 * afterwards based on cleared neighbours of its kind.
	 */
	private Vector matchedPieces;

	/**
	 * Every live Jewel; update and draw iterate this list, while tiles serves as the per-cell
	 * lookup.
	 */
	private Vector pieces;

	/**
	 * Cells holding 1 or 2 get the to-destroy overlay in draw; loadLevel resets every cell to 0.
	 */
	private char[][] coverLayer;

	/**
	 * Value 1 marks a cell flagged by a chapter-8 level object; clearing an ordinary piece on it
	 * resets the flag, and board type 3 counts the remaining flags.
	 */
	private char[][] tileFlags;

	/**
	 * When false, update never drops or refills pieces; set from BoardTopUp and true for the
	 * default board.
	 */
	private boolean hasTopUp;

	public static int boardWidth = GameBoard.defaultWidth;

	public static int boardHeight = GameBoard.defaultHeight;

	/**
	 * True from load until the first swap completes; while true, diamonds (kind 14) stay put and
	 * placeRandomPiece spawns none.
	 */
	private boolean isStable;

	/**
	 * Only its size is read here: while non-empty, Renderer.comboTime keeps counting, otherwise it
	 * is reset to 0.
	 */
	private Vector comboList;

	/**
	 * Board mode 1 to 9 parsed from the BoardType text; goal counting and the check methods branch
	 * on it.
	 */
	public static int boardType = 1;

	/**
	 * Star thresholds; loadLevel zeroes all three before reading them, so a level without these
	 * keys ends with 0.
	 */
	public static int scoreFor3Stars = 100000;

	public static int scoreFor2Stars = 100000;

	public static int scoreFor1Star = 100000;

	/**
	 * Counts completed swaps, incremented when a swap animation finishes.
	 */
	public static int movesUsed = 0;

	static CachedImage[] selectImages = null;
	private static CachedImage[][] selectImageSets = null;

	/**
	 * Milliseconds of quiet after the last removal before pieces may fall and refill.
	 */
	public static int pieceFillDelay = 250;

	/**
	 * Milliseconds an idle board must wait before runs are searched and rows refilled.
	 */
	public static int matchDelay = 100;

	/**
	 * Number of cells in the current drag selection, 0 when the selection is invalid.
	 */
	private int selectionLength = 0;

	/**
	 * Set by startBonus; while on, cleared pieces don't feed pendingCascades and powerups fire
	 * only after boosterTimer runs out.
	 */
	public boolean boosterActive;

	/**
	 * Counted down by the frame delta only while the board sits idle past matchDelay, so it pauses
	 * while pieces move.
	 */
	private int boosterTimer;

	/**
	 * Remaining moves to be turned into powerup pieces during the bonus phase, converted three per
	 * round.
	 */
	public int extraMoves;

	/**
	 * Target and progress of the level goal; their meaning depends on boardType (cells, locked
	 * pieces, score, diamonds, colours or kind-13 pieces).
	 */
	public static int goalCount = 0;

	public static int goalProgress = 0;

	/**
	 * Achievement flags set from run lengths and Segments queries once the matching bonus is open
	 * in CareerData.
	 */
	private boolean achievedMatchThree;

	private boolean achievedMatchFour;

	private boolean achievedMatchFive;

	private boolean achievedCross;

	private boolean achievedBomb;

	/**
	 * Selected start and end cells, set to -10 each frame while moves remain and replaced from the
	 * drag when one is active.
	 */
	private static int selCol1;

	private static int selRow1;

	private static int selCol2;

	private static int selRow2;

	/**
	 * Counts every piece created by the place methods; a spawn is forced when it equals
	 * forcedSpawnIndex.
	 */
	private static int spawnCount = -1;

	/**
	 * When the index is non-negative and the type positive, the piece spawned at that count gets
	 * forcedSpawnType instead of a random kind.
	 */
	private static int forcedSpawnIndex = -1;

	private static int forcedSpawnType = -1;

	private static boolean isFrozen = false;

	/**
	 * Tile found busy by the previous isBoardIdle call, checked first so a still-busy board is
	 * detected without a full scan.
	 */
	private Jewel lastBusyTile;

	/**
	 * Per-cell integer flags; both load paths fill every cell with 1.
	 */
	public int[][] cellFlags;

	/**
	 * Packed cell indexes (row * boardWidth + col) of candidate pieces for destroyRandomPieces;
	 * reallocated to the cell count whenever the board is built.
	 */
	private static int[] scratchIndexes = new int[GameBoard.defaultWidth * GameBoard.defaultHeight];

	/**
	 * Consecutive idle checks that found no possible move; from 3 onward each check sends message
	 * 2020 to the current screen.
	 */
	private int stallCount;

	public static int scoreNeeded = 0;

	/**
	 * Per-colour clear targets for board type 7, read from Color_1 to Color_7.
	 */
	public static int[] colorGoals = new int[7];

	/**
	 * Ordinary pieces cleared without a blast while no booster is active; update turns each four
	 * into one extra powerup.
	 */
	private int pendingCascades = 0;

	/**
	 * Number of ordinary colours spawned, so random kinds run 0 to colorCount - 1.
	 */
	public static int colorCount = 7;

	/**
	 * Cell size in pixels; all board coordinates are multiples of it.
	 */
	public static float tileSize = 60.0F;

	/**
	 * Screen position of the board's top-left corner, added to board-local coordinates for
	 * effects.
	 */
	public static float originX;

	public static float originY;

	private static int mushroomsNeeded = 0;

	/**
	 * Value 10 marks cells that had a chapter-7 object on a top-up level.
	 */
	public char[][] markers;

	/**
	 * Diamonds still owed per column on board type 5, taken from a diamond cell's lock count and
	 * handed out by placeRandomPiece.
	 */
	private int[] columnBonus;

	/**
	 * Pieces cleared per colour, reset on load and read by checkRecipeGoal.
	 */
	public static int[] colorCounts = new int[7];

	/**
	 * True until the first idle frame after load, when the slot-1 booster is applied once.
	 */
	private static boolean firstMove = true;

	/**
	 * Half-width of destroyAround's square; 1 gives a 3x3 blast.
	 */
	private static int blastRadius = 1;

	/**
	 * 0 means no swap is running; confirmSelection sets 1, update adds 480 per second up to 180
	 * and completes the swap on the next frame, so a swap lasts about 375 ms.
	 */
	public static float swapProgress = 0.0F;

	/**
	 * Board-local midpoint of the two swapped cells; slide offsets are measured from it.
	 */
	public static float swapCenterX = 0.0F;

	public static float swapCenterY = 0.0F;

	private static long idleTime = 0L;

	/**
	 * Preloads the selection images and sets the default origin: 240 - 0.5 * 8 * 60 = 0 for
	 * originX, with originY at 180.
	 */
	public static void loadImages() {
		ImageCache.lookupImage("/gameplay/select.png");

		selectImages = new CachedImage[3];
		selectImages[0] = ImageCache.lookupImage("/gameplay/select_1.png");
		selectImages[1] = ImageCache.lookupImage("/gameplay/select_2.png");
		selectImages[2] = ImageCache.lookupImage("/gameplay/select_9.png");
		
		originX = 240 - 0.5f * GameBoard.defaultWidth * GameBoard.tileSize;
		originY = 180;
		
		selectImageSets = new CachedImage[5][3];
		
		for (int i = 0; i < selectImageSets.length; i++) {
			selectImageSets[i] = new CachedImage[3];
			selectImageSets[i][0] = ImageCache.lookupImage("/gameplay/select/select_" + i + "_1.png");
			selectImageSets[i][1] = ImageCache.lookupImage("/gameplay/select/select_" + i + "_2.png");
			selectImageSets[i][2] = ImageCache.lookupImage("/gameplay/select/select_" + i + "_3.png");
		}
	}

	/**
	 * Leaves every grid array null; loadLevel must run before update, draw or any grid method.
	 */
	public GameBoard() {
		this.pieces = null;
		this.matchedPieces = new Vector();
		this.tiles = null;
		this.cellFlags = null;
		this.tileFlags = null;
		this.markers = null;
		this.columnBonus = null;
		this.hasTopUp = true;

		this.extraMoves = 0;
		this.boosterTimer = 0;
		this.boosterActive = false;

		this.isStable = true;
		this.comboList = new Vector();
		this.sinceLastRemoval = 0;
		this.comboTime = 0;
		
		this.achievedMatchThree = false;
		this.achievedMatchFour = false;
		this.achievedMatchFive = false;
		this.achievedCross = false;
		this.achievedBomb = false;
		this.stallCount = 0;
		this.simulationGrid = null;
	}

	/**
	 * Turns one random eligible piece into a powerup. Booster kinds unlocked in CareerData are
	 * sampled at random up to 50 times; if none is hit nothing happens, and with no completed
	 * entries the method does nothing at all.
	 */
	private void activateBooster() {
		int boostType;
		int powerupKindCount = 5;
		if ((boostType = CareerData.countCompleted()) > 0) {
			boolean notFound = true;
			boostType = 0;

			// up to 50 tries to pick an unlocked booster kind
			for (int counter = 0; counter < 50; counter++) {
				boostType = GameStats.random(powerupKindCount);
				if (CareerData.isCompleted(boostType)) {
					notFound = false;
					// The sampled index 0 to 4 becomes powerup kind 1 to 5, matching the dispatch
					// in update (around, row, column, cross, diagonals).
					boostType += 1;
					break;
				}
			}
			if (!notFound) {

				int x;
				int y;
				boolean done;
				if (boostType > 0) {
					done = false;
					// Random cells are tried until one holds a piece of kind below 4 with no
					// powerup, not already clearing and unlocked.
					while (!done) {
						x = GameStats.random(boardWidth);
						y = GameStats.random(boardHeight);
						if (this.tiles[x][y] != null && this.tiles[x][y].getKind() < 4 && this.tiles[x][y].getPowerupKind() == 0 && this.tiles[x][y].state != 2 && this.tiles[x][y].getLock() <= 0) {
							this.tiles[x][y].createPowerup(boostType);
							done = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Resets the static level state, reads the settings from gameData.texts, builds the grid from
	 * the level objects and derives goalCount for the board type. Missing data falls back to
	 * loadDefaultLevel.
	 */
	public final void loadLevel(GameData gameData) {
		colorCount = 7;
		scoreNeeded = 0;
		firstMove = true;

		int i;
		for (i = 0; i < 7; i++) {
			colorGoals[i] = 0;
			colorCounts[i] = 0;
		}
		if (gameData == null || gameData.texts == null) {
			loadDefaultLevel();
			return;
		}

		// Any BoardType text not listed below leaves the normal mode, 1.
		boardType = 1;
		String customMode;
		if ((customMode = gameData.texts.getString("BoardType")) != null) {
			if (customMode.equalsIgnoreCase("Normal")) {
				boardType = 1;
			} else if (customMode.equalsIgnoreCase("Puzzle")) {
				boardType = 2;
			} else if (customMode.equalsIgnoreCase("GreySlimes")) {
				boardType = 3;
			} else if (customMode.equalsIgnoreCase("CapturedItem")) {
				boardType = 4;
			} else if (customMode.equalsIgnoreCase("AllDiamondsDown")) {
				boardType = 5;
			} else if (customMode.equalsIgnoreCase("ReachTheScore")) {
				boardType = 6;
			} else if (customMode.equalsIgnoreCase("PrepareRecipe")) {
				boardType = 7;
			} else if (customMode.equalsIgnoreCase("DigDown")) {
				boardType = 8;
			} else if (customMode.equalsIgnoreCase("Mushrooms")) {
				boardType = 9;
			}
		}

		String sizeXText = gameData.texts.getString("BoardSizeX");
		String sizeYText = gameData.texts.getString("BoardSizeY");
		String newTopUp = gameData.texts.getString("BoardTopUp");

		GameBoard.scoreFor3Stars = 0;
		GameBoard.scoreFor2Stars = 0;
		GameBoard.scoreFor1Star = 0;
		
		String newScore;
		if ((newScore = gameData.texts.getString("MovesFor3Stars")) != null && newScore.length() > 0) {
			Integer.parseInt(newScore);
		}
		if ((newScore = gameData.texts.getString("MovesFor2Stars")) != null && newScore.length() > 0) {
			Integer.parseInt(newScore);
		}
		if ((newScore = gameData.texts.getString("MovesFor1Star")) != null && newScore.length() > 0) {
			Integer.parseInt(newScore);
		}
		if ((newScore = gameData.texts.getString("ScoreFor3Stars")) != null && newScore.length() > 0) {
			GameBoard.scoreFor3Stars = Integer.parseInt(newScore);
		}
		if ((newScore = gameData.texts.getString("ScoreFor2Stars")) != null && newScore.length() > 0) {
			GameBoard.scoreFor2Stars = Integer.parseInt(newScore);
		}
		if ((newScore = gameData.texts.getString("ScoreFor1Star")) != null && newScore.length() > 0) {
			GameBoard.scoreFor1Star = Integer.parseInt(newScore);
		}

		String maxBalls;
		// With an active slot 2, one colour is dropped and a life of that slot is spent, so
		// MaxColor 6 plays with 5 colours.
		if ((maxBalls = gameData.texts.getString("MaxColor")) != null && maxBalls.length() > 0) {
			colorCount = Integer.parseInt(maxBalls);

			if (GameLogic.slotStates[2] > 0) {
				colorCount--;
				CareerData.decrementLife(2);
			}
		}
		if ((newScore = gameData.texts.getString("ScoreNeeded")) != null && newScore.length() > 0) {
			scoreNeeded = Integer.parseInt(newScore);
		}
		if ((newScore = gameData.texts.getString("MushroomsNeeded")) != null && newScore.length() > 0) {
			mushroomsNeeded = Integer.parseInt(newScore);
		}
		// MaxMoves enables the move limit; an active slot 0 adds three moves, e.g. 20 becomes 23,
		// and spends a life of that slot.
		if ((maxBalls = gameData.texts.getString("MaxMoves")) != null && maxBalls.length() > 0) {
			GameLogic.bonusEnabled = true;
			GameLogic.maxGoal = Integer.parseInt(maxBalls);

			if (GameLogic.slotStates[0] > 0) {
				GameLogic.maxGoal += 3;
				CareerData.decrementLife(0);
			}
		}
		for (i = 0; i < 7; i++) {
			// Goals are kept only for colours in play: with colorCount 6, Color_7 is ignored and
			// its goal stays 0.
			if ((maxBalls = gameData.texts.getString("Color_" + (i + 1))) != null && maxBalls.length() > 0 && GameBoard.colorCount > i) {
				colorGoals[i] = Integer.parseInt(maxBalls);
			}
		}
		// A missing or non-numeric size or BoardTopUp text makes Integer.parseInt throw
		// NumberFormatException; a size of zero or less falls back to the default board.
		if ((i = Integer.parseInt(sizeXText)) <= 0) {
			loadDefaultLevel();
			return;
		}

		int j;
		if ((j = Integer.parseInt(sizeYText)) <= 0) {
			loadDefaultLevel();
			return;
		}

		boolean topUp = false;
		if (Integer.parseInt(newTopUp) > 0) {
			topUp = true;
		}
		GameBoard.boardWidth = i;
		GameBoard.boardHeight = j;
		this.hasTopUp = topUp;

		// All per-cell arrays take the new size; simulationGrid must match tiles because trial
		// swaps index both with the same coordinates.
		this.tiles = new Jewel[GameBoard.boardWidth][GameBoard.boardHeight];
		this.simulationGrid = new Jewel[GameBoard.boardWidth][GameBoard.boardHeight];
		this.cellFlags = new int[GameBoard.boardWidth][GameBoard.boardHeight];
		this.fillCellFlags(1);
		this.tileFlags = new char[GameBoard.boardWidth][GameBoard.boardHeight];
		this.markers = new char[GameBoard.boardWidth][GameBoard.boardHeight];
		this.coverLayer = new char[GameBoard.boardWidth][GameBoard.boardHeight];

		scratchIndexes = new int[GameBoard.boardWidth * GameBoard.boardHeight];

		this.columnBonus = new int[GameBoard.boardWidth];

		for (int col = 0; col < GameBoard.boardWidth; col++) {
			for (int row = 0; row < GameBoard.boardHeight; row++) {
				this.tiles[col][row] = null;
				this.tileFlags[col][row] = '\0';
				this.markers[col][row] = '\0';
				this.coverLayer[col][row] = '\0';
			}

		}

		this.pieces = new Vector();
		LevelObject gridObject = null;
		LevelObject cameraObject = null;

		if ((gridObject = gameData.findLevel(1)) != null) {
			GameBoard.originX = gridObject.gridX;
			GameBoard.originY = gridObject.gridY;
		} else {
			GameBoard.originX = 240 - 0.5f * GameBoard.defaultWidth * GameBoard.tileSize;
			GameBoard.originY = 180;
		}

		if ((cameraObject = gameData.findLevel(2)) != null) {
			GameLogic.cameraX = cameraObject.gridX;
			GameLogic.cameraY = cameraObject.gridY;
		} else {
			GameLogic.cameraX = 0;
			GameLogic.cameraY = 0;
		}

		// Chapter 8 objects flag cells, chapter 7 objects mark playable cells, and chapter 9
		// objects give a cell's piece kind as scales[4] minus one with an optional lock count in
		// labels[0].
		ObjectGroup topUpGroup = gameData.getChapter(8);
		ObjectGroup tilesGroup = gameData.getChapter(7);
		ObjectGroup cellGroup = gameData.getChapter(9);

		LevelObject found;
		// Without top-up every cell is filled now: the chapter-9 piece where one exists, otherwise
		// kind 19, which the rest of the class never moves, matches or blasts.
		if (!hasTopUp) {
			found = null;

            int x, y;
			
			for (y = 0; y < boardHeight; y++) {
				for (x = 0; x < GameBoard.boardWidth; x++) {
					float px;
					float py;
					// Probes sit one pixel inside each cell's top-left corner; with origin (0,
					// 180) and tileSize 60, cell (2, 1) is probed at (121, 241).
					if ((found = topUpGroup.findAt((px = GameBoard.originX + x * GameBoard.tileSize + 1), (py = GameBoard.originY + y * GameBoard.tileSize + 1), GameBoard.tileSize, GameBoard.tileSize)) != null && found.scales[4] == 1.0f) {
						this.tileFlags[x][y] = 1;
					}

					if ((found = cellGroup.findAt(px, py, GameBoard.tileSize, GameBoard.tileSize)) != null) {
						int lock = 0;

						if (found.labels[0].length() > 0) {
							lock = Integer.parseInt(found.labels[0]);
						}

						placePiece(x, y, (int) found.scales[4] - 1, lock);
					} else {
						placePiece(x, y, 19, 0);
					}
				}
			}

		}

		// With top-up, cells outside chapter 7 get kind 19; playable cells get a piece only when
		// chapter 9 places one and are otherwise left null for the refill.
		if (hasTopUp) {
			found = null;
            int x, y;
			
			for (y = 0; y < boardHeight; y++) {
				for (x = 0; x < GameBoard.boardWidth; x++) {
					float px = GameBoard.originX + x * GameBoard.tileSize + 1;
					float ppy = GameBoard.originY + y * GameBoard.tileSize + 1;
					if ((found = tilesGroup.findAt(px, ppy, GameBoard.tileSize, GameBoard.tileSize)) != null) {
						int lock = 0;

						LevelObject cell;
						if ((cell = cellGroup.findAt(px, ppy, GameBoard.tileSize, GameBoard.tileSize)) != null) {
							lock = 0;

							if (cell.labels[0].length() > 0) {
								lock = Integer.parseInt(cell.labels[0]);
							}

							// On a diamond cell the lock text counts diamonds for the column: lock
							// 3 places one unlocked diamond and owes 2 more through columnBonus.
							if ((int) cell.scales[4] - 1 == 14) {
								this.columnBonus[x] += lock > 1 ? lock - 1 : 0;
								placePiece(x, y, (int) cell.scales[4] - 1, 0);

							} else if (GameBoard.colorCount > (int) cell.scales[4] - 1 || (int) cell.scales[4] - 1 == 13) {
								placePiece(x, y, (int) cell.scales[4] - 1, lock);
							}
						}
					} else {
						placePiece(x, y, 19, 0);
					}
					if ((found = topUpGroup.findAt(px, ppy, GameBoard.tileSize, GameBoard.tileSize)) != null
							&& found.scales[4] == 1.0F) {
						this.tileFlags[x][y] = 1;
					}
					if ((found = tilesGroup.findAt(px, ppy, GameBoard.tileSize, GameBoard.tileSize)) != null) {
						this.markers[x][y] = 10;
					}
				}
			}
		}

		// Goal per type: 3 counts flagged cells, 4 counts locked pieces, 6 takes scoreNeeded, 5
		// counts diamonds on the board plus those owed per column, 7 sums the colour goals and 8
		// uses MushroomsNeeded.
		goalCount = 0;
		for (int row = 0; row < boardHeight; row++) {
			for (int col = 0; col < GameBoard.boardWidth; col++) {
				if ((boardType == 3 && this.tileFlags[col][row] == 1)) {
					goalCount++;
				} else if (boardType == 4 && this.tiles[col][row] != null && this.tiles[col][row].getLock() > 0) {
					goalCount++;
				} else if (boardType == 6) {
					goalCount = GameBoard.scoreNeeded;
				} else if (boardType == 5 && this.tiles[col][row] != null && this.tiles[col][row].getKind() == 14) {
					goalCount++;
				}
			}
		}

		if (boardType == 5) {
			for (i = 0; i < boardWidth; i++) {
				goalCount += this.columnBonus[i];
			}
		}

		if (boardType == 7) {
			for (i = 0; i < 7; i++) {
				goalCount += GameBoard.colorGoals[i];
			}
		} else if (boardType == 8) {
			goalCount = mushroomsNeeded;
		}
		// Fresh level state: diamonds held until the first swap, no selection, no progress, no
		// moves used and no swap running.
		this.isStable = true;
		this.selectionLength = 0;

		goalProgress = 0;

		movesUsed = 0;
		GameBoard.swapProgress = 0;

		Jewel.initRandomTable();

		System.out.println("CGBoard.Init(wm)   18...");
		BorderTile.loadImages();
		System.out.println("CGBoard.Init(wm)   19...");
	}

	/**
	 * Builds an 8x8 top-up board of random pieces; placeRandomPiece re-rolls kinds so the board
	 * starts without lines of three.
	 */
	private void loadDefaultLevel() {
		GameBoard.boardWidth = GameBoard.defaultWidth;
		GameBoard.boardHeight = GameBoard.defaultHeight;
		this.hasTopUp = true;

		this.tiles = new Jewel[GameBoard.boardWidth][GameBoard.boardHeight];
		this.simulationGrid = new Jewel[GameBoard.boardWidth][GameBoard.boardHeight];
		this.cellFlags = new int[GameBoard.boardWidth][GameBoard.boardHeight];
		this.fillCellFlags(1);
		this.tileFlags = new char[GameBoard.boardWidth][GameBoard.boardHeight];
		this.coverLayer = new char[GameBoard.boardWidth][GameBoard.boardHeight];
		scratchIndexes = new int[GameBoard.boardWidth * GameBoard.boardHeight];
		this.columnBonus = new int[GameBoard.boardWidth];

		int col;
		for (col = 0; col < GameBoard.boardWidth; col++) {
			for (int row = 0; row < GameBoard.boardHeight; row++) {
				this.tiles[col][row] = null;
				this.tileFlags[col][row] = 0;
			}

		}
		this.pieces = new Vector();

		int row;
		for (row = 0; row < GameBoard.boardHeight; row++) {
			for (col = 0; col < GameBoard.boardWidth; col++) {
				placeRandomPiece(col, row);
			}
		}
		GameBoard.swapProgress = 0.0F;

		GameBoard.movesUsed = 0;

		this.selectionLength = 0;
	}

	/**
	 * Spawns a random piece above its cell and lets it fall to the cell centre. Rows 0 to 3 start
	 * 8, 7.5, 7 and 6.5 tiles up, others 6 tiles: with tileSize 60, row 0 starts at 30 - 480 =
	 * -450 and row 5 at 330 - 360 = -30.
	 */
	private void placeRandomPiece(int column, int row) {
		float centerX = column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
		float centerY = row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
		Jewel cgPiece3 = new Jewel();
		float yOffset = 6.0F;
		if (row == 3) {
			yOffset = 6.5F;
		} else if (row == 2) {
			yOffset = 7.0F;
		} else if (row == 1) {
			yOffset = 7.5F;
		} else if (row == 0) {
			yOffset = 8.0F;
		}
		int kind = GameStats.random(GameBoard.colorCount);
		if (GameBoard.forcedSpawnIndex >= 0 && GameBoard.forcedSpawnType > 0 && GameBoard.spawnCount == GameBoard.forcedSpawnIndex) {
			kind = GameBoard.forcedSpawnType;
		}
		// diamond levels: drop a diamond into the top row while diamonds are still owed
		if (!this.isStable && GameBoard.boardType == 5 && countPiecesOfType(14) < 3) {
			int pending = 0;
			for (int c = 0; c < GameBoard.boardWidth; c++) {
				pending += this.columnBonus[c];
			}
			if (pending == 0 && GameBoard.goalCount > GameBoard.goalProgress && countPiecesOfType(14) == 0) {
				pending++;
			}
			// Diamonds spawn only in row 0, and each one spawned takes one from the first column
			// that still owes any.
			if (pending > 0 && row == 0) {
				kind = 14;
				for (int c = 0; c < GameBoard.boardWidth; c++) {
					if (this.columnBonus[c] > 0) {
						this.columnBonus[c]--;
						break;
					}
				}
			}
		}
		cgPiece3.reset(kind, centerX, centerY - yOffset * GameBoard.tileSize);
		cgPiece3.setTargetY(centerY);

		// Diamonds skip the re-roll; any other kind is re-rolled while at least two like pieces on
		// each side in its row or column would complete a line of three, for up to 50 re-rolls
		// before the last kind is kept.
		if (kind != 14) {
			int k;
			// re-roll the kind while it would complete a line of three
			for (k = 0;; k++) {
				int col = cgPiece3.getColumn();
				int pieceRow = cgPiece3.getRow();
				int pieceKind = cgPiece3.getKind();
				int hCount = 0;
				for (int c = col - 1; c >= 0 && this.tiles[c][pieceRow] != null && this.tiles[c][pieceRow].getKind() == pieceKind; c--) {
					hCount++;
				}
				for (int c = col + 1; c < GameBoard.boardWidth && this.tiles[c][pieceRow] != null && this.tiles[c][pieceRow].getKind() == pieceKind; c++) {
					hCount++;
				}
				boolean matched;
				if (hCount >= 2) {
					matched = true;
				} else {
					int vCount = 0;
					for (int r = pieceRow - 1; r >= 0 && this.tiles[col][r] != null && this.tiles[col][r].getKind() == pieceKind; r--) {
						vCount++;
					}
					for (int r = pieceRow + 1; r < GameBoard.boardHeight && this.tiles[col][r] != null && this.tiles[col][r].getKind() == pieceKind; r++) {
						vCount++;
					}
					matched = vCount >= 2;
				}
				if (!matched || k >= 50) {
					break;
				}
				cgPiece3.setKind(GameStats.random(GameBoard.colorCount));
			}
			// The animations are set up again after any re-roll so they match the final kind.
			if (k > 0) {
				cgPiece3.setupAnimations();
			}
		}
		this.pieces.addElement(cgPiece3);
		GameBoard.spawnCount++;
	}

	/**
	 * Writes value into every cell of cellFlags; the array must already be allocated.
	 */
	public final void fillCellFlags(int value) {
		for (int row = 0; row < GameBoard.boardHeight; row++) {
			for (int j = 0; j < GameBoard.boardWidth; j++) {
				this.cellFlags[j][row] = value;

			}
		}
	}

	public final void setCellFlag(int value, int x, int y) {
		this.cellFlags[x][y] = value;
	}

	/**
	 * Places a piece of the given kind and lock count with the same fall-in height as
	 * placeRandomPiece but no re-roll, so level data may start with lines.
	 */
	private void placePiece(int column, int row, int kind, int lockCount) {
		float x = column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
		float y = row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
		Jewel cgPiece = new Jewel();
		float yOffset = 6.0F;
		if (row == 3) {
			yOffset = 6.5F;
		} else if (row == 2) {
			yOffset = 7.0F;
		} else if (row == 1) {
			yOffset = 7.5F;
		} else if (row == 0) {
			yOffset = 8.0F;
		}
		cgPiece.reset(kind, x, y - yOffset * GameBoard.tileSize);
		cgPiece.setTargetY(y);
		cgPiece.setLock(lockCount);
		this.pieces.addElement(cgPiece);
		GameBoard.spawnCount++;
	}
	
	/**
	 * Creates a kind-13 piece directly in its cell with no fall-in and no lock.
	 */
	private void placeBlocker(int column, int row, int kind, int lockCount) {
		float x = column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
		float y = row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
		Jewel cgPiece;
		(cgPiece = new Jewel()).reset(13, x, y);
		cgPiece.setTargetY(y);
		cgPiece.setLock(0);
		this.pieces.addElement(cgPiece);
		GameBoard.spawnCount++;
	}

	/**
	 * One frame of board logic, with delta in milliseconds. Order matters: swap completion, piece
	 * updates, clearing of marked pieces, then, once the board has been quiet for pieceFillDelay,
	 * falling, run search, refill, goal checks and boosters, followed by the drag selection and
	 * the periodic no-move check.
	 */
	public final void update(int delta) {

		this.sinceLastRemoval += delta;
		this.comboTime += delta;

		// A non-empty comboList keeps the renderer's combo timer running; otherwise it restarts
		// from 0.
		if (this.comboList.size() > 0) {
			Renderer.comboTime += delta;
		} else {
			Renderer.comboTime = 0.0F;
		}

		// Swap animation: at delta 16 the progress grows by 7.68 per frame. On the frame after it
		// reaches 180 the swap completes, the slide offsets return to the -1000 sentinel that draw
		// reads as not sliding, one move is spent (never below 0), and comboTime restarts so the
		// search waits a full matchDelay.
		if (GameBoard.swapProgress > 0.0F) {
			if (GameBoard.swapProgress < 180.0F) {
                GameBoard.swapProgress += (480.0F * delta) / 1000.0F;
				if (GameBoard.swapProgress >= 180.0F) {
					GameBoard.swapProgress = 180.0F;
                }
            } else {
				for (int row = 0; row < boardHeight; row++) {
					for (int col = 0; col < GameBoard.boardWidth; col++) {
						if (this.tiles[col][row] != null) {
							this.tiles[col][row].slideX = -1000.0F;
							this.tiles[col][row].slideY = -1000.0F;
						}
					}
				}
				
				if (--GameLogic.goal < 0) {
					GameLogic.goal = 0;
				}

				GameBoard.movesUsed++;
				this.isStable = false;
				this.comboTime = 0;
				Score.bonusScore++;
				
				GameBoard.swapProgress = 0.0F;
			}
		}
		
		// Pieces update before the removal scan so cooldowns count down first.
		int size = this.pieces.size();
		for (int n = 0; n < size; n++) {
			((Jewel) this.pieces.elementAt(n)).update(delta);
		}
		if (this.isBoardIdle()) {
			idleTime += delta;
		} else {
			idleTime = 0;
		}

		// Resolves pieces marked 2 whose cooldown has run out. A locked piece only returns to
		// state 1; any other is scored, applies its effects and is removed.
		for (int row = 0; row < GameBoard.boardHeight; row++) {
			for (int col = 0; col < boardWidth; col++) {
				if (this.tiles[col][row] != null && this.tiles[col][row].state == 2 && this.tiles[col][row].cooldown <= 0) {

					if (this.tiles[col][row].getLock() > 0) {
						this.tiles[col][row].state = 1;
						this.tiles[col][row].cooldown = 0;
					} else {

						if (this.tiles[col][row].getKind() != 13 && this.tiles[col][row].getKind() != 14 && this.tiles[col][row].isSettled() == false) {
							// Effects are placed in screen space: board-local cell centre plus the
							// origin, minus the camera.
							HitEffect.spawn(0, GameBoard.columnCenter(col)
									+ GameBoard.originX - GameLogic.cameraX, GameBoard.rowCenter(row) + GameBoard.originY - GameLogic.cameraY);
						}
						// Pieces of kind 7 or lower score their hits value, 20 when none was set;
						// booster-fired powerups carry 300.
						if (this.tiles[col][row].getKind() <= 7) {
							if (this.tiles[col][row].hits == 0) {
								this.tiles[col][row].hits = 20;
							}

							// Pieces cleared by a blast carry the dirty flag and don't count
							// toward extra powerups.
							if (!this.boosterActive && !this.tiles[col][row].dirty) {
								this.pendingCascades++;
							}
							Score.addScore(this.tiles[col][row].hits);
							this.activateAdjacentBlockers(col, row);
							GameBoard.colorCounts[this.tiles[col][row].getKind()]++;

							if (this.tiles[col][row].isSettled() && this.tiles[col][row].getLock() <= 1) {
								this.tiles[col][row].clearSettled();
							}

							// Outside the booster a powerup fires as soon as it clears; during the
							// booster only after boosterTimer has run out.
							if ((this.tiles[col][row].getPowerupKind() > 0 && !this.boosterActive)
									|| (this.boosterActive && this.boosterTimer <= 0 && this.tiles[col][row].getPowerupKind() > 0)) {
								int powerupKind;
								if ((powerupKind = this.tiles[col][row].getPowerupKind()) == 1) {
									destroyAround(col, row, false);
								} else if (powerupKind == 2) {
									destroyRow(row, false);
								} else if (powerupKind == 3) {
									destroyColumn(col, false);
								} else if (powerupKind == 4) {
									destroyCross(col, row, false);
								} else if (powerupKind == 5) {
									destroyDiagonals(col, row, false);
								}
							}

							if (this.tileFlags[col][row] == 1) {
								this.tileFlags[col][row] = 0;
							}
						}

						if (GameBoard.boardType == 8 && this.tiles[col][row].getKind() == 13) {
							GameBoard.goalProgress++;
						}
						this.removePiece(this.tiles[col][row]);
						this.tiles[col][row] = null;
					}
					// The fill timer restarts even when a locked piece only returned to state 1.
					this.sinceLastRemoval = 0;
				}
			}
		}
		this.removeMarkedPieces();
		// Settling runs only on top-up boards that have had pieceFillDelay of quiet and have
		// nothing moving or marked.
		if (this.sinceLastRemoval > GameBoard.pieceFillDelay && this.isBoardIdle() && this.hasTopUp) {
			// Scans bottom-up from the second-to-last row, so a lower piece is moved before the
			// one above it is considered.
			for (int row = GameBoard.boardHeight - 2; row >= 0; row--) {
				for (int col = 0; col < boardWidth; col++) {

					// Kind 19 and 13 pieces, locked pieces, and diamonds before the first swap
					// never fall.
					boolean blocked = false;
					if (this.tiles[col][row] != null
							&& (this.tiles[col][row].getKind() == 19 || this.tiles[col][row].getKind() == 13)) {
						blocked = true;
					}

					if (this.tiles[col][row] != null && this.tiles[col][row].getLock() > 0) {
						blocked = true;
					}

					if (this.isStable && this.tiles[col][row] != null && this.tiles[col][row].getKind() == 14) {
						blocked = true;
					}

					if (!blocked) {
						boolean canFall = row >= 0 && row <= GameBoard.boardHeight - 2 && this.tiles[col][row + 1] == null;
						if (canFall) {
							dropPiece(col, row);
						}
					}
				}
			}
			// Any fall started here makes the board busy, so the run search waits matchDelay after
			// motion stops.
			if (this.isBoardIdle() == false) {
				this.comboTime = 0;
			}
			
			// Segments collects the runs found by findMatches; the achievement flags are then
			// derived from the span queries, each only once its bonus is open.
			if (this.isBoardIdle() && this.comboTime > GameBoard.matchDelay) {
				
				Segments.clear();
				findMatches();
				Segments.count();
				
				if (this.achievedMatchThree == false) {
					this.achievedMatchThree = Segments.hasSpanAtLeast3() & ((Segments.hasSpanAtLeast4() == false) & CareerData.isBonus0Open());
				}

				if (this.achievedMatchFour == false) {
					this.achievedMatchFour = Segments.hasSpanAtLeast4() & CareerData.isBonus1Open();
				}

				if (this.achievedMatchFive == false) {
					this.achievedMatchFive = Segments.hasCrossing() & CareerData.isBonus2Open();
				}

				if (this.achievedCross == false) {
					this.achievedCross = Segments.hasCornerTouch() & CareerData.isBonus3Open();
				}

				if (this.achievedBomb == false) {
					this.achievedBomb = Segments.hasBlockedPath() & CareerData.isBonus4Open();
				}

				// A crossing, corner or blocked-path result overrides the simpler three and four
				// achievements.
				if ((this.achievedMatchFive | this.achievedCross | this.achievedBomb)) {
					this.achievedMatchThree = false;
					this.achievedMatchFour = false;
				}

			}

			// Empty cells are refilled bottom-up once the run search could have happened.
			if (isBoardIdle() && this.comboTime > GameBoard.matchDelay) {
				for (int row = GameBoard.boardHeight - 1; row >= 0; row--) {
					refillRow(row);
				}
			}
			// Each check returns at once unless the board is idle and of its own type, so at most
			// one goal is evaluated per frame.
			checkDropGoal();

			checkMushroomGoal();

			checkSlimeGoal();

			checkCapturedGoal();

			// Score mode: progress mirrors the score and the level ends once it reaches
			// scoreNeeded.
			if (isBoardIdle() && GameBoard.boardType == 6) {
				GameBoard.goalProgress = Score.score;
				
				if (GameBoard.goalProgress >= GameBoard.goalCount) {
					GameLogic.triggerEnd();
				}
			}

			checkRecipeGoal();

			checkDiamondGoal();


			// The slot-1 booster is applied once, on the first idle frame outside LevelSetup, and
			// spends a life of that slot.
			if (firstMove && !LevelSetup.active && isBoardIdle()) {
				firstMove = false;
				if (GameLogic.slotStates[1] > 0) {
					activateBooster();
					CareerData.decrementLife(1);
				}
			}
			// Every four cascade clears give one powerup, truncated: 9 gives 2, 3 gives none, and
			// the counter resets either way.
			if (this.pendingCascades > 0 && isBoardIdle()) {
				int boosterCount = (int) (this.pendingCascades / 4.0F);
				
				// LevelSetup level 5 places a column powerup at cell (4, 5) instead, if that cell
				// holds an ordinary unlocked piece with no powerup.
				if (LevelSetup.active && LevelSetup.levelId == 5) {
					int row = 5;
					int col = 4;
					int powerupKind = 3;
					
					if (this.tiles[col][row] != null && this.tiles[col][row].getKind() < 7 && this.tiles[col][row].getPowerupKind() == 0 && this.tiles[col][row].state != 2 && this.tiles[col][row].getLock() <= 0) {
                        this.tiles[col][row].createPowerup(powerupKind);
                    }
                } else {
					for (int n = 0; n < boosterCount; n++) {
                        activateBooster();
                    }
				}
				this.pendingCascades = 0;
			}
			if (this.boosterTimer > 0 && isBoardIdle() && this.comboTime > GameBoard.matchDelay) {
				this.boosterTimer -= delta;
			}

			// Bonus phase: every powerup not yet clearing fires with staggered cooldowns of 500,
			// 750, 1000 ms and so on, each worth 300.
			if (this.boosterActive && this.boosterTimer <= 0 && isBoardIdle() && this.comboTime > GameBoard.matchDelay) {
				int fired = 0;
				for (int row = 0; row < boardHeight; row++) {
					for (int col = 0; col < GameBoard.boardWidth; col++) {
						if (this.tiles[col][row] != null && this.tiles[col][row].getPowerupKind() > 0 && this.tiles[col][row].state != 2) {
							this.tiles[col][row].state = 2;
							this.tiles[col][row].cooldown = 500 + fired * 250;
							this.tiles[col][row].hits = 300;
							
							fired++;
						}
					}
				}
				
				// The check is repeated because marking powerups makes the board busy, so leftover
				// moves convert only in a frame that fired nothing. With 7 extra moves the rounds
				// give 3, 3 and 1 powerups; the phase ends after an idle round with no moves left.
				if (this.isBoardIdle()) {
					if (this.extraMoves > 0) {
						
						if (this.extraMoves >= 3) {
							this.extraMoves -= 3;
							for (int n = 0; n < 3; n++) {
								activateBooster();
							}
						} else {
							for (int n = 0; n < this.extraMoves; n++) {
								activateBooster();
							}
							this.extraMoves = 0;
						}
					} else {
						this.boosterActive = false;
					}
				}
			}
		}

		// While moves remain, the drag start (gridX, gridY) and current point (focusX, focusY)
		// become a one-step selection along the dominant axis. With tileSize 60, start (130, 70)
		// gives cell (2, 1) and focus (140, 200) gives (2, 3); the row difference wins, so the end
		// is clamped to (2, 2).
		if (GameLogic.goal > 0) {
			GameBoard.selCol1 = -10;
			GameBoard.selRow1 = -10;
			GameBoard.selCol2 = -10;
			GameBoard.selRow2 = -10;
			// A start at 0 on either axis is ignored, leaving the selection at -10.
			if (GameLogic.gridX > 0 && GameLogic.gridY > 0) {
				int startCol;
				int startRow;
				startCol = (int) GameLogic.gridX / (int) GameBoard.tileSize;
				startRow = (int) GameLogic.gridY / (int) GameBoard.tileSize;
				int endCol;
				int endRow;
				endCol = (int) GameLogic.focusX / (int) GameBoard.tileSize;
				endRow = (int) GameLogic.focusY / (int) GameBoard.tileSize;
				
				// Ties between the axes go to the horizontal branch.
				if (Math.abs(endCol - startCol) < Math.abs(endRow - startRow)) {
					GameBoard.selCol1 = startCol;
					GameBoard.selRow1 = startRow;
					if (startRow < 0) {
						GameBoard.selRow1 = 0;
                    }

					GameBoard.selCol2 = startCol;
					GameBoard.selRow2 = endRow;
					if (GameBoard.selRow2 > GameBoard.selRow1) {
						GameBoard.selRow2 = GameBoard.selRow1 + 1;
                    } else if (GameBoard.selRow2 < GameBoard.selRow1) {
						GameBoard.selRow2 = GameBoard.selRow1 - 1;
                    }
					if (GameBoard.selRow2 > GameBoard.boardHeight - 1) {
						GameBoard.selRow2 = GameBoard.boardHeight - 1;
                    }
                } else {
					GameBoard.selCol1 = startCol;
					if (startCol < 0) {
						GameBoard.selCol1 = 0;
                    }

					GameBoard.selRow1 = startRow;
					GameBoard.selCol2 = endCol;
					if (GameBoard.selCol2 > GameBoard.selCol1) {
						GameBoard.selCol2 = GameBoard.selCol1 + 1;
                    } else if (GameBoard.selCol2 < GameBoard.selCol1) {
                        GameBoard.selCol2 = GameBoard.selCol1 - 1;
                    }

					if (GameBoard.selCol2 > GameBoard.boardWidth - 1) {
						GameBoard.selCol2 = GameBoard.boardWidth - 1;
                    }
					GameBoard.selRow2 = startRow;
				}
				// A valid selection has length 2, or 1 when the drag hasn't left the start cell.
				if (this.isSelectionValid()) {
					this.selectionLength = (GameBoard.selCol1 == GameBoard.selCol2 ? Math.abs(GameBoard.selRow2 - GameBoard.selRow1) : Math.abs(GameBoard.selCol2 - GameBoard.selCol1)) + 1;
                } else {
					this.selectionLength = 0;
				}
			}
		}

		// Once 330 ms pass, the first idle frame runs the no-move check and restarts the timer;
		// while pieces move the timer keeps growing.
		this.elapsedTime += delta;
		if (elapsedTime > 330) {
			if (isBoardIdle())
			{
				this.elapsedTime = 0;
				if (hasPossibleMove() == false) {
					this.stallCount++;
					if (this.stallCount >= 3) {
						if (SceneManager.getCurrentScreen() != null) {
							SceneManager.getCurrentScreen().onMessage(2020);
						}
					}
				} else {
					this.stallCount = 0;
					if (SceneManager.getCurrentScreen() != null) {
						SceneManager.getCurrentScreen().onMessage(2021);
					}
				}
			}
		}
	}

	/**
	 * Board-local pixel position of a cell's left edge; the origin is not added.
	 */
	public static float columnToPixel(int column) {
		return (column * GameBoard.tileSize);
	}

	public static float rowToPixel(int row) {
		return (row * GameBoard.tileSize);
	}

	/**
	 * Board-local centre of a cell, e.g. column 2 with tileSize 60 gives 150.
	 */
	private static float columnCenter(int column) {
		return ((column + 0.5f) * GameBoard.tileSize);
	}

	private static float rowCenter(int row) {
		return ((row + 0.5f) * GameBoard.tileSize);
	}

	/**
	 * Returns -3 outside the board, -2 for an empty cell, -1 for a piece not at rest, otherwise
	 * its kind; the negative codes never equal a kind, so runs stop at them.
	 */
	private int pieceTypeAt(int column, int row) {
		if (column < 0 || (column > boardWidth - 1) || row < 0 || (row > boardHeight - 1)) {
			return -3;
        }
		if (this.tiles[column][row] == null) {
			return -2;
        }
		if (this.tiles[column][row].isAtRest() == false) {
			return -1;
        }
		return this.tiles[column][row].getKind();
	}

	/**
	 * Same tests as pieceTypeAt, but any of the three cases returns null.
	 */
	private Jewel pieceAt(int column, int row) {
		if (column < 0 || (column > boardWidth - 1) || row < 0 || (row > boardHeight - 1)) {
			return null;
		}
		if (this.tiles[column][row] == null) {
			return null;
		}
		if (this.tiles[column][row].isAtRest() == false) {
			return null;
		}
		return this.tiles[column][row];
	}

	/**
	 * Marks kind-13 pieces for clearing in the four orthogonal neighbours; the test skips the
	 * diagonal corners of the 3x3 loop.
	 */
	private void activateAdjacentBlockers(int col, int row) {
		int i;
		for (i = col - 1; i <= col + 1; i++) {
			for (int j = row - 1; j <= row + 1; j++) {
				if ((i < 0 || j < 0 || i >= boardWidth || j >= boardHeight || (i != col && j != row))) {
				} else if (this.tiles[i][j] != null && this.tiles[i][j].getKind() == 13) {
					this.tiles[i][j].state = 2;
                }
            }
        }
	}

	/**
	 * Marks every piece in a square of side 2 * blastRadius + 1 around the cell, clipped to the
	 * board and skipping kinds 19 and 14; dirty keeps these clears out of pendingCascades.
	 */
	private void destroyAround(int col, int row, boolean flag) {
		int col2 = col - GameBoard.blastRadius;

		while (col2 <= col + GameBoard.blastRadius) {
			for ( int row2 = row - GameBoard.blastRadius; row2 <= row + GameBoard.blastRadius; row2++) {
				if (col2 < 0 || row2 < 0 || col2 >= GameBoard.boardWidth || row2 >= GameBoard.boardHeight || this.tiles[col2][row2] == null || this.tiles[col2][row2].getKind() == 19
						|| this.tiles[col2][row2].getKind() == 14) {
				} else {
					this.tiles[col2][row2].state = 2;
					this.tiles[col2][row2].dirty = true;
				}
			}

			col2++;
		}
	}

	/**
	 * Marks the whole row except kinds 19 and 14; the flag argument is not read.
	 */
	private void destroyRow(int row, boolean flag) {
		for ( int col = 0; col < GameBoard.boardWidth; col++) {
			if (this.tiles[col][row] != null && this.tiles[col][row].getKind() != 19
					&& this.tiles[col][row].getKind() != 14) {
				this.tiles[col][row].state = 2;
				this.tiles[col][row].dirty = true;
			}
		}
	}

	private void destroyColumn(int col, boolean flag) {
		for ( int row = 0; row < GameBoard.boardHeight; row++) {
			if (this.tiles[col][row] != null && this.tiles[col][row].getKind() != 19
					&& this.tiles[col][row].getKind() != 14) {
				this.tiles[col][row].state = 2;
				this.tiles[col][row].dirty = true;
			}
		}
	}

	/**
	 * Marks the full row and column through the cell, skipping kinds 19 and 14.
	 */
	private void destroyCross(int col, int row, boolean flag) {
		for ( int col2 = 0; col2 < GameBoard.boardWidth; col2++) {
			if (this.tiles[col2][row] != null && this.tiles[col2][row].getKind() != 19 && this.tiles[col2][row].getKind() != 14) {
				this.tiles[col2][row].state = 2;
				this.tiles[col2][row].dirty = true;
			}
		}
		for ( int row2 = 0; row2 < GameBoard.boardHeight; row2++) {
			if (this.tiles[col][row2] != null && this.tiles[col][row2].getKind() != 19 && this.tiles[col][row2].getKind() != 14) {
				this.tiles[col][row2].state = 2;
				this.tiles[col][row2].dirty = true;
			}
		}
	}

	/**
	 * Marks up to five cells along each of the four diagonals, leaving the centre cell itself
	 * unmarked.
	 */
	private void destroyDiagonals(int col, int row, boolean flag) {
		for ( int i = 1; i < 6; i++) {
			if (col - i >= 0 && row - i >= 0 && this.tiles[col - i][row - i] != null
					&& this.tiles[col - i][row - i].getKind() != 19 && this.tiles[col - i][row - i].getKind() != 14) {
				this.tiles[col - i][row - i].state = 2;
				this.tiles[col - i][row - i].dirty = true;
			}
			if (col - i >= 0 && row + i < GameBoard.boardHeight && this.tiles[col - i][row + i] != null
					&& this.tiles[col - i][row + i].getKind() != 19 && this.tiles[col - i][row + i].getKind() != 14) {
				this.tiles[col - i][row + i].state = 2;
				this.tiles[col - i][row + i].dirty = true;
			}
			if (col + i < GameBoard.boardWidth && row - i >= 0 && this.tiles[col + i][row - i] != null
					&& this.tiles[col + i][row - i].getKind() != 19 && this.tiles[col + i][row - i].getKind() != 14) {
				this.tiles[col + i][row - i].state = 2;
				this.tiles[col + i][row - i].dirty = true;
			}
			if (col + i < GameBoard.boardWidth && row + i < GameBoard.boardHeight && this.tiles[col + i][row + i] != null
					&& this.tiles[col + i][row + i].getKind() != 19 && this.tiles[col + i][row + i].getKind() != 14) {
				this.tiles[col + i][row + i].state = 2;
				this.tiles[col + i][row + i].dirty = true;
			}
		}
	}

	/**
	 * Marks every piece of the kind, locked ones included, without dirty, so these clears count
	 * toward cascades; locked pieces only go back to state 1 in update.
	 */
	private void destroyAllOfType(int type) {
		for ( int col = 0; col < GameBoard.boardWidth; col++) {
			for ( int row = 0; row < GameBoard.boardHeight; row++) {
				if (this.tiles[col][row] != null && this.tiles[col][row].getKind() == type) {
					this.tiles[col][row].state = 2;
                }
            }
		}
	}

	/**
	 * Clears 7 random pieces, or 15 when GameLogic.hasSlotAtThree(3) holds. The candidate list is
	 * rebuilt each round from pieces not yet marked, so no piece is picked twice and the loop
	 * stops early once none remain.
	 */
	private void destroyRandomPieces() {
		int maxCount = 7;

		if (GameLogic.hasSlotAtThree(3)) {
			maxCount = 15;
        }

		System.out.println(new StringBuffer().append("RANDOMER!: ").append(maxCount).toString());

		for (int i = 0; i < maxCount; i++) {
			int count = 0;
			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				for ( int row = 0; row < GameBoard.boardHeight; row++) {
					if (this.tiles[col][row] != null && this.tiles[col][row].state != 2 && this.tiles[col][row].getKind() != 19) {
						GameBoard.scratchIndexes[count] = row * GameBoard.boardWidth + col;
						count++;
					}
                }
            }

			if (count <= 0) {
				break;
            }
            
			// Indexes unpack as column = index % width and row = index / width: with width 8,
			// index 43 is column 3, row 5.
			int index = GameStats.random(count);
            int col = GameBoard.scratchIndexes[index] % GameBoard.boardWidth;
            int row = GameBoard.scratchIndexes[index] / GameBoard.boardWidth;
			this.tiles[col][row].state = 2;
		}
	}

	/**
	 * Removes pieces in state 3 without score, effects or colour counts; locked ones revert to
	 * state 1 instead. If any were handled, every row is refilled bottom-up.
	 */
	private void removeMarkedPieces() {
		boolean processedAny = false;

		for ( int row = 0; row < GameBoard.boardHeight; row++) {

			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tiles[col][row] != null && this.tiles[col][row].state == 3 && this.tiles[col][row].cooldown <= 0) {
					processedAny = true;

					if (this.tiles[col][row].getLock() > 0) {
						this.tiles[col][row].state = 1;
						this.tiles[col][row].cooldown = 0;
					} else {

						if (this.tiles[col][row].getKind() <= 7 && this.tiles[col][row].isSettled() && this.tiles[col][row].getLock() <= 1) {
							this.tiles[col][row].clearSettled();
                        }
						removePiece(this.tiles[col][row]);
						this.tiles[col][row] = null;
					}
					this.sinceLastRemoval = 0;
				}
			}
		}

		if (processedAny) {
			for ( int row = GameBoard.boardHeight - 1; row >= 0; row--) {
				refillRow(row);
            }
        }
	}

	/**
	 * Kinds 12 to 19 never form runs; negative codes pass this test, so callers also check kind >=
	 * 0.
	 */
	private static boolean isMatchable(int kind) {
		return !(kind == 12 || kind == 13 || (kind >= 14 && kind <= 18) || kind == 19);
	}

	/**
	 * The board is idle only when GameLogic.totalSteps is not negative, no swap is running and no
	 * piece is moving or marked 2 or 3. The cached busy tile is tested first, and the cache is
	 * cleared once a full scan finds nothing.
	 */
	public final boolean isBoardIdle() {
		if (GameLogic.totalSteps < 0) {
			return false;
        }
		if (GameBoard.swapProgress > 0) {
			return false;
        }
		
		if (this.lastBusyTile != null && this.lastBusyTile.visible) {
			if ((this.lastBusyTile.isIdle() == false || this.lastBusyTile.state == 2 || this.lastBusyTile.state == 3)) {
				return false;
            }
        }

		for ( int row = 0; row < GameBoard.boardHeight; row++) {
			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tiles[col][row] != null) {
					if ((this.tiles[col][row].isIdle() == false || this.tiles[col][row].state == 2 || this.tiles[col][row].state == 3)) {
						this.lastBusyTile = this.tiles[col][row];
						return false;
					}
				}
			}
		}

		this.lastBusyTile = null;

		return true;
	}

	/**
	 * Marks runs of three or more for clearing and fires the specials inside them. Every ordinary
	 * piece is first reset to state 1, then each cell is tried as the start of a horizontal and a
	 * vertical run, and finally locked pieces in runs lose locks.
	 */
	private void findMatches() {
		if (this.isBoardIdle() == false) {
			return;
		}
		for ( int row = 0; row < GameBoard.boardHeight; row++) {
			for ( int col = 0; col < GameBoard.boardWidth; col++) {

				if (this.tiles[col][row] != null) {
					int kind;
					if ((kind = this.tiles[col][row].getKind()) != 13 && kind != 14 && kind != 15 && kind != 16
							&& kind != 17 && kind != 18) {
						this.tiles[col][row].state = 1;
                    }
                }
            }
		}

		this.matchedPieces.removeAllElements();
		
		for (int row = 0; row < GameBoard.boardHeight; row++) {
			for (int col = 0; col < GameBoard.boardWidth; col++) {
				// horizontal run starting at this cell
				int aroundCol = -1;
				int aroundRow = -1;
				int crossCol = -1;
				int crossRow = -1;
				int diagonalCol = -1;
				int diagonalRow = -1;
				int colorKind = -1;
				int randomCount = -1;
				int length = 0;
				int kind;
				if (isMatchable(kind = this.pieceTypeAt(col, row))) {

					// Kinds from colorCount up to 11 at the start of a run take the kind of the
					// following cells: with colorCount 6, kinds [8, 3, 3, 3] read as a run of 3
					// and all four cells clear.
					if (kind >= colorCount && kind < 12 && (kind = this.pieceTypeAt(col + 1, row)) >= colorCount && kind < 12) {
						kind = this.pieceTypeAt(col + 2, row);
                    }

					if (kind >= 0) {
						int next;
						// length counts the cells after the start, capped at 9, so length 2
						// already means three in a row.
						for (int step = 1; step < 10 && (next = this.pieceTypeAt(col + step, row)) == kind && isMatchable(next); step++) {
							length++;
						}
						if (length >= 2) {

							// A run of five or more cells sets achievedMatchFour; a run of exactly
							// four sets achievedMatchThree.
							if (length >= 4 & CareerData.isBonus1Open()) {
								this.achievedMatchFour = true;
								this.achievedMatchThree = false;
							} else if (length == 3 & CareerData.isBonus0Open()) {
								this.achievedMatchThree = true;
                            }

							// Horizontal runs are recorded with type 1, the row and the first and
							// last column; vertical runs use type 0, the column and the row span.
							Segments.add(1, row, col, col + length);
							
							// Unlocked pieces are marked for clearing; locked ones are collected
							// once for the lock pass below.
							for (int k = 0; k <= length; k++) {
								Jewel piece = this.tiles[col + k][row];
								if (piece.getLock() <= 0) {
									piece.state = 2;
								} else if (this.matchedPieces.contains(piece) == false) {
									this.matchedPieces.addElement(piece);
								}
								
								// The last special of each kind in the run wins; a colour bomb
								// takes the kind of the next cell, else the previous one, and a
								// random blast triggers destroyRandomPieces.
								if (piece.getKind() == Jewel.bombKind) {
									aroundCol = col + k;
                                    aroundRow = row;
                                } else if (piece.getKind() == Jewel.crossKind) {
                                    crossCol = col + k;
                                    crossRow = row;
                                } else if (piece.getKind() == Jewel.diagonalKind) {
                                    diagonalCol = col + k;
                                    diagonalRow = row;
                                } else if (piece.getKind() == Jewel.colorBombKind) {
									if (col + k < GameBoard.boardWidth - 1 && this.tiles[col + k + 1][row] != null) {
										colorKind = this.tiles[col + k + 1][row].getKind();
                                    } else if (col + k - 1 >= 0 && this.tiles[col + k - 1][row] != null) {
										colorKind = this.tiles[col + k - 1][row].getKind();
                                    }
                                } else if (piece.getKind() == Jewel.randomBlastKind) {
									randomCount = 7;
                                }
                            }
                        }
                    }

					// Specials fire only after the whole run has been marked.
					if (aroundCol >= 0 && aroundRow >= 0) {
						destroyAround(aroundCol, aroundRow, false);
                    }
					if (crossCol >= 0 && crossRow >= 0) {
						destroyCross(crossCol, crossRow, false);
                    }
					if (diagonalCol >= 0 && diagonalRow >= 0) {
						destroyDiagonals(diagonalCol, diagonalRow, false);
                    }
					if (colorKind >= 0) {
						destroyAllOfType(colorKind);
                    }
					if (randomCount >= 0) {
						destroyRandomPieces();
                    }
                }

				// vertical run starting at this cell
				aroundCol = -1;
				aroundRow = -1;
				crossCol = -1;
				crossRow = -1;
				diagonalCol = -1;
				diagonalRow = -1;
				colorKind = -1;
				randomCount = -1;
				length = 0;
				if (isMatchable(kind = this.pieceTypeAt(col, row))) {
					if (kind >= colorCount && kind < 12 && (kind = this.pieceTypeAt(col, row + 1)) >= colorCount && kind < 12) {
						kind = this.pieceTypeAt(col, row + 2);
                    }

					if (kind >= 0) {
						int next;
						for (int step = 1; step < 10 && (next = this.pieceTypeAt(col, row + step)) == kind && isMatchable(next); step++) {
							length++;
						}
						if (length >= 2) {

							if (length >= 4 & CareerData.isBonus1Open()) {
								this.achievedMatchFour = true;
								this.achievedMatchThree = false;
							} else if (length == 3 & CareerData.isBonus0Open()) {
								this.achievedMatchThree = true;
							}

							Segments.add(0, col, row, row + length);

							for (int k = 0; k <= length; k++) {
								Jewel piece = this.tiles[col][row + k];
								if (piece.getLock() <= 0) {
									piece.state = 2;
								} else if (this.matchedPieces.contains(piece) == false) {
									this.matchedPieces.addElement(piece);
								}
								if (piece.getKind() == Jewel.bombKind) {
									aroundCol = col;
									aroundRow = row + k;
								} else if (piece.getKind() == Jewel.crossKind) {
									crossCol = col;
									crossRow = row + k;
								} else if (piece.getKind() == Jewel.diagonalKind) {
									diagonalCol = col;
									diagonalRow = row + k;
								} else if (piece.getKind() == Jewel.colorBombKind) {
									if (row + k < GameBoard.boardHeight - 1 && this.tiles[col][row + k + 1] != null) {
										colorKind = this.tiles[col][row + k + 1].getKind();
									} else if (row + k - 1 >= 0 && this.tiles[col][row + k - 1] != null) {
										colorKind = this.tiles[col][row + k - 1].getKind();
									}
								} else if (piece.getKind() == Jewel.randomBlastKind) {
									randomCount = 7;
								}
							}
						}
					}

					if (aroundCol >= 0 && aroundRow >= 0) {
						destroyAround(aroundCol, aroundRow, false);
					}
					if (crossCol >= 0 && crossRow >= 0) {
						destroyCross(crossCol, crossRow, false);
					}
					if (diagonalCol >= 0 && diagonalRow >= 0) {
						destroyDiagonals(diagonalCol, diagonalRow, false);
					}
					if (colorKind >= 0) {
						destroyAllOfType(colorKind);
					}
					if (randomCount >= 0) {
						destroyRandomPieces();
					}
				}
			}
		}
		
		// locked pieces lose one lock per connected cleared piece of their kind
		for (int m = 0; m < this.matchedPieces.size(); m++) {
			Jewel root = (Jewel) this.matchedPieces.elementAt(m);
			int clearedNeighbours = 0;
			for (int row = 0; row < GameBoard.boardHeight; row++) {
				for (int col = 0; col < GameBoard.boardWidth; col++) {
					if (this.tiles[col][row] != null) {
						this.tiles[col][row].selected = false;
					}
				}
			}
			
			Vector collectedNeighbours = new Vector();
			collectedNeighbours.addElement(root);

			for (int n = 0; n < collectedNeighbours.size(); n++) {
				Jewel current = (Jewel) collectedNeighbours.elementAt(n);
				int col = current.getColumn();
				int row = current.getRow();

				for (int c = col - 1; c >= 0 && this.tiles[c][row] != null && !this.tiles[c][row].selected
						&& this.tiles[c][row].getKind() == root.getKind() && this.tiles[c][row].state == 2; c--) {
					clearedNeighbours++;
					this.tiles[c][row].selected = true;
					collectedNeighbours.addElement(this.tiles[c][row]);
				}

				for (int c = col + 1; c < GameBoard.boardWidth && this.tiles[c][row] != null && !this.tiles[c][row].selected
						&& this.tiles[c][row].getKind() == root.getKind() && this.tiles[c][row].state == 2; c++) {
					clearedNeighbours++;
					this.tiles[c][row].selected = true;
					collectedNeighbours.addElement(this.tiles[c][row]);
				}

				for (int r = row - 1; r >= 0 && this.tiles[col][r] != null && !this.tiles[col][r].selected
						&& this.tiles[col][r].getKind() == root.getKind() && this.tiles[col][r].state == 2; r--) {
					clearedNeighbours++;
					this.tiles[col][r].selected = true;
					collectedNeighbours.addElement(this.tiles[col][r]);
				}

				for (int r = row + 1; r < GameBoard.boardHeight && this.tiles[col][r] != null && !this.tiles[col][r].selected
						&& this.tiles[col][r].getKind() == root.getKind() && this.tiles[col][r].state == 2; r++) {
					clearedNeighbours++;
					this.tiles[col][r].selected = true;
					collectedNeighbours.addElement(this.tiles[col][r]);
				}
			}

			root.setLock(Math.max(0, root.getLock() - clearedNeighbours));

			if (root.getLock() <= 0) {
				root.state = 2;
			}
		}

		// Kinds 15 to 18 resting in the bottom row are cleared in the same pass.
		collectBottomRow();
	}

	/**
	 * Moves an at-rest piece down through the empty cells directly below it to the lowest one; its
	 * old cell is emptied here and its new place is given through setPosition.
	 */
	private void dropPiece(int col, int row) {
		if (this.tiles[col][row] != null && this.tiles[col][row].isAtRest() && row < GameBoard.boardHeight - 1) {
			int newRow = row;
			for ( int rr = row + 1; rr < GameBoard.boardHeight && this.tiles[col][rr] == null; rr++) {
				newRow = rr;
			}

			if (newRow != row) {
				Jewel cgPiece = this.tiles[col][row];
				this.tiles[col][row] = null;
				cgPiece.setPosition(GameBoard.columnToPixel(col) + GameBoard.tileSize / 2.0F, GameBoard.rowToPixel(newRow) + GameBoard.tileSize / 2.0F);
			}
		}
	}

	/**
	 * Spawns a random piece for every empty cell in the row and returns how many were spawned.
	 */
	private int refillRow(int row) {
		int count = 0;
		for ( int col = 0; col < GameBoard.boardWidth; col++) {
			if (this.tiles[col][row] == null) {
				count++;
				placeRandomPiece(col, row);
			}
		}
		return count;
	}

	/**
	 * Releases the piece and drops it from the update and draw list; null is ignored.
	 */
	private void removePiece(Jewel piece) {
		if (piece != null) {
			piece.release();
			this.pieces.removeElement(piece);
		}
	}

	/**
	 * Releases every piece still in the grid, but leaves tiles and the pieces list as they are.
	 */
	public final void disposePieces() {
		for ( int row = 0; row < GameBoard.boardHeight; row++) {
			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tiles[col][row] != null) {
					this.tiles[col][row].release();
                }
            }
		}
	}

	/**
	 * Board type 9: progress is goalCount minus the kind-13 pieces left, and the level ends when
	 * none remain.
	 */
	private void checkMushroomGoal() {
		if (this.isBoardIdle() == false) {
			return;
		}
		if (GameBoard.boardType != 9) {
			return;
		}
		boolean goalMet = true;
		int count = 0;
		int row = 0;

		while (row < GameBoard.boardHeight) {

			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tiles[col][row] != null && this.tiles[col][row].getKind() == 13) {
					goalMet = false;
					count++;
				}
			}
			row++;
		}

		GameBoard.goalProgress = GameBoard.goalCount - count;

		if (goalMet) {
			GameLogic.triggerEnd();
		}
	}

	/**
	 * Board type 8. Nothing happens while a kind-13 piece sits in the top row. When 3 or fewer
	 * remain and more are still owed, the board shifts up one row: row 0 is removed, every other
	 * piece targets the row above, and the missing pieces appear in the bottom row.
	 */
	private void checkDropGoal() {
		if (this.isBoardIdle() == false) {
			return;
		}
		if (GameBoard.boardType != 8) {
			return;
		}
		for ( int col = 0; col < GameBoard.boardWidth; col++) {
			if (this.tiles[col][0] != null && this.tiles[col][0].getKind() == 13) {
				return;
            }
        }
		boolean shiftUp = false;

		int remaining = 0;

		if ((remaining = countPiecesOfType(13)) <= 3 && GameBoard.goalCount - GameBoard.goalProgress - remaining > 0) {
			shiftUp = true;
        }

		if (shiftUp) {
			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tiles[col][0] != null) {
					removePiece(this.tiles[col][0]);
					this.tiles[col][0] = null;
				}
			}
			
			for ( int row = 1; row < GameBoard.boardHeight; row++) {
				for ( int col = 0; col < GameBoard.boardWidth; col++) {
					if (this.tiles[col][row] != null) {
						Jewel cgPiece = this.tiles[col][row];
						this.tiles[col][row] = null;
						cgPiece.setTargetY((row - 1) * GameBoard.tileSize + GameBoard.tileSize / 2.0F);
					}
				}
            }

			int missing;
			// Owed pieces fill the whole bottom row if they reach the width, otherwise that many
			// distinct random columns: goal 10, progress 5 and 2 left gives 3 columns.
			if ((missing = GameBoard.goalCount - GameBoard.goalProgress - remaining) > 0) {
				if (missing >= GameBoard.boardWidth) {
					for ( int col = 0; col < GameBoard.boardWidth; col++) {
                        placeBlocker(col, GameBoard.boardHeight - 1, 13, 0);
                    }
                } else {
					boolean[] usedCols = new boolean[GameBoard.boardWidth];

					for (int col = 0; col < GameBoard.boardWidth; col++) {
						usedCols[col] = false;
					}
					int placed = 0;

					while (placed < missing) {
						int col = GameStats.random(GameBoard.boardWidth);

						if (!usedCols[col]) {
							usedCols[col] = true;
							placed++;

                            placeBlocker(col, GameBoard.boardHeight - 1, 13, 0);
						}
					}
				}
			}
		}

		if (GameBoard.goalProgress >= GameBoard.goalCount) {
			GameLogic.triggerEnd();
		}
	}

	/**
	 * Board type 3: progress is goalCount minus the cells still flagged 1, and the level ends when
	 * none are left.
	 */
	private void checkSlimeGoal() {
		if (this.isBoardIdle() == false) {
			return;
		}
		if (GameBoard.boardType != 3) {
			return;
		}
		boolean goalMet = true;
		int count = 0;
		int row = 0;

		while (row < GameBoard.boardHeight) {

			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tileFlags[col][row] == 1) {
					goalMet = false;
					count++;
				}
			}
			row++;
		}

		GameBoard.goalProgress = GameBoard.goalCount - count;

		if (goalMet) {
			GameLogic.triggerEnd();
		}
	}

	/**
	 * Board type 4: progress is goalCount minus the locked pieces left, and the level ends when
	 * none are left.
	 */
	private void checkCapturedGoal() {
		if (this.isBoardIdle() == false) {
			return;
		}
		if (GameBoard.boardType != 4) {
			return;
		}
		boolean goalMet = true;
		int count = 0;
		int row = 0;
		while (row < GameBoard.boardHeight) {

			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tiles[col][row] != null && this.tiles[col][row].getLock() > 0) {
					goalMet = false;
					count++;
				}
			}
			row++;
		}

		GameBoard.goalProgress = GameBoard.goalCount - count;

		if (goalMet) {
			GameLogic.triggerEnd();
		}
	}

	/**
	 * Board type 5: a diamond in the bottom row, or resting directly above a kind-19 cell, is
	 * collected with a 300 ms cooldown and one point of progress. The state check keeps it from
	 * counting twice while it waits.
	 */
	private void checkDiamondGoal() {
		if (this.isBoardIdle() == false) {
			return;
		}
		if (GameBoard.boardType != 5) {
			return;
		}
		for ( int row = 0; row < GameBoard.boardHeight; row++) {
			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				// The bottom-row test comes first so tiles[col][row + 1] is never read past the
				// last row.
				if (row == GameBoard.boardHeight - 1 || this.tiles[col][row + 1] != null && this.tiles[col][row + 1].getKind() == 19) {
					if (this.tiles[col][row] != null && this.tiles[col][row].getKind() == 14 && this.tiles[col][row].state != 2) {
						this.tiles[col][row].state = 2;
						this.tiles[col][row].cooldown = 300;

						GameBoard.goalProgress++;
					}
				}
			}
        }

		if (GameBoard.goalProgress >= GameBoard.goalCount) {
			GameLogic.triggerEnd();
		}
	}

	/**
	 * Board type 7: progress sums each colour's clears capped at its goal, so a goal of 10 with 14
	 * cleared adds 10. The level ends when every colour reaches its goal, and colours with goal 0
	 * always pass.
	 */
	private void checkRecipeGoal() {
		if (this.isBoardIdle() == false) {
			return;
		}
		if (GameBoard.boardType != 7) {
			return;
		}
		GameBoard.goalProgress = 0;
		boolean goalMet = true;
		for ( int color = 0; color < 7; color++) {
			if (GameBoard.colorCounts[color] < GameBoard.colorGoals[color]) {
				goalMet = false;
            }
			if (GameBoard.colorCounts[color] <= GameBoard.colorGoals[color]) {
				GameBoard.goalProgress += GameBoard.colorCounts[color];
            } else {
				GameBoard.goalProgress += GameBoard.colorGoals[color];
            }
        }
		
		if (goalMet) {
			GameLogic.triggerEnd();
		}
	}

	/**
	 * Kinds 15 to 18 that reach the bottom row are marked for clearing; diamonds are left to
	 * checkDiamondGoal.
	 */
	private void collectBottomRow() {
		if (this.isBoardIdle() == false) {
			return;
		}
		for ( int col = 0; col < GameBoard.boardWidth; col++) {
			if (this.tiles[col][GameBoard.boardHeight - 1] != null && this.tiles[col][GameBoard.boardHeight - 1].getKind() >= 14
					&& this.tiles[col][GameBoard.boardHeight - 1].getKind() <= 18
					&& this.tiles[col][GameBoard.boardHeight - 1].getKind() != 14) {
				this.tiles[col][GameBoard.boardHeight - 1].state = 2;
            }
        }
	}

	/**
	 * Draws back to front: borders, flagged cell backgrounds and cover overlays, then resting
	 * plain pieces, resting powerups above them, sliding pieces above all, and finally the
	 * selection arrow. Positions are board-local cell centres.
	 */
	public final void draw() {
		BorderTile.renderAll();

		int row;
		int col;
		for (row = 0; row < GameBoard.boardHeight; row++) {
			for (col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tileFlags[col][row] == 1) {
					Renderer.drawBackground(GameBoard.columnCenter(col), GameBoard.rowCenter(row));
				}

			}
		}
		int sz = this.pieces.size();
		for (row = 0; row < GameBoard.boardHeight; row++) {
			for (col = 0; col < GameBoard.boardWidth; col++) {
				if (this.coverLayer[col][row] == 1 || this.coverLayer[col][row] == 2) {
					Renderer.drawToDestroy(GameBoard.columnCenter(col), GameBoard.rowCenter(row));
				}
			}
		}
		
		for ( int i3 = 0; i3 < sz; i3++) {
			if (((Jewel) this.pieces.elementAt(i3)).getPowerupKind() == 0 && ((Jewel) this.pieces.elementAt(i3)).slideX == -1000.0F && ((Jewel) this.pieces.elementAt(i3)).slideY == -1000.0F) {
				((Jewel) this.pieces.elementAt(i3)).draw();
            }
		}
		
		for ( int i3 = 0; i3 < sz; i3++) {
			if (((Jewel) this.pieces.elementAt(i3)).getPowerupKind() > 0 && ((Jewel) this.pieces.elementAt(i3)).slideX == -1000.0F && ((Jewel) this.pieces.elementAt(i3)).slideY == -1000.0F) {
                ((Jewel) this.pieces.elementAt(i3)).draw();
            }
        }

		
		for ( int i3 = 0; i3 < sz; i3++) {
			if ((((Jewel) this.pieces.elementAt(i3)).slideX != -1000.0F || ((Jewel) this.pieces.elementAt(i3)).slideY != -1000.0F)) {
				((Jewel) this.pieces.elementAt(i3)).draw();
            }
        }
		
		// The arrow starts at the first cell with a signed length of one step, vertical when both
		// cells share a column.
		if (this.isSelectionValid() && GameBoard.selCol1 >= 0 && GameBoard.selRow1 >= 0 && GameBoard.selCol2 >= 0 && GameBoard.selRow2 >= 0) {
            if (GameBoard.selCol1 == GameBoard.selCol2) {

				Renderer.drawArrow(GameBoard.columnCenter(GameBoard.selCol1), GameBoard.rowCenter(GameBoard.selRow1), GameBoard.selRow2 - GameBoard.selRow1, false);
			} else {

				Renderer.drawArrow(GameBoard.columnCenter(GameBoard.selCol1), GameBoard.rowCenter(GameBoard.selRow1), GameBoard.selCol2 - GameBoard.selCol1, true);
			}
		}
	}

	/**
	 * A selection is valid only when every cell between the two ends holds a piece that is not
	 * kind kindLimit, 19 or 13 to 18 and, when at rest, has no tile value 2 or 3; any negative
	 * coordinate makes it invalid.
	 */
	private boolean isSelectionValid() {

		if (GameBoard.selCol1 < 0 || GameBoard.selRow1 < 0 || GameBoard.selCol2 < 0 || GameBoard.selRow2 < 0)

			return false;
		int row;
		int col;
		if (GameBoard.selCol1 == GameBoard.selCol2) {

			if (GameBoard.selRow2 >= GameBoard.selRow1) {

				for ( row = GameBoard.selRow1; row <= GameBoard.selRow2; row++) {
					Jewel c = pieceAt(GameBoard.selCol1, row);
					if (c != null && (c.getTile() == 2 || c.getTile() == 3) || (this.tiles[GameBoard.selCol1][row] == null || this.tiles[GameBoard.selCol1][row].getKind() == Jewel.kindLimit || this.tiles[GameBoard.selCol1][row].getKind() == 19 || this.tiles[GameBoard.selCol1][row].getKind() == 13 || this.tiles[GameBoard.selCol1][row].getKind() == 14 || this.tiles[GameBoard.selCol1][row].getKind() == 15 || this.tiles[GameBoard.selCol1][row].getKind() == 16 || this.tiles[GameBoard.selCol1][row].getKind() == 17 || this.tiles[GameBoard.selCol1][row].getKind() == 18)) {

						return false;
					}
				}
			} else {

				for ( row = GameBoard.selRow2; row <= GameBoard.selRow1; row++) {
					Jewel c = pieceAt(GameBoard.selCol1, row);
					if (c != null && (c.getTile() == 2 || c.getTile() == 3) || (this.tiles[GameBoard.selCol1][row] == null || this.tiles[GameBoard.selCol1][row].getKind() == Jewel.kindLimit || this.tiles[GameBoard.selCol1][row].getKind() == 19 || this.tiles[GameBoard.selCol1][row].getKind() == 13 || this.tiles[GameBoard.selCol1][row].getKind() == 14 || this.tiles[GameBoard.selCol1][row].getKind() == 15 || this.tiles[GameBoard.selCol1][row].getKind() == 16 || this.tiles[GameBoard.selCol1][row].getKind() == 17 || this.tiles[GameBoard.selCol1][row].getKind() == 18)) {

						return false;
					}
				}
			}

		} else if (GameBoard.selCol2 >= GameBoard.selCol1) {

			for ( col = GameBoard.selCol1; col <= GameBoard.selCol2; col++) {
				Jewel c = pieceAt(col, GameBoard.selRow1);
				if (c != null && (c.getTile() == 2 || c.getTile() == 3) || (this.tiles[col][GameBoard.selRow1] == null || this.tiles[col][GameBoard.selRow1].getKind() == Jewel.kindLimit || this.tiles[col][GameBoard.selRow1].getKind() == 19 || this.tiles[col][GameBoard.selRow1].getKind() == 13 || this.tiles[col][GameBoard.selRow1].getKind() == 14 || this.tiles[col][GameBoard.selRow1].getKind() == 15 || this.tiles[col][GameBoard.selRow1].getKind() == 16 || this.tiles[col][GameBoard.selRow1].getKind() == 17 || this.tiles[col][GameBoard.selRow1].getKind() == 18)) {

					return false;
				}
			}
		} else {

			for ( col = GameBoard.selCol2; col <= GameBoard.selCol1; col++) {
				Jewel c = pieceAt(col, GameBoard.selRow1);
				if (c != null && (c.getTile() == 2 || c.getTile() == 3) || (this.tiles[col][GameBoard.selRow1] == null || this.tiles[col][GameBoard.selRow1].getKind() == Jewel.kindLimit || this.tiles[col][GameBoard.selRow1].getKind() == 19 || this.tiles[col][GameBoard.selRow1].getKind() == 13 || this.tiles[col][GameBoard.selRow1].getKind() == 14 || this.tiles[col][GameBoard.selRow1].getKind() == 15 || this.tiles[col][GameBoard.selRow1].getKind() == 16 || this.tiles[col][GameBoard.selRow1].getKind() == 17 || this.tiles[col][GameBoard.selRow1].getKind() == 18)) {

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Applies the current selection as a swap. LevelSetup levels 2, 4, 5, 7 and 8 ignore anything
	 * but a two-cell selection and advance on one, while level 1 advances on a two-cell selection
	 * and otherwise goes on. The swap itself happens only for adjacent cells whose trial swap
	 * forms a line.
	 */
	public final void confirmSelection() {
		this.selectionLength = 0;

		if (!isSelectionValid()) {
			return;
        }

		if (GameBoard.selCol1 < 0 || GameBoard.selRow1 < 0 || GameBoard.selCol2 < 0 || GameBoard.selRow2 < 0) {
			return;
        }

		int len = (GameBoard.selCol1 == GameBoard.selCol2 ? Math.abs(GameBoard.selRow2 - GameBoard.selRow1) : Math.abs(GameBoard.selCol2 - GameBoard.selCol1)) + 1;

		if (LevelSetup.active) {
			if (LevelSetup.levelId == 1) {
				if (len == 2) {
                    LevelSetup.loadLevel2();
                }
            } else if (LevelSetup.levelId == 2) {
				if (len != 2) {
                    return;
				}

				LevelSetup.loadLevel3();
            } else if (LevelSetup.levelId == 4) {
				if (len != 2) {
                    return;
				}

				LevelSetup.loadLevel5();
            } else if (LevelSetup.levelId == 5) {
				if (len != 2) {
                    return;
                }

				LevelSetup.loadLevel6();
            } else if (LevelSetup.levelId == 7) {
				if (len != 2) {
                    return;
				}

				LevelSetup.endLevel();
            } else if (LevelSetup.levelId == 8) {
				if (len != 2) {
                    return;
                }

				LevelSetup.endLevel();
            }
        }
		
		// A vertical swap is normalised so selRow1 is the upper cell. With rows 2 and 3 and
		// tileSize 60 the centres are 150 and 210 and the swap centre 180, so the upper piece gets
		// slideY -30 and the lower +30.
		if ((GameBoard.selCol1 == GameBoard.selCol2 && Math.abs(GameBoard.selRow2 - GameBoard.selRow1) == 1)) {
			
			if (simulatedSwapMatch(GameBoard.selCol1, GameBoard.selRow1, GameBoard.selCol2, GameBoard.selRow2) == 0) {
				return;
            }

			if (GameBoard.selRow1 > GameBoard.selRow2) {
				int t = GameBoard.selRow1;
				GameBoard.selRow1 = GameBoard.selRow2;
				GameBoard.selRow2 = t;

			}

			GameBoard.swapCenterX = (GameBoard.selCol1 + 0.5f) * GameBoard.tileSize;
			GameBoard.swapCenterY = ((GameBoard.selRow1 + 0.5f) * GameBoard.tileSize + (GameBoard.selRow2 + 0.5f) * GameBoard.tileSize) / 2.0f;
			GameBoard.swapProgress = 1.0f;

			len = GameBoard.selRow2 - GameBoard.selRow1 + 1;

			// With two cells the loop runs once: the pieces trade grid cells and jump to their new
			// centres with targets equal to their positions, while the slide offsets drive the
			// animation until update completes it.
			for ( int k = 0; k < len / 2; k++) {
				Jewel cgPiece1 = this.tiles[GameBoard.selCol1][GameBoard.selRow1 + k];
				Jewel cgPiece2 = this.tiles[GameBoard.selCol1][GameBoard.selRow1 + len - k - 1];

				cgPiece1.slideY = (GameBoard.selRow1 + k) * GameBoard.tileSize + GameBoard.tileSize / 2.0F - GameBoard.swapCenterY;
				cgPiece2.slideY = (GameBoard.selRow1 + len - k - 1) * GameBoard.tileSize + GameBoard.tileSize / 2.0F - GameBoard.swapCenterY;

				this.tiles[GameBoard.selCol1][GameBoard.selRow1 + k] = cgPiece2;
				cgPiece2.currentX = GameBoard.selCol1 * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
				cgPiece2.currentY = (GameBoard.selRow1 + k) * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
				cgPiece2.targetY = cgPiece2.currentY;
				cgPiece2.targetX = cgPiece2.currentX;

				this.tiles[GameBoard.selCol1][GameBoard.selRow1 + len - k - 1] = cgPiece1;
				cgPiece1.currentX = GameBoard.selCol1 * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
				cgPiece1.currentY = (GameBoard.selRow1 + len - k - 1) * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
				cgPiece1.targetY = cgPiece1.currentY;
				cgPiece1.targetX = cgPiece1.currentX;
			}
			return;
		}
		// The horizontal case mirrors the vertical one along columns, using slideX.
		if (GameBoard.selRow1 == GameBoard.selRow2 && Math.abs(GameBoard.selCol2 - GameBoard.selCol1) == 1) {

			if (simulatedSwapMatch(GameBoard.selCol1, GameBoard.selRow1, GameBoard.selCol2, GameBoard.selRow2) == 0) {
				return;
			}

			if (GameBoard.selCol1 > GameBoard.selCol2) {

				int t = GameBoard.selCol1;
				GameBoard.selCol1 = GameBoard.selCol2;
				GameBoard.selCol2 = t;
			}

			GameBoard.swapCenterX = ((GameBoard.selCol1 + 0.5f) * GameBoard.tileSize + (GameBoard.selCol2 + 0.5f) * GameBoard.tileSize) / 2.0F;
			GameBoard.swapCenterY = (GameBoard.selRow1 + 0.5f) * GameBoard.tileSize;
			GameBoard.swapProgress = 1.0F;

			len = GameBoard.selCol2 - GameBoard.selCol1 + 1;

			for ( int k = 0; k < len / 2; k++) {
				Jewel cgPiece1 = this.tiles[GameBoard.selCol1 + k][GameBoard.selRow1];
				Jewel cgPiece2 = this.tiles[GameBoard.selCol1 + len - k - 1][GameBoard.selRow1];

				cgPiece1.slideX = (GameBoard.selCol1 + k) * GameBoard.tileSize + GameBoard.tileSize / 2.0F - GameBoard.swapCenterX;
				cgPiece2.slideX = (GameBoard.selCol1 + len - k - 1) * GameBoard.tileSize + GameBoard.tileSize / 2.0F - GameBoard.swapCenterX;

				this.tiles[GameBoard.selCol1 + k][GameBoard.selRow1] = cgPiece2;
				cgPiece2.currentX = (GameBoard.selCol1 + k) * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
				cgPiece2.currentY = GameBoard.selRow1 * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
				cgPiece2.targetY = cgPiece2.currentY;
				cgPiece2.targetX = cgPiece2.currentX;

				this.tiles[GameBoard.selCol1 + len - k - 1][GameBoard.selRow1] = cgPiece1;
				cgPiece1.currentX = (GameBoard.selCol1 + len - k - 1) * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
				cgPiece1.currentY = GameBoard.selRow1 * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
				cgPiece1.targetY = cgPiece1.currentY;
				cgPiece1.targetX = cgPiece1.currentX;
			}
		}
	}

	/**
	 * Starts the bonus phase: powerups fire once boosterTimer has been counted down by the frame
	 * deltas in update, and any remaining moves become extra powerups, e.g. maxGoal 23 with 18
	 * used gives 5, never below 0.
	 */
	public final void startBonus(int seconds) {

		this.boosterActive = true;
		this.boosterTimer = seconds;
		
		if (GameLogic.bonusEnabled) {
			this.extraMoves = GameLogic.maxGoal - GameBoard.movesUsed;
        } else {
			this.extraMoves = 0;
        }
        
		if (this.extraMoves < 0) {
			this.extraMoves = 0;
		}
		
	}

	/**
	 * True when any powerup piece is not yet marked for clearing.
	 */
	public final boolean hasBonusPieces() {
		for ( int row = 0; row < GameBoard.boardHeight; row++) {
			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tiles[col][row] != null && this.tiles[col][row].getPowerupKind() > 0 && this.tiles[col][row].state != 2) {
					return true;
				}
			}
		}
		return false;
	}

	private int countPiecesOfType(int type) {
		int count = 0;
		for ( int row = 0; row < GameBoard.boardHeight; row++) {
			for ( int col = 0; col < GameBoard.boardWidth; col++) {
				if (this.tiles[col][row] != null && this.tiles[col][row].getKind() == type) {
					count++;
                }
            }
        }
		return count;
	}

	/**
	 * Copies references only, so trial swaps rearrange cells without touching tiles or the pieces.
	 */
	private void copySimulationGrid() {
		for ( int col = 0; col < GameBoard.boardWidth; col++) {
			for ( int row = 0; row < GameBoard.boardHeight; row++) {
				this.simulationGrid[col][row] = this.tiles[col][row];

			}
		}
	}

	/**
	 * Same codes as pieceTypeAt, but read from the simulation grid.
	 */
	private int simulatedTypeAt(int column, int row) {
		if (column < 0 || (column > GameBoard.boardWidth - 1) || row < 0 || (row > GameBoard.boardHeight - 1)) {
			return -3;
		}
		if (this.simulationGrid[column][row] == null) {
			return -2;
		}
		if (this.simulationGrid[column][row].isAtRest() == false) {
			return -1;
		}
		return this.simulationGrid[column][row].getKind();
	}

	/**
	 * Returns 1 when the cell lies in a line of three on a five-cell window through it along its
	 * row or column. Kinds from colorCount to 11 never match; cells at offsets -2, -1 and 0 of the
	 * same kind reach the count of 3.
	 */
	private int simulatedMatchAt(int column, int row) {
		int count = 0;
		int kind;
		if (!isMatchable(kind = simulatedTypeAt(column, row))) {
			return 0;
		}
		if (kind >= GameBoard.colorCount && kind < 12) {
			return 0;
		}
		if (kind >= 0) {
			count = 0;
			for ( int dx = -2; dx < 3; dx++) {
				int t;
				if ((t = simulatedTypeAt(column + dx, row)) == kind && isMatchable(t)) {
					if (++count >= 3) {
						return 1;
					}
				} else {
					count = 0;
				}
			}
			count = 0;
			for ( int dy = -2; dy < 3; dy++) {
				int t;
				if ((t = simulatedTypeAt(column, row + dy)) == kind && isMatchable(t)) {
					if (++count >= 3) {
						return 1;
					}
				} else {
					count = 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Recopies the grid, trades the two cells and tests both; tiles is left untouched and the
	 * result is 0 or 1.
	 */
	private int simulatedSwapMatch(int col1, int row1, int col2, int row2) {
		copySimulationGrid();

		Jewel tmp = this.simulationGrid[col1][row1];
		this.simulationGrid[col1][row1] = this.simulationGrid[col2][row2];
		this.simulationGrid[col2][row2] = tmp;
		if (simulatedMatchAt(col1, row1) > 0) {
			return 1;
		}
		return simulatedMatchAt(col2, row2);
	}

	/**
	 * Tries swapping each piece of kind 11 or below with each neighbour of kind 0 to 11 and stops
	 * at the first trial that forms a line. Failed trials are undone, and because the grid is
	 * recopied on every call, a winning trial left in place does no harm.
	 */
	private boolean hasPossibleMove() {
		copySimulationGrid();

		for ( int col = 0; col < GameBoard.boardWidth; col++) {
			for ( int row = 0; row < GameBoard.boardHeight; row++) {
				Jewel cur = this.simulationGrid[col][row];
				if (cur != null && cur.getKind() <= 11) {
					Jewel neighbour;
					if (col > 0 && (neighbour = this.simulationGrid[col - 1][row]) != null && neighbour.getKind() >= 0 && neighbour.getKind() <= 11) {
                        this.simulationGrid[col][row] = neighbour;
                        this.simulationGrid[col - 1][row] = cur;

                        if (simulatedMatchAt(col - 1, row) > 0) {
							return true;
                        }

						if (simulatedMatchAt(col, row) > 0) {
							return true;
						}

						this.simulationGrid[col][row] = cur;
						this.simulationGrid[col - 1][row] = neighbour;
					}

					if (row > 0 && (neighbour = this.simulationGrid[col][row - 1]) != null && neighbour.getKind() >= 0 && neighbour.getKind() <= 11) {
                        this.simulationGrid[col][row] = neighbour;
                        this.simulationGrid[col][row - 1] = cur;

                        if (simulatedMatchAt(col, row - 1) > 0) {
							return true;
                        }

						if (simulatedMatchAt(col, row) > 0) {
							return true;
						}

						this.simulationGrid[col][row] = cur;
						this.simulationGrid[col][row - 1] = neighbour;
					}

					if (col < GameBoard.boardWidth - 1 && (neighbour = this.simulationGrid[col + 1][row]) != null && neighbour.getKind() >= 0 && neighbour.getKind() <= 11) {
						this.simulationGrid[col][row] = neighbour;
						this.simulationGrid[col + 1][row] = cur;

						if (simulatedMatchAt(col + 1, row) > 0) {
							return true;
                        }

						if (simulatedMatchAt(col, row) > 0) {
							return true;
						}

						this.simulationGrid[col][row] = cur;
						this.simulationGrid[col + 1][row] = neighbour;
					}

					if ((row < GameBoard.boardHeight - 1 && (neighbour = this.simulationGrid[col][row + 1]) != null && neighbour.getKind() >= 0 && neighbour.getKind() <= 11)) {

						this.simulationGrid[col][row] = neighbour;
						this.simulationGrid[col][row + 1] = cur;

						if (simulatedMatchAt(col, row + 1) > 0) {
							return true;
                        }

						if (simulatedMatchAt(col, row) > 0) {
							return true;
						}

						this.simulationGrid[col][row] = cur;
						this.simulationGrid[col][row + 1] = neighbour;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Marks every ordinary piece of kind 6 or below without a powerup for quiet removal, so
	 * removeMarkedPieces empties and refills those cells. The timer set to -2000 delays the next
	 * no-move check by about 2.3 s.
	 */
	public final void prepareShuffle() {
		for ( int col = 0; col < GameBoard.boardWidth; col++) {
			for ( int row = 0; row < GameBoard.boardHeight; row++) {
				if (this.tiles[col][row] != null && this.tiles[col][row].getKind() <= 6
						&& this.tiles[col][row].getPowerupKind() == 0) {
					this.tiles[col][row].state = 3;
					this.tiles[col][row].dirty = false;
				}
			}
		}
		this.elapsedTime = -2000;
	}

}
