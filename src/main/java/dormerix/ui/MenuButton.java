package dormerix.ui;

import dormerix.image.CachedImage;
import dormerix.image.Painter;

/** An arrow button: it tells its listener screen when it is hit and nudges in its direction while pressed. */
public final class MenuButton extends MenuItem
{
	/**
	 * Hits on this button go to the listener's handleKey, not to the screen holding it; it must be
	 * set before the button can be hit.
	 */
	SceneManager listener;
	private float direction = 0.0F;

	public MenuButton(int x, int y, CachedImage image, CachedImage pressedImage, int id)
	{
		super(x, y, image, pressedImage, id);
	}

	public final void setListener(SceneManager listener)
	{
		this.listener = listener;
	}

	public final void setDirection(float direction)
	{
		this.direction = direction;
	}

	public final void draw()
	{
		if (this.enabled) {
			int nudge = this.pressed ? (int) (2.0F * this.direction) : 0;
			Painter.drawImageAt(this.pressed ? this.pressedImage : this.image, this.x + nudge, this.y, 20);
		}
	}
}
