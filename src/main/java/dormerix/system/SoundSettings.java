package dormerix.system;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** The volume settings (static) and, as Engine.audio, the music player. */
public final class SoundSettings
{
	/**
	 * At 0 or below, play starts no music.
	 */
	public static int current = 100;
	public static int saved = 100;
	private Player player = null;
	private String music = null;

	/** Plays the MIDI resource looped, only while sound is on; music that cannot play is skipped. */
	public final void play(String path)
	{
		stop();
		// Remembered even while sound is off, so that enable() can start it later.
		this.music = path;
		if (!Strings.soundOn || current <= 0) {
			return;
		}
		try {
			this.player = Manager.createPlayer(Resources.open(path), "audio/midi");
			// -1 loops without end.
			this.player.setLoopCount(-1);
			this.player.start();
		} catch (Throwable e) {
			System.out.println("Music " + path + " cannot play: " + e);
			this.player = null;
		}
	}

	public final void stop()
	{
		if (this.player != null) {
			try {
				this.player.close();
			} catch (Throwable e) {
			}
			this.player = null;
		}
	}

	/** Sound back on: the music that was asked for last plays again. */
	public final void enable()
	{
		// Music that is already playing is left alone.
		if (this.player == null && this.music != null) {
			play(this.music);
		}
	}

	public final void disable()
	{
		stop();
	}
}
