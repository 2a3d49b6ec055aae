/*
 * Prints a debug message to standard output, prefixed by its level.
 */
package dormerix.core;

public final class Debug
{
	public static void log(int level, String message)
	{
		System.out.println("[" + level + "] " + message);
	}
}
