package dormerix.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;

import org.microemu.app.Headless;

import dormerix.core.Engine;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.Jewel;
import dormerix.gameplay.Renderer;
import dormerix.screens.GameModeMenu;
import dormerix.screens.GameScreen;
import dormerix.screens.LanguageMenu;
import dormerix.screens.LevelSelectScreen;
import dormerix.screens.WorldSelectScreen2;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.ResultScene;
import dormerix.screens.ResultScreen;
import dormerix.screens.SoundToggleItem;
import dormerix.screens.SplashScreen2;
import dormerix.ui.SceneManager;

/** Test helper: runs the real MIDlet headless in this JVM and plays it with key and pointer events. */
public final class Phone {
	/**
	 * Key codes passed straight to the canvas's keyPressed and keyReleased.
	 */
	public static final int SOFT_LEFT = -6;
	public static final int SOFT_RIGHT = -7;
	public static final int FIRE = -5;
	public static final int UP = -1;
	public static final int DOWN = -2;
	public static final int LEFT = -3;
	public static final int RIGHT = -4;

	/** Starts the MIDlet in MicroEmulator's headless host and waits for its canvas. */
	public static void start(String... options) {
		// The old canvas is kept so that a second start waits for a new one.
		final ScreenManager before = Application.screen;
		final List<String> args = new ArrayList<>(Arrays.asList(options));
		// With the system class loader the game's statics are the same ones the tests read and
		// set.
		args.addAll(Arrays.asList("--usesystemclassloader", "--resizableDevice", "240", "320", "dormerix.system.Application"));
		// Headless.main runs the MIDlet until it ends, so it gets its own thread.
		new Thread(() -> Headless.main(args.toArray(new String[0]))).start();
		waitFor("the MIDlet's canvas", () -> Application.screen != null && Application.screen != before);
	}

	/** Starts the MIDlet and goes through the start sequence (English, no sound, logo) to the main menu. */
	public static void startToMainMenu(String... options) {
		start(options);
		waitScreen(LanguageMenu.class);
		// SOFT_LEFT picks English, SOFT_RIGHT declines sound, and 53, the 5 key, passes the logo.
		key(SOFT_LEFT);
		waitScreen(SoundToggleItem.class);
		key(SOFT_RIGHT);
		waitScreen(SplashScreen2.class);
		key(53);
		waitScreen(MainMenuScreen.class);
	}

	/** From the main menu: Play, then back from the story worlds to the game modes menu. */
	public static void openModesMenu() {
		key(DOWN);
		key(FIRE);
		waitScreen(WorldSelectScreen2.class);
		key(SOFT_RIGHT);
		waitScreen(GameModeMenu.class);
	}

	/** From a level's result screen: the level select, then back through the story worlds to the game modes menu. */
	public static void resultToModesMenu() {
		key(SOFT_LEFT);
		waitScreen(LevelSelectScreen.class);
		key(SOFT_RIGHT);
		waitScreen(WorldSelectScreen2.class);
		key(SOFT_RIGHT);
		waitScreen(GameModeMenu.class);
	}

