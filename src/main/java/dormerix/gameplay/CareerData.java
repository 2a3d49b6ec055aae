/*
 * Holds the player's career progress in static fields and persists it to the "UserCareer" record
 * store. It keeps per-level score, stars and moves for 45 levels, plus bonus-lock, world and
 * completion flags, lives, survival and sequence scores, and twelve setting flags. load() first
 * resets everything to defaults and then reads the fields in a fixed order; save() writes them in
 * the same order, so any field added must be added at the same position in both. save() does
 * nothing until load() has run once in the session. prepareLevelList() fills
 * LevelGoal.goalRegistry with 45 goals and loads each puzzle level file into them.
 */
package dormerix.gameplay;

import dormerix.core.Engine;
import dormerix.system.RecordStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CareerData
{
	private static boolean hasSaveData = true;
	private static boolean hasStarted = false;
	private static boolean hasSkipped = true;
	private static boolean hasHint = true;
	private static boolean soundOn = true;
	private static boolean musicOn = true;
	private static boolean tutorialDone = true;
	private static boolean bonusSeen = true;
	private static boolean rewardClaimed = true;
	private static boolean hintShown = true;
	private static boolean dailyDone = true;
	private static boolean adsRemoved = true;
	private static int currentLevel = 0;
	/**
	 * All three per-level arrays are indexed 0..44 to match the clamp in setCurrentLevel.
	 */
	public static int[] starsPerLevel = new int[45];
	public static int[] movesPerLevel = new int[45];
	private static int timeLimit = 100;
	public static int[] scorePerLevel = new int[45];
	/**
	 * survivalScores and sequenceScores stay null until reset() allocates them; load() calls
	 * reset() first, so the reads into them do not hit null.
	 */
	public static int[] survivalScores;
	public static int[] sequenceScores;
	private static int[] lives = new int[3];
	private static boolean[] livesUsed = new boolean[3];
	/**
	 * bonusLocked and worldUnlocked are null until reset() or load() runs, so the isBonusNOpen
	 * methods would throw a NullPointerException before that.
	 */
	private static boolean[] bonusLocked;
	private static boolean[] worldUnlocked;
	private static boolean[] levelCompleted = new boolean[5];
	/**
	 * Set by load(), including when no store exists, and checked by save() so defaults are never
	 * written before a load has been attempted.
	 */
	private static boolean saveLoaded = false;
	/**
	 * Derived value: load() recomputes it as the sum of scorePerLevel, and it is not written to
	 * the record.
	 */
	public static int totalScore = 0;

	public CareerData()
	{
	}

	/**
	 * Resets every field to its default. All five bonus slots become locked, both world flags
	 * become true, and all completion, lives and score entries become false or 0. It allocates
	 * fresh arrays, so references other code holds to the old arrays no longer see updates.
	 */
	public static void reset()
	{
		hasSaveData = true;
		hasStarted = true;
		hasSkipped = true;
		hasHint = true;
		soundOn = true;
		musicOn = true;
		tutorialDone = true;
		bonusSeen = true;
		rewardClaimed = true;
		hintShown = true;
		dailyDone = true;
		adsRemoved = true;
		currentLevel = 0;
		starsPerLevel = new int[45];
		movesPerLevel = new int[45];
		int i = 0;

		for (i = 0; i < 45; ++i)
		{
			starsPerLevel[i] = 0;
			movesPerLevel[i] = 0;
		}

		bonusLocked = new boolean[5];

		for (i = 0; i < 5; ++i)
		{
			bonusLocked[i] = true;
		}

		worldUnlocked = new boolean[2];

		for (i = 0; i < 2; ++i)
		{
			worldUnlocked[i] = true;
		}

		for (i = 0; i < levelCompleted.length; ++i)
		{
			levelCompleted[i] = false;
		}

		timeLimit = 100;
		scorePerLevel = new int[45];

		for (i = 0; i < 45; ++i)
		{
			scorePerLevel[i] = 0;
		}

		sequenceScores = new int[3];

		for (i = 0; i < 3; ++i)
		{
			sequenceScores[i] = 0;
		}

		survivalScores = new int[3];

		for (i = 0; i < 3; ++i)
		{
			survivalScores[i] = 0;
		}

		for (i = 0; i < livesUsed.length; ++i)
		{
			livesUsed[i] = false;
		}

		for (i = 0; i < lives.length; ++i)
		{
			lives[i] = 0;
		}

		totalScore = 0;
	}

	/**
	 * Reports true only when bonusLocked[0] is false; right after reset() all five bonus checks
	 * return false.
	 */
	public static boolean isBonus0Open()
	{
		boolean open = false;

		if (bonusLocked[0] == false && bonusLocked[0] == false)
		{
			open = true;
		}

		return open;
	}

	public static boolean isBonus1Open()
	{
		boolean open = false;

		if (bonusLocked[1] == false)
		{
			open = true;
		}

		return open;
	}

	public static boolean isBonus2Open()
	{
		boolean open = false;

		if (bonusLocked[2] == false)
		{
			open = true;
		}

		return open;
	}

	public static boolean isBonus3Open()
	{
		boolean open = false;

		if (bonusLocked[3] == false)
		{
			open = true;
		}

		return open;
	}

	public static boolean isBonus4Open()
	{
		boolean open = false;

		if (bonusLocked[4] == false)
		{
			open = true;
		}

		return open;
	}

	/**
	 * Because reset() runs first, a missing store, an empty stream or a failed read each leave the
	 * default values in place rather than a partial mix.
	 */
	public static void load()
	{
		reset();
		saveLoaded = true;
		RecordStore store;

		if ((store = RecordStore.openForReading("UserCareer")) == null)
		{
			return;
		}
		else
		{
			try
			{
				DataInputStream stream;

				// An empty stream skips parsing, but the store is still closed below.
				if ((stream = store.getInputStream()) != null && stream.available() > 0)
				{
					// The saved level passes through the 0..44 clamp, so an out-of-range stored
					// value such as 50 loads as 44.
					setCurrentLevel(stream.readInt());
					int i = 0;
					totalScore = 0;
					scorePerLevel = new int[45];

					for (i = 0; i < 45; ++i)
					{
						scorePerLevel[i] = stream.readInt();
						// totalScore is rebuilt from the stored scores; for example, scores of
						// 100, 250 and 0 on the first three levels add 350.
						totalScore += scorePerLevel[i];
					}

					starsPerLevel = new int[45];

					for (i = 0; i < 45; ++i)
					{
						starsPerLevel[i] = stream.readInt();
					}

					movesPerLevel = new int[45];

					for (i = 0; i < 45; ++i)
					{
						movesPerLevel[i] = stream.readInt();
					}

					bonusLocked = new boolean[5];

					for (i = 0; i < 5; ++i)
					{
						bonusLocked[i] = stream.readBoolean();
					}

					worldUnlocked = new boolean[2];

					for (i = 0; i < 2; ++i)
					{
						worldUnlocked[i] = stream.readBoolean();
					}

					// Five completion flags are read because levelCompleted has a fixed length of
					// 5.
					for (i = 0; i < levelCompleted.length; ++i)
					{
						levelCompleted[i] = stream.readBoolean();
					}

					timeLimit = stream.readInt();

					for (i = 0; i < 3; ++i)
					{
						survivalScores[i] = stream.readInt();
					}

					for (i = 0; i < 3; ++i)
					{
						sequenceScores[i] = stream.readInt();
					}

					for (i = 0; i < livesUsed.length; ++i)
					{
						livesUsed[i] = stream.readBoolean();
					}

					for (i = 0; i < lives.length; ++i)
					{
						lives[i] = stream.readInt();
					}

					// The record always ends with these twelve flags. The full layout is 146 ints
					// and 27 booleans, which is 611 bytes.
					hasSaveData = stream.readBoolean();
					hasStarted = stream.readBoolean();
					hasSkipped = stream.readBoolean();
					hasHint = stream.readBoolean();
					soundOn = stream.readBoolean();
					musicOn = stream.readBoolean();
					tutorialDone = stream.readBoolean();
					bonusSeen = stream.readBoolean();
					rewardClaimed = stream.readBoolean();
					hintShown = stream.readBoolean();
					dailyDone = stream.readBoolean();
					adsRemoved = stream.readBoolean();
				}

				store.close();
			}
			catch (Exception e)
			{
				// Any read failure, such as a record shorter than the expected layout, restores
				// all defaults.
				reset();
			}
		}
	}

	/**
	 * Returns without writing if load() has not run yet or if either per-level array is null.
	 */
	public static void save()
	{
		if (!saveLoaded)
		{
			return;
		}
		else if (starsPerLevel == null)
		{
			return;
		}
		else if (movesPerLevel == null)
		{
			return;
		}
		else
		{
			RecordStore store;

			if ((store = RecordStore.openForWriting("UserCareer")) == null)
			{
				return;
			}
			else
			{
				try
				{
					DataOutputStream stream;
					(stream = store.getOutputStream()).writeInt(currentLevel);
					int i = 0;

					for (i = 0; i < 45; ++i)
					{
						stream.writeInt(scorePerLevel[i]);
					}

					for (i = 0; i < 45; ++i)
					{
						stream.writeInt(starsPerLevel[i]);
					}

					for (i = 0; i < 45; ++i)
					{
						stream.writeInt(movesPerLevel[i]);
					}

					for (i = 0; i < 5; ++i)
					{
						stream.writeBoolean(bonusLocked[i]);
					}

					for (i = 0; i < 2; ++i)
					{
						stream.writeBoolean(worldUnlocked[i]);
					}

					for (i = 0; i < levelCompleted.length; ++i)
					{
						stream.writeBoolean(levelCompleted[i]);
					}

					stream.writeInt(timeLimit);

					for (i = 0; i < 3; ++i)
					{
						stream.writeInt(survivalScores[i]);
					}

					for (i = 0; i < 3; ++i)
					{
						stream.writeInt(sequenceScores[i]);
					}

					for (i = 0; i < livesUsed.length; ++i)
					{
						stream.writeBoolean(livesUsed[i]);
					}

					for (i = 0; i < lives.length; ++i)
					{
						stream.writeInt(lives[i]);
					}

					stream.writeBoolean(hasSaveData);
					stream.writeBoolean(hasStarted);
					stream.writeBoolean(hasSkipped);
					stream.writeBoolean(hasHint);
					stream.writeBoolean(soundOn);
					stream.writeBoolean(musicOn);
					stream.writeBoolean(tutorialDone);
					stream.writeBoolean(bonusSeen);
					stream.writeBoolean(rewardClaimed);
					stream.writeBoolean(hintShown);
					stream.writeBoolean(dailyDone);
					stream.writeBoolean(adsRemoved);
					store.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * Rebuilds the registry only when it holds fewer than 45 goals, so repeated calls after a full
	 * build do nothing.
	 */
	public static void prepareLevelList()
	{
		if (LevelGoal.goalRegistry.size() < 45)
		{
			for (int i = 0; i < LevelGoal.goalRegistry.size(); ++i)
			{
				LevelGoal.goalRegistry.removeElementAt(0);
			}

			// Empties the registry regardless of how many entries the preceding loop removed.
			LevelGoal.goalRegistry.removeAllElements();

			// The 45 goals must exist before the loads below, because loadLevel writes into
			// goalRegistry.elementAt(index).
			for (int i = 0; i < 45; ++i)
			{
				LevelGoal.goalRegistry.addElement(new LevelGoal());
			}

			for (int i = 0; i < 45; ++i)
			{
				// Level files are numbered from 1, so index 0 loads "/puzzle_level_1.lrs" and
				// index 44 loads "/puzzle_level_45.lrs".
				String path = "/puzzle_level_" + (i + 1) + ".lrs";
				Engine.levelLoader().loadLevel(path, i);
			}
		}
	}

	public static void setCurrentLevel(int level)
	{
		// Clamps to the range 0..44; for example, -3 becomes 0 and 60 becomes 44.
		currentLevel = Math.min(Math.max(0, level), 44);
	}

	public static int getCurrentLevel()
	{
		return currentLevel;
	}

	/**
	 * Out-of-range indices are ignored, and a count never goes below 0.
	 */
	public static void decrementLife(int index)
	{
		if (index >= 0 && index < lives.length)
		{
			if (lives[index] > 0)
			{
				--lives[index];
			}
		}
	}

	public static void markCompleted(int index)
	{
		if (index >= 0 && index < levelCompleted.length)
		{
			levelCompleted[index] = true;
		}
	}

	public static boolean isCompleted(int index)
	{
		// An index outside 0..4 reports false instead of throwing.
		return index >= 0 && index < levelCompleted.length ? levelCompleted[index] : false;
	}

	public static int countCompleted()
	{
		int count = 0;

		for (int i = 0; i < levelCompleted.length; ++i)
		{
			count += levelCompleted[i] ? 1 : 0;
		}

		return count;
	}
}
