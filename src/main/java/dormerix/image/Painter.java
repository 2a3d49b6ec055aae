/*
 * Static drawing helpers over a single MIDP Graphics, which setGraphics must supply before any
 * draw call. Each draw method that takes a CachedImage returns quietly on null and calls restore
 * on a released image first, so released images reload on their next draw. scaleImage resizes a
 * whole Image by fixed-point bilinear filtering, and CachedImage uses it to build frames.
 */
package dormerix.image;

import dormerix.system.Application;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter {
	private static Graphics graphics = null;

	public static void setGraphics(Graphics _graphics) {
		graphics = _graphics;
	}

	public static void refreshScreen() {
		Application.screen.repaint();
	}

	public static void setColor(int color) {
		graphics.setColor(color);
	}

	public static void fillRect(int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	public static void setClip(int x, int y, int width, int height) {
		graphics.setClip(x, y, width, height);
	}

	public static void drawImage(CachedImage cachedImg, int x, int y) {
		if (cachedImg == null)
			return;
		if (cachedImg.isEmpty())
			cachedImg.restore();
		graphics.drawImage(cachedImg.image, x, y, 0 /* TOP | LEFT */);
	}

	public static void drawImageCentered(CachedImage cachedImg, int x, int y) {
		if (cachedImg == null)
			return;
		if (cachedImg.isEmpty())
			cachedImg.restore();
		// Centres by subtracting half the image size, then draws top-left anchored; an 80x40 image
		// at (100,100) gets its corner at (60,80).
		graphics.drawImage(cachedImg.image, x - cachedImg.image.getWidth() / 2, y - cachedImg.image.getHeight() / 2,
				0 /* TOP | LEFT */);
	}

	public static void drawImageAt(CachedImage cachedImg, int x, int y, int anchor) {
		if (cachedImg == null)
			return;
		if (cachedImg.isEmpty())
			cachedImg.restore();
		graphics.drawImage(cachedImg.image, x, y, anchor);
	}

	public static void drawImageRegion(CachedImage cachedImg, int tx, int ty, int width, int height, int mode, int dx,
			int dy, int anchor) {
		if (cachedImg == null)
			return;
		if (cachedImg.isEmpty())
			cachedImg.restore();
		graphics.drawRegion(cachedImg.image, tx, ty, width, height, mode, dx, dy, anchor);
	}

	public static Image scaleImage(Image source, int newWidth, int newHeight) {
		return resampleImage(source, newWidth, newHeight, true);
	}

	public static void drawScaledRegion(CachedImage cachedImg, float screenX, float screenY, float cropX, float cropY,
			float cropWidth, float cropHeight, float scale) {
		if (cachedImg == null)
			return;
		if (cachedImg.isEmpty())
			cachedImg.restore();

		// Same crop arithmetic as drawRegion below.
		float regionX = cachedImg.getWidth() * cropX;
		float regionWidth = cachedImg.getWidth() * cropWidth - regionX;
		float regionY = cachedImg.getHeight() * cropY;
		float regionHeight = cachedImg.getHeight() * cropHeight - regionY;

		graphics.drawRegion(cachedImg.image, (int) regionX, (int) regionY, (int) regionWidth, (int) regionHeight, 0,
				(int) screenX, (int) screenY, 0 /* TOP | LEFT */);
	}

	public static void drawRegion(CachedImage cachedImg, float screenX, float screenY, float cropX, float cropY,
			float cropWidth, float cropHeight) {
		if (cachedImg == null)
			return;
		if (cachedImg.isEmpty())
			cachedImg.restore();

		// Crop arguments are fractions of the image size, and cropWidth and cropHeight give the
		// right and bottom edges, not sizes. For an 80-pixel-wide image, cropX 0.25 and cropWidth
		// 0.75 give regionX 20 and a width of 60 - 20 = 40.
		float regionX = cachedImg.getWidth() * cropX;
		float regionWidth = cachedImg.getWidth() * cropWidth - regionX;
		float regionY = cachedImg.getHeight() * cropY;
		float regionHeight = cachedImg.getHeight() * cropHeight - regionY;

		graphics.drawRegion(cachedImg.image, (int) regionX, (int) regionY, (int) regionWidth, (int) regionHeight, 0,
				(int) screenX, (int) screenY, 0 /* TOP | LEFT */);
	}

	/**
	 * Returns the source itself when the size already matches, and null when its pixels cannot be
	 * read.
	 */
	private static Image resampleImage(Image source, int newWidth, int newHeight, boolean smooth) {
		int[] pixels = new int[newWidth * newHeight];
		int[] sourcePixels = new int[source.getWidth() * source.getHeight()];

		if (source.getWidth() == newWidth && source.getHeight() == newHeight)
			return source;

		try {
			source.getRGB(sourcePixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		} catch (Exception e) {
			return null;
		}

		int w_src = source.getWidth();
		int h_src = source.getHeight();
		int w_dst = newWidth;
		int h_dst = newHeight;
		int[] data_src = sourcePixels;
		int[] data_dst = pixels;
		// Source step per destination pixel in 1/4096 units: a 100-pixel source shrunk to 50 gives
		// 8192, so column i samples source x = 2i.
		long xFactor = w_src * 4096 / w_dst;
		long yFactor = h_src * 4096 / h_dst;

		// Bilinear resampling in fixed point (12 fractional bits); alpha is taken from the top-left source pixel.
		for (int i = 0; i < w_dst; ++i) {
			for (int j = 0; j < h_dst; ++j) {
				long x1 = i * xFactor;
				// Whole-pixel part of the position, still in fixed point; the remainder below is
				// the blend weight out of 4096.
				long x1Idx = (x1 / 4096L) << 12;
				long y1 = j * yFactor;
				long y1Idx = (y1 / 4096L) << 12;

				long xAlpha = x1 - x1Idx;
				long yAlpha = y1 - y1Idx;

				long invAlphaX = 4096L - xAlpha;
				long invAlphaY = 4096L - yAlpha;

				long x2Idx;
				// On the last column or row, the right or lower neighbour falls back to the same
				// pixel, so the sample stays inside the source.
				if (x1Idx + 4096L < w_src * 4096)
					x2Idx = x1Idx + 4096L;
				else
					x2Idx = x1Idx;

				long y2Idx;
				if (y1Idx + 4096L < h_src * 4096)
					y2Idx = y1Idx + 4096L;
				else
					y2Idx = y1Idx;

				// Both indices are multiples of 4096, so dividing gives the flat index x + y *
				// w_src. Each channel blends the top pair by xAlpha and weights it by invAlphaY,
				// then does the same for the bottom pair with yAlpha. The sum is divided by 4096.
				// For example, weights of 2048 between values 0 and 200 give 100.
				long val = (long) (data_src[(int) ((x1Idx + y1Idx * w_src) / 4096L)] & 0xFF) * invAlphaX;
				val += (long) (data_src[(int) (x2Idx + y1Idx * w_src) / 4096] & 0xFF) * xAlpha;
				val = val / 4096L * invAlphaY;

				long mixedVal = (long) (data_src[(int) (x1Idx + y2Idx * w_src) / 4096] & 0xFF) * invAlphaX;
				mixedVal += (long) (data_src[(int) (x2Idx + y2Idx * w_src) / 4096] & 0xFF) * xAlpha;
				mixedVal = mixedVal / 4096L * yAlpha;

				val += mixedVal;
				int vb = (int) (val / 4096L);
				val = (long) ((data_src[(int) ((x1Idx + y1Idx * w_src) / 4096L)] >> 8) & 0xFF) * invAlphaX;
				val += (long) ((data_src[(int) (x2Idx + y1Idx * w_src) / 4096] >> 8) & 0xFF) * xAlpha;
				val = val / 4096L * invAlphaY;
				mixedVal = (long) ((data_src[(int) (x1Idx + y2Idx * w_src) / 4096] >> 8) & 0xFF) * invAlphaX;
				mixedVal += (long) ((data_src[(int) (x2Idx + y2Idx * w_src) / 4096] >> 8) & 0xFF) * xAlpha;
				mixedVal = mixedVal / 4096L * yAlpha;
				val += mixedVal;
				int vg = (int) (val / 4096L);
				val = (long) ((data_src[(int) ((x1Idx + y1Idx * w_src) / 4096L)] >> 16) & 0xFF) * invAlphaX;
				val += (long) ((data_src[(int) (x2Idx + y1Idx * w_src) / 4096] >> 16) & 0xFF) * xAlpha;
				val = val / 4096L * invAlphaY;
				mixedVal = (long) ((data_src[(int) (x1Idx + y2Idx * w_src) / 4096] >> 16) & 0xFF) * invAlphaX;
				mixedVal += (long) ((data_src[(int) (x2Idx + y2Idx * w_src) / 4096] >> 16) & 0xFF) * xAlpha;
				mixedVal = mixedVal / 4096L * yAlpha;
				val += mixedVal;
				int vr = (int) (val / 4096L);
				// The arithmetic shift keeps the sign, and shifting back by 24 restores the same
				// top byte.
				long alpha = data_src[(int) ((x1Idx + y1Idx * w_src) / 4096L)] >> 24;
				// Output is row-major even though the loops run column by column.
				data_dst[i + j * w_dst] = vb + (vg << 8) + (vr << 16) + ((int) alpha << 24);
			}
		}

		// true makes the new image use the packed alpha byte.
		return Image.createRGBImage(pixels, newWidth, newHeight, true);
	}
}
