/*
 * A game state that sets up a play session and loads level files. enter() initializes stats,
 * career data, achievements and the 45 level goals; prepareLevelList fills those goals by calling
 * loadLevel through Engine.levelLoader(). stepLoad is called repeatedly with one path and does one
 * stage per call: open the file, parse it and choose a background, update the scale, then start
 * the level. finishLoad then switches to the game screen. During play, onTick, draw and onPointer
 * forward to GameLogic, and onPointer converts screen touches into board coordinates.
 */
package dormerix.gameplay;

import dormerix.core.Debug;
import dormerix.core.Engine;
import dormerix.core.GameStats;
import dormerix.core.PointerEvent;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.screens.GameScreen;
import dormerix.state.GameState;
import dormerix.system.Resources;
import dormerix.ui.SceneManager;

import java.io.DataInputStream;
import java.io.InputStream;

public final class LevelLoader extends GameState
{
	/**
	 * Parsed level file. loadLevel clears it and sets it to null after copying the goal values
	 * out.
	 */
	public GameData levelData = null;
	private DataInputStream reader = null;
	/**
	 * Stage counter for stepLoad, from 0 (open) through 3 (start level) to 4 (done); at 4 each
	 * call only returns 1.
	 */
	private int loadStep = 0;
	private CachedImage background;
	private static boolean loaded = true;

	public final int enter()
	{
		GameStats.init();
		CareerData.reset();
		CareerData.load();
		CareerData.prepareLevelList();
		Achievements.load();
		AchievementPopup.init();
		// The state's result is whatever GameLogic.reset() returns.
		return GameLogic.reset();
	}

	/**
	 * Resetting loadStep to 0 means the next stepLoad starts again by reopening the file.
	 */
	public final int exit()
	{
		ImageCache.releaseUnpinned();
		Renderer.loadImages();
		this.closeReader();
		this.reader = null;
		this.loadStep = 0;
		return 1;
	}

