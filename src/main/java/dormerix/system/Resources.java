package dormerix.system;

import java.io.InputStream;

public final class Resources
{
	/** The resource of the application at that path, or null when there is none. */
	public static InputStream open(String path)
	{
		// A leading "/" makes the path absolute from the root of the application's resources, as
		// in "/menu/tile.png".
		return Resources.class.getResourceAsStream(path);
	}
}
