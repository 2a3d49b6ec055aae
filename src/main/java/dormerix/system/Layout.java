package dormerix.system;

/** The place of the dialog panels, set from the screen size in Engine.init(). */
public final class Layout
{
	/**
	 * All zero until Engine.init() sets them.
	 */
	public static int margin = 0;
	public static int top = 0;
	public static int height = 0;
}
