/*
 * Holds the shared menu images as static fields, each fetched through ImageCache when load runs.
 * The two arrays hold one image each.
 */
package dormerix.system;

import dormerix.image.CachedImage;
import dormerix.image.ImageCache;

/** The shared menu images, loaded in Engine.init() from /menu/<name>.png. */
public final class Assets
{
	/**
	 * Every field stays null until load runs.
	 */
	public static CachedImage[] topBorders;
	public static CachedImage[] boxStrip;
	public static CachedImage tile;
	public static CachedImage logo;
	public static CachedImage blankIcon;
	public static CachedImage arrowLeft;
	public static CachedImage arrowRight;
	public static CachedImage arrowLeftPressed;
	public static CachedImage arrowRightPressed;
	public static CachedImage buttonImage;
	public static CachedImage buttonImageFocus;
	public static CachedImage confirmIcon;
	public static CachedImage confirmIconPressed;
	public static CachedImage cancelIcon;
	public static CachedImage cancelIconPressed;

	public static void load()
	{
		// Each array is built with just the one image, so index 0 is its only entry.
		topBorders = new CachedImage[] { ImageCache.getImage("/menu/topBorders.png") };
		boxStrip = new CachedImage[] { ImageCache.getImage("/menu/boxStrip.png") };
		tile = ImageCache.getImage("/menu/tile.png");
		logo = ImageCache.getImage("/menu/logo.png");
		blankIcon = ImageCache.getImage("/menu/blankIcon.png");
		arrowLeft = ImageCache.getImage("/menu/arrowLeft.png");
		arrowRight = ImageCache.getImage("/menu/arrowRight.png");
		arrowLeftPressed = ImageCache.getImage("/menu/arrowLeftPressed.png");
		arrowRightPressed = ImageCache.getImage("/menu/arrowRightPressed.png");
		buttonImage = ImageCache.getImage("/menu/buttonImage.png");
		buttonImageFocus = ImageCache.getImage("/menu/buttonImageFocus.png");
		// The confirm and cancel pairs are the normal and pressed soft-key icons that the options
		// screen passes to setIcons, with confirm on the left and cancel on the right.
		confirmIcon = ImageCache.getImage("/menu/confirmIcon.png");
		confirmIconPressed = ImageCache.getImage("/menu/confirmIconPressed.png");
		cancelIcon = ImageCache.getImage("/menu/cancelIcon.png");
		cancelIconPressed = ImageCache.getImage("/menu/cancelIconPressed.png");
	}
}
