package dormerix.state;

import dormerix.core.PointerEvent;

/** A state of the game that the frame loop runs: entered, ticked, drawn and given the pointer. */
public abstract class GameState
{
	public abstract int enter();

	public abstract int exit();

	public abstract void onTick(long elapsed);

	public abstract void draw();

	public abstract void onPointer(PointerEvent event);
}