	/** From the main menu: Play, the level's world, the level, and waits until its board has settled. */
	public static void openLevel(int index) {
		key(DOWN);
		key(FIRE);
		waitScreen(WorldSelectScreen2.class);
		// 15 levels to a world; for example, index 17 is one RIGHT to world 2, then two RIGHTs to
		// its third level.
		for (int i = 0; i < index / 15; i++) {
			key(RIGHT);
		}
		key(SOFT_LEFT);
		waitScreen(LevelSelectScreen.class);
		for (int i = 0; i < index % 15; i++) {
			key(RIGHT);
		}
		key(SOFT_LEFT);
		waitFor("the level", () -> Engine.state == 4 && GameLogic.levelIndex == index);
		waitBoardSettled();
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, condition, 20000);
	}

	public static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			ScreenManager canvas = Application.screen;
			// The condition is read under the canvas lock so it sees the game between frames;
			// before a canvas exists the lock is Phone.class.
			synchronized (canvas != null ? canvas : Phone.class) {
				if (condition.getAsBoolean()) {
					return;
				}
			}
			// The deadline is checked only after the condition, so a condition met late still
			// passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; the screen is " + screen());
			}
			sleep(20);
		}
	}

	public static SceneManager screen() {
		return SceneManager.getCurrentScreen();
	}

	public static void waitScreen(Class<?> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(screen()));
	}

	/** Presses and releases a key, a few frames apart. */
	public static void key(int code) {
		Application.screen.keyPressed(code);
		// The pauses let the frame loop see the press before the release.
		sleep(70);
		Application.screen.keyReleased(code);
		sleep(70);
	}

	public static void touch(int x, int y) {
		Application.screen.pointerPressed(x, y);
		sleep(70);
		Application.screen.pointerReleased(x, y);
		sleep(70);
	}

	/** Presses at one point, drags to another and lets go there, with frames in between. */
	public static void drag(int x1, int y1, int x2, int y2) {
		Application.screen.pointerPressed(x1, y1);
		sleep(70);
		Application.screen.pointerDragged(x2, y2);
		sleep(70);
		Application.screen.pointerReleased(x2, y2);
		sleep(70);
	}

	/** The screen x of the centre of a board column. */
	public static int cellX(int column) {
		// Tile centre in board units, minus the camera, scaled, plus the offset; for example,
		// origin 10, tile 20, column 2, camera 0, scale 1 and offset 0 give 60.
		return (int) (Renderer.offsetX + (GameBoard.originX + (column + 0.5F) * GameBoard.tileSize - GameLogic.cameraX) * GameLogic.scale);
	}

	public static int cellY(int row) {
		return (int) (Renderer.offsetY + (GameBoard.originY + (row + 0.5F) * GameBoard.tileSize - GameLogic.cameraY) * GameLogic.scale);
	}

	/** Waits until the board has settled: nothing moves, falls or waits to be matched. */
	public static void waitBoardSettled() {
		// Idle alone is not enough; more than 600 since the last removal and the last combo means
		// nothing is still pending.
		waitFor("a settled board", () -> GameLogic.board != null && GameLogic.board.isBoardIdle()
				&& GameLogic.board.sinceLastRemoval > 600 && GameLogic.board.comboTime > 600);
	}

	public static int kind(int column, int row) {
		Jewel piece = GameLogic.board.tiles[column][row];
		// -1 stands for an empty cell.
		return piece == null ? -1 : piece.getKind();
	}

	/** The swap {column, row, dColumn, dRow} that clears the most pieces, lowest first; null when there is none. */
	public static int[] findSwap() {
		return findSwap(GameBoard.boardHeight - 1);
	}

	/** The best swap whose pieces all lie in rows 0..lastRow, or null. */
	public static int[] findSwap(int lastRow) {
		int[] best = null;
		int bestCleared = 0;
		// The scan holds the frame lock so the board cannot change under it.
		synchronized (Application.screen) {
			for (int c = 0; c < GameBoard.boardWidth; c++) {
				for (int r = 0; r <= lastRow; r++) {
					// d 0 tries the right neighbour and d 1 the one below, so each pair is tried
					// once.
					for (int d = 0; d < 2; d++) {
						int cleared = cleared(c, r, 1 - d, d, lastRow);
						// Ties go to the larger row; best is already set whenever cleared equals a
						// nonzero bestCleared.
						if (cleared > bestCleared || (cleared > 0 && cleared == bestCleared && r > best[1])) {
							best = new int[] {c, r, 1 - d, d};
							bestCleared = cleared;
						}
					}
				}
			}
		}
		return best;
	}

	/** How many pieces the lines made by swapping (c, r) with (c + dc, r + dr) hold. */
	private static int cleared(int c, int r, int dc, int dr, int lastRow) {
		int c2 = c + dc;
		int r2 = r + dr;
		// A neighbour past the right edge or below lastRow yields nothing.
		if (c2 >= GameBoard.boardWidth || r2 > lastRow) {
			return 0;
		}
		int a = kind(c, r);
		int b = kind(c2, r2);
		// Only two different colours below colorCount are swapped; empty cells and other kinds are
		// skipped.
		if (a < 0 || a >= GameBoard.colorCount || b < 0 || b >= GameBoard.colorCount || a == b) {
			return 0;
		}
		// The board is copied with the two pieces swapped, leaving the real board untouched.
		int[][] kinds = new int[GameBoard.boardWidth][GameBoard.boardHeight];
		for (int x = 0; x < GameBoard.boardWidth; x++) {
			for (int y = 0; y < GameBoard.boardHeight; y++) {
				kinds[x][y] = kind(x, y);
			}
		}
		kinds[c][r] = b;
		kinds[c2][r2] = a;
		// A line through both swapped cells is counted twice.
		return lineAt(kinds, c, r, lastRow) + lineAt(kinds, c2, r2, lastRow);
	}

	private static int lineAt(int[][] kinds, int c, int r, int lastRow) {
		int k = kinds[c][r];
		int left = c;
		int right = c;
		while (left > 0 && kinds[left - 1][r] == k) left--;
		while (right < kinds.length - 1 && kinds[right + 1][r] == k) right++;
		int top = r;
		int bottom = r;
		while (top > 0 && kinds[c][top - 1] == k) top--;
		while (bottom < kinds[c].length - 1 && kinds[c][bottom + 1] == k) bottom++;
		int h = right - left + 1;
		int v = bottom - top + 1;
		// A vertical line reaching below lastRow makes this cell count nothing, its row included.
		if (v >= 3 && bottom > lastRow) {
			return 0;
		}
		// Runs shorter than 3 count nothing; for example, h 4 and v 3 give 7.
		return (h >= 3 ? h : 0) + (v >= 3 ? v : 0);
	}

	/** Makes a swap by dragging a piece onto its neighbour and waits until the board settles. */
	public static void playSwap(int[] swap) {
		drag(cellX(swap[0]), cellY(swap[1]), cellX(swap[0] + swap[2]), cellY(swap[1] + swap[3]));
		waitBoardSettled();
	}

	/**
	 * Plays the best swaps in the fewest top rows from 0..lastRow on that hold one, and reshuffles a board with no
	 * move, until a screen of that type shows; fails on any other result screen or after five minutes.
	 */
	public static void playUntil(Class<?> end, int lastRow) {
		long deadline = System.currentTimeMillis() + 300000;
		for (SceneManager now = screen(); !end.isInstance(now); now = screen()) {
			assertFalse("the level ended otherwise: " + now, now instanceof ResultScreen || now instanceof ResultScene);
			assertFalse("the level did not end in time", System.currentTimeMillis() > deadline);
			int[] swap = null;
			// The search starts at lastRow and widens a row at a time to the bottom, and not at
			// all during the end sequence.
			for (int row = lastRow; swap == null && !GameLogic.endSequence && row < GameBoard.boardHeight; row++) {
				swap = findSwap(row);
			}
			if (swap != null) {
				playSwap(swap);
			} else if (now instanceof GameScreen && field(now, "leftIcon") != null) {
				key(SOFT_LEFT);
			} else {
				sleep(100);
			}
		}
	}

	/** Runs code under the frame loop's lock, as the game's own code runs. */
	public static void inGame(Runnable code) {
		// The same lock that the frame loop holds.
		synchronized (Application.screen) {
			code.run();
		}
	}

	/** A field of an object, private ones too, looked up through its classes. */
	public static Object field(Object object, String name) {
		// Walks up the superclasses, since getDeclaredField finds only a class's own fields.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + object);
	}

	public static String text(String key) {
		// Column 0 is English, the language that startToMainMenu picks.
		return Engine.texts.getText(0, key);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
