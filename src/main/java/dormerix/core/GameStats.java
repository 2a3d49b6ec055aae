/*
 * Keeps the game's random source and a bit mask of unlocked ids. init reseeds from the clock and
 * reads the mask from the GameStats record. markUnlocked sets a bit and flags the change, and save
 * writes the mask only while that flag is set.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.util.Random;

import dormerix.system.RecordStore;

/** The random source of the game and the kept record of unlocked objects. */
public final class GameStats
{
	private static Random random = new Random();
	private static int unlocked = 0;
	private static boolean changed = false;

	public static void init()
	{
		random = new Random(System.currentTimeMillis());
		RecordStore store = RecordStore.openForReading("GameStats");
		if (store != null) {
			try {
				DataInputStream stream = store.getInputStream();
				unlocked = stream.readInt();
			} catch (Exception e) {
				unlocked = 0;
			}
		}
		changed = false;
	}

	public static int random(int n)
	{
		// Masking the sign bit keeps the remainder in 0..n-1, so n must be positive.
		return (random.nextInt() & 0x7FFFFFFF) % n;
	}

	public static void markUnlocked(int id)
	{
		unlocked |= 1 << id;
		changed = true;
	}

	public static void save()
	{
		if (!changed) {
			return;
		}
		RecordStore store = RecordStore.openForWriting("GameStats");
		try {
			store.getOutputStream().writeInt(unlocked);
			store.close();
			changed = false;
		} catch (Exception e) {
		}
	}
}
