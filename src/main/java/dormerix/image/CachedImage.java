/*
 * Wraps one image loaded from a resource path and can drop and rebuild its pixel data on demand.
 * load records the source size plus the cols, rows and frame sizes it was given. It then keeps
 * either the raw ARGB pixels, a set of scaled frames or the plain Image. release clears that data
 * but keeps the path and parameters, so restore can call load again with the same values.
 */
package dormerix.image;

import javax.microedition.lcdui.Image;

public final class CachedImage {
	public static float scale = 1.0F;
	public String path;
	public Image image = null;
	private int[] pixels;
	private int width;
	private int height;
	private int cols;
	private int rows;
	private int[] frameWidths;
	private int[] frameHeights;
	private Image[] frames;
	private static int loadBudget = 10;
	public boolean persistent = false;

	/**
	 * Ignores both arguments and zeroes the budget.
	 */
	public static void resetLoadBudget(int totalFrames, int totalImages) {
		loadBudget = 0;
	}

	public CachedImage() {
		this.pixels = null;
		this.path = new String("");
		this.image = null;
		this.frames = null;
	}

	/**
	 * Returns 1 on success and 0 when the resource cannot be created, printing the path in that
	 * case.
	 */
	public final int load(String _path, int _cols, int _rows, int[] _frameWidths, int[] _frameHeights) {
		Image src = null;
		try {
			src = Image.createImage(_path);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("EXCEPTION: Image.createImage !!!" + _path);
			return 0;
		}

		if (src == null) {
			System.out.println("EXCEPTION: Image.createImage !!!" + _path);
			return 0;
		} else {
			this.width = src.getWidth();
			this.height = src.getHeight();
			this.cols = _cols;
			this.rows = _rows;
			// Columns keep raw pixels, rows build scaled frames, otherwise the image is kept as is.
			if (_cols > 0) {
                if (this.pixels == null) {
                    // Filled only once; a later load with cols still positive keeps the pixels
                    // already held.
                    this.pixels = new int[this.width * this.height];
                    src.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
                }
			} else if (_rows > 0) {
                this.loadFrames(src, _frameWidths, _frameHeights);
			} else {
				this.image = src;
			}

			return 1;
		}
	}

	private void loadFrames(Image src, int[] frameWidths, int[] frameHeights) {
		// Frames already built are kept; release clears them so that a restore rebuilds them.
		if (this.frames != null)
			return;

		this.frames = new Image[frameWidths.length];
        if (this.frameWidths == null) {
            this.frameWidths = new int[frameWidths.length];
            this.frameHeights = new int[frameHeights.length];
        }
		for (int i = 0; i < frameWidths.length; ++i) {
			// Non-positive sizes are clamped to 1 in the caller's array as well as in the copies
			// stored for restore.
			if (frameWidths[i] <= 0)
				frameWidths[i] = 1;

			if (frameHeights[i] <= 0)
				frameHeights[i] = 1;

			this.frames[i] = Painter.scaleImage(src, frameWidths[i], frameHeights[i]);
            this.frameWidths[i] = frameWidths[i];
            this.frameHeights[i] = frameHeights[i];
		}
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final void release() {
		this.image = null;
		if (this.frames != null) {
			for (int i = 0; i < this.frames.length; ++i)
				this.frames[i] = null;
		}

		this.frames = null;
		this.pixels = null;
	}

	public final boolean isEmpty() {
		// Raw pixel data does not count, so an entry holding only pixels reports empty.
		return (this.image == null && this.frames == null);
	}

	public final void restore() {
		System.out.println("Restore " + this.path + " ...");
		this.load(this.path, this.cols, this.rows, this.frameWidths, this.frameHeights);
	}
}