	private void closeReader()
	{
		try
		{
			if (this.reader != null)
			{
				this.reader.close();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Returns 0 if the resource cannot be opened or any stage throws; otherwise it returns 1 and
	 * moves on one stage. Stages 2 and 3 skip their work when no reader is open but still advance.
	 */
	public final int stepLoad(String path)
	{
		try
		{
			if (this.loadStep == 0)
			{
				System.out.println("Engine stepLoading 0...   " + path);
				System.out.println("READING LEVEL " + path + " ....");
				InputStream stream;
				if ((stream = Resources.open(path)) == null)
				{
					return 0;
				}

				this.reader = new DataInputStream(stream);
				this.loadStep = 1;
			}
			else if (this.loadStep == 1)
			{
				if (this.reader != null)
				{
					System.out.println("Engine stepLoading 1...");
					this.levelData = new GameData();
					this.levelData.load(this.reader);
					System.out.println("m_WorldMap.Load(m_dis) OK...");
					LevelObject level;
					if ((level = this.levelData.findLevel(0)) != null)
					{
						System.out.println("loading bg texture...");
						level.gridX = (int)GameLogic.cameraX;
						level.gridY = (int)GameLogic.cameraY;
						// The parsed background image is released before its path is replaced, so
						// only the chosen background stays loaded.
						level.images[0].release();
						// Level indices 0-14 use the first background, 15-29 the second and 30
						// upward the third; for example, levelIndex 20 gives
						// "/gameplay/NORMALOBJECTS/lvl2_bg.png".
						if (GameLogic.levelIndex < 15)
						{
							level.paths[0] = "NORMALOBJECTS/lvl1_bg.png";
						}
						else if (GameLogic.levelIndex < 30)
						{
							level.paths[0] = "NORMALOBJECTS/lvl2_bg.png";
						}
						else
						{
							level.paths[0] = "NORMALOBJECTS/lvl3_bg.png";
						}

						level.images[0] = ImageCache.lookupImage("/gameplay/" + level.paths[0]);
						this.background = level.images[0];
					}
				}

				this.loadStep = 2;
			}
			else if (this.loadStep == 2)
			{
				if (this.reader != null)
				{
					System.out.println("Engine stepLoading 2...");
					GameLogic.updateScale();
				}

				this.loadStep = 3;
			}
			else if (this.loadStep == 3)
			{
				if (this.reader != null)
				{
					System.out.println("Engine stepLoading 3...");
					GameLogic.startLevel();
				}

				this.loadStep = 4;
			}

			return 1;
		}
		catch (Exception e)
		{
			Debug.log(16, "Engine " + path + " loading error!!!");
			return 0;
		}
	}

	public final int finishLoad()
	{
		SceneManager.setScreen(new GameScreen());
		Engine.resetTimer();
		Engine.resetInput();
		// -1.0E6 is used as an off-board sentinel, so the first pointer event starts with no saved
		// position.
		GameLogic.savedX = -1.0E6F;
		GameLogic.savedY = -1.0E6F;
		return 1;
	}

	/**
	 * The metadataOnly flag is set only around this parse, and the finally block closes the reader
	 * on every path, including failure.
	 */
	private int loadLevelData(String path)
	{
		try
		{
			InputStream stream;
			if ((stream = Resources.open(path)) == null)
			{
				return 0;
			}

			this.reader = new DataInputStream(stream);
			this.loadStep = 1;
			if (this.reader != null)
			{
				GameData.metadataOnly = true;
				this.levelData = new GameData();
				this.levelData.load(this.reader);
				GameData.metadataOnly = false;
			}

			this.loadStep = 2;
			return 1;
		}
		catch (Exception e)
		{
			Debug.log(16, "Engine " + path + " loading error!!!");
			return 0;
		}
		finally
		{
			this.closeReader();
		}
	}

	/**
	 * Keys that are missing or empty leave their value at 0. A non-numeric value makes
	 * Integer.parseInt throw NumberFormatException, which is not caught here. index must be below
	 * the registry size.
	 */
	public final void loadLevel(String path, int index)
	{
		this.reader = null;
		this.loadStep = 0;
		this.loadLevelData(path);
		if (this.levelData != null && this.levelData.texts != null)
		{
			int scoreNeeded = 0;
			int maxMoves = 0;
			int scoreFor1Star = 0;
			int scoreFor2Stars = 0;
			int scoreFor3Stars = 0;
			String boardType = this.levelData.texts.getString("BoardType");
			String needed;
			if ((needed = this.levelData.texts.getString("ScoreNeeded")) != null && needed.length() > 0)
			{
				scoreNeeded = Integer.parseInt(needed);
			}

			String oneStar;
			if ((oneStar = this.levelData.texts.getString("ScoreFor1Star")) != null && oneStar.length() > 0)
			{
				scoreFor1Star = Integer.parseInt(oneStar);
			}

			String value;
			if ((value = this.levelData.texts.getString("ScoreFor2Stars")) != null && value.length() > 0)
			{
				scoreFor2Stars = Integer.parseInt(value);
			}

			if ((value = this.levelData.texts.getString("ScoreFor3Stars")) != null && value.length() > 0)
			{
				scoreFor3Stars = Integer.parseInt(value);
			}

			if ((value = this.levelData.texts.getString("MaxMoves")) != null && value.length() > 0)
			{
				maxMoves = Integer.parseInt(value);
			}

			((LevelGoal)LevelGoal.goalRegistry.elementAt(index)).setGoal(boardType, scoreNeeded, maxMoves, scoreFor1Star, scoreFor2Stars, scoreFor3Stars);
			this.reader = null;
			this.loadStep = 0;
			this.levelData.clear();
			this.levelData = null;
		}
	}

	public final void onTick(long elapsed)
	{
		// The elapsed time is narrowed from long to int before it is passed on.
		GameLogic.advance((int)elapsed);
	}

	public final void draw()
	{
		Painter.drawImage(this.background, 0, 0);
		GameLogic.render();
	}

	/**
	 * Input is ignored unless a game is running and no end sequence is playing. Types 1 and 3
	 * start a selection, type 2 moves it, and any other type ends it.
	 */
	public final void onPointer(PointerEvent event)
	{
		if (GameLogic.running)
		{
			if (GameLogic.endSequence)
			{
				return;
			}

			if (event.type == 1 || event.type == 3)
			{
				float zoom = 1.0F * GameLogic.scale;
				// Screen to world: (screen - offset) / zoom + camera; for example, x = 250,
				// offsetX = 10, cameraX = 40 and scale 2 give (250 - 10 + 80) / 2 = 160.
				float worldX = (event.x - Renderer.offsetX + GameLogic.cameraX * zoom) / zoom;
				float worldY = (event.y - Renderer.offsetY + GameLogic.cameraY * zoom) / zoom;
				GameLogic.savedX = worldX;
				GameLogic.savedY = worldY;
				// While the board is busy, a press selects nothing, so gridX and gridY are set to
				// the sentinel.
				if (!GameLogic.board.isBoardIdle())
				{
					GameLogic.gridX = -1.0E6F;
					GameLogic.gridY = -1.0E6F;
					return;
				}

				GameLogic.gridX = worldX - GameBoard.originX;
				GameLogic.gridY = worldY - GameBoard.originY;
				// Presses on or outside the board edges are rejected; with boardWidth 8 and
				// tileSize 50, gridX must lie strictly between 0 and 400.
				if (!(GameLogic.gridX > 0.0F) || !(GameLogic.gridX < GameBoard.boardWidth * GameBoard.tileSize) || !(GameLogic.gridY > 0.0F) || !(GameLogic.gridY < GameBoard.boardHeight * GameBoard.tileSize))
				{
					GameLogic.gridX = -1.0E6F;
					GameLogic.gridY = -1.0E6F;
				}

				GameLogic.focusX = GameLogic.gridX;
				GameLogic.focusY = GameLogic.gridY;
				System.out.println("Select start: X = " + GameLogic.gridX + "  Y = " + GameLogic.gridY);
			}
			else if (event.type == 2)
			{
				float zoom = 1.0F * GameLogic.scale;
				float worldX = (event.x - Renderer.offsetX + GameLogic.cameraX * zoom) / zoom;
				float worldY = (event.y - Renderer.offsetY + GameLogic.cameraY * zoom) / zoom;
				float dx = worldX - GameLogic.savedX;
				float dy = worldY - GameLogic.savedY;
				System.out.println("Flick: DX = " + dx + "  DY =" + dy);
				GameLogic.savedX = worldX;
				GameLogic.savedY = worldY;
				// The sentinel fails the > 0 test, so drags only move the focus when the press
				// started on the board.
				if (GameLogic.gridX > 0.0F && GameLogic.gridY > 0.0F)
				{
					GameLogic.focusX = worldX - GameBoard.originX;
					GameLogic.focusY = worldY - GameBoard.originY;
				}
			}
			else
			{
				// Release confirms the selection only if the board is idle, then clears every
				// pointer coordinate back to the sentinel.
				if (GameLogic.board.isBoardIdle())
				{
					GameLogic.board.confirmSelection();
				}

				GameLogic.gridX = -1.0E6F;
				GameLogic.gridY = -1.0E6F;
				GameLogic.focusX = -1.0E6F;
				GameLogic.focusY = -1.0E6F;
			}
		}
	}
}
