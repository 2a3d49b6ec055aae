package dormerix.core;

/**
 * A key or pointer event as the screens receive it.
 * type: 1 pressed, 2 dragged, 0 released.
 */
public final class PointerEvent
{
	public int type;
	public boolean pressed;
	public int keyCode;
	public int x;
	public int y;

	public PointerEvent(int type, int keyCode, int x, int y)
	{
		this.type = type;
		// Presses and drags count as pressed; only type 0 is a release.
		this.pressed = (type != 0);
		this.keyCode = keyCode;
		this.x = x;
		this.y = y;
	}
}
