/*
 * Draws a menu item with a centred text label, preferring the pressed image, then the focus image,
 * then the normal one. SceneManager sets selected along with pressed on a hit and clears both in
 * resetInput.
 */
package dormerix.ui;

import dormerix.core.Engine;
import dormerix.image.CachedImage;
import dormerix.image.Painter;

/** A labelled button: it shows its focus image while selected. */
public final class Button extends MenuItem
{
	private CachedImage focusImage;
	private String label = "";
	private boolean selected = false;

	public Button(int x, int y, CachedImage image, CachedImage focusImage, CachedImage pressedImage, int id)
	{
		super(x, y, image, pressedImage, id);
		this.focusImage = focusImage;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public final boolean isSelected()
	{
		return this.selected;
	}

	public final void draw()
	{
		Painter.drawImageAt(this.pressed ? this.pressedImage : (this.selected ? this.focusImage : this.image), this.x, this.y, 20);
		// Anchor 3 centres the label on the middle of the normal image.
		Engine.font.drawString(this.label, this.x + this.image.getWidth() / 2, this.y + this.image.getHeight() / 2, 3);
	}
}
