/*
 * An image at a screen position with an id, drawn from its top-left corner and shown in its
 * pressed image while pressed. A disabled item is neither drawn nor hit.
 */
package dormerix.ui;

import dormerix.image.CachedImage;
import dormerix.image.Painter;

/** An image item of a screen with an id; it shows its pressed image while pressed. */
public class MenuItem
{
	public int id;
	public int x;
	public int y;
	protected CachedImage image;
	protected CachedImage pressedImage;
	protected boolean pressed = false;
	protected boolean enabled = true;

	public MenuItem(int x, int y, CachedImage image, CachedImage pressedImage, int id)
	{
		this.x = x;
		this.y = y;
		this.image = image;
		this.pressedImage = pressedImage;
		this.id = id;
	}

	public final void setPressed(boolean pressed)
	{
		this.pressed = pressed;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final boolean contains(int px, int py)
	{
		// The hit box is the normal image's size, with the right and bottom edges left out.
		return this.enabled && px >= this.x && py >= this.y && px < this.x + this.image.getWidth() && py < this.y + this.image.getHeight();
	}

	public void draw()
	{
		if (this.enabled) {
			// Anchor 20 is Graphics TOP | LEFT.
			Painter.drawImageAt(this.pressed ? this.pressedImage : this.image, this.x, this.y, 20);
		}
	}
}
