/*
 * Keeps one CachedImage per resource path in a static list. Every public getter goes through
 * findOrLoad with no cols, rows or frame sizes, so each entry is loaded as a plain Image. A path
 * already in the list returns the existing object, found by a linear search; a new path is loaded
 * and appended only if load succeeds.
 */
package dormerix.image;

import java.util.Vector;

public final class ImageCache {
	private static Vector cachedImages = new Vector(3, 2);

	private static CachedImage loadCachedImage(String path, int cols, int rows, int[] frameWidths, int[] frameHeights) {
		return findOrLoad(path, 0, 0, null, null);
	}

	public static CachedImage getImage(String path) {
		return loadCachedImage(path, 0, 0, null, null);
	}

	public static CachedImage fetchImage(String path) {
		return loadCachedImage(path, 0, 0, null, null);
	}

	public static CachedImage lookupImage(String path) {
		return loadCachedImage(path, 0, 0, null, null);
	}

	private static CachedImage findOrLoad(String path, int cols, int rows, int[] frameWidths, int[] frameHeights) {
		CachedImage result = null;

		int totalImages = cachedImages.size();
		for (int i = 0; i < totalImages; ++i) {
			if (((CachedImage) cachedImages.elementAt(i)).path.equals(path)) {
				result = (CachedImage) cachedImages.elementAt(i);
				break;
			}
		}

		if (result != null)
			return result;

		CachedImage newCachedImage = new CachedImage();
		newCachedImage.path = path;
		// New entries are marked persistent, so releaseUnpinned passes over them unless the flag
		// is later cleared.
		newCachedImage.persistent = true;
		int loaded = 0;
		try {
			loaded = newCachedImage.load(path, cols, rows, frameWidths, frameHeights);
		} catch (Exception e) {
		}

		// A failed load, including one that throws, returns null and caches nothing, so the next
		// request for the path tries again.
		if (loaded == 0)
			return null;

		cachedImages.addElement(newCachedImage);
		return newCachedImage;
	}

	public static CachedImage getOptionalImage(String path, boolean optional) {
		return findOrLoad(path, 0, 0, null, null);
	}

	/**
	 * Matches by identity, removes only the first match, and does not release the image.
	 */
	public static void removeImage(CachedImage _cachedImage) {
		int totalImages = cachedImages.size();

		for (int i = 0; i < totalImages; ++i)
			if (cachedImages.elementAt(i) == _cachedImage) {
				cachedImages.removeElementAt(i);
				return;
			}
	}

	/**
	 * Entries stay in the list after release, so a later draw can restore them from their path.
	 */
	public static void releaseAll() {
		int totalImages = cachedImages.size();

		for (int i = totalImages - 1; i >= 0; --i)
			((CachedImage) cachedImages.elementAt(i)).release();
	}

	public static void releaseUnpinned() {
		int totalImages = cachedImages.size();

		for (int i = totalImages - 1; i >= 0; --i)
			if (!((CachedImage) cachedImages.elementAt(i)).persistent)
				((CachedImage) cachedImages.elementAt(i)).release();
	}
}
