package dormerix.gameplay;

/** An achievement waiting in AchievementPopup's queue. */
public final class Achievement
{
	/**
	 * Which achievement it is; nothing else is kept.
	 */
	public int id;
}
