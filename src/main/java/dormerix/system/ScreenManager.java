/*
 * Runs the game on a full-screen canvas. Its thread loop advances time, ticks the level while the
 * engine is in state 4, updates the current screen and then repaints. paint clears to black, draws
 * the level layers under the current screen, then draws the screen's background, content and
 * items. Key and pointer callbacks become PointerEvents for the current screen, and pointer input
 * the screen does not take goes to the level. Frame work, painting and input all hold the canvas
 * lock.
 */
package dormerix.system;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import dormerix.core.Engine;
import dormerix.core.GameFont;
import dormerix.core.PointerEvent;
import dormerix.gameplay.AchievementPopup;
import dormerix.gameplay.LevelSetup;
import dormerix.gameplay.PathAnimator;
import dormerix.image.Painter;
import dormerix.ui.SceneManager;

/** The full screen canvas: the frame loop, the paint order and the key and pointer events. */
public final class ScreenManager extends Canvas implements Runnable
{
	/** the screen that saw the last key or pointer press */
	private SceneManager pressedOn = null;

	public ScreenManager()
	{
		setFullScreenMode(true);
	}

	public final void run()
	{
		Engine.resetTimer();
		while (Application.screen == this) {
			synchronized (this) {
				long now = Engine.getTime();
				// frameDelta is the milliseconds since the previous frame, and update gets it in
				// seconds, so 33 ms becomes 0.033.
				Engine.frameDelta = (int) (now - Engine.frameTime);
				Engine.frameTime = now;
				if (Engine.state == 4) {
					Engine.levelLoader().onTick(Engine.frameDelta);
					LevelSetup.updateLevel(Engine.frameDelta);
				}
				SceneManager.getCurrentScreen().update(Engine.frameDelta / 1000.0F);
				// Closing after update lets a screen that finished during this frame be replaced
				// before it is painted.
				SceneManager.closeFinished();
			}
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
		}
	}

	protected final synchronized void paint(Graphics g)
	{
		Painter.setGraphics(g);
		GameFont.graphics = g;
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		SceneManager current = SceneManager.getCurrentScreen();
		if (Engine.state == 4) {
			Engine.levelLoader().draw();
			PathAnimator.playIfActive();
			AchievementPopup.update();
		}
		current.paintBackground();
		current.onShow();
		current.drawItems();
	}

	protected final synchronized void keyPressed(int keyCode)
	{
		Engine.cursorHidden = false;
		this.pressedOn = SceneManager.getCurrentScreen();
		this.pressedOn.onKey(new PointerEvent(1, keyCode, 0, 0));
	}

	/** A release goes only to the screen that saw the press. */
	protected final synchronized void keyReleased(int keyCode)
	{
		if (this.pressedOn == SceneManager.getCurrentScreen()) {
			this.pressedOn.onKey(new PointerEvent(0, keyCode, 0, 0));
		}
		this.pressedOn = null;
	}

	protected final void pointerPressed(int x, int y)
	{
		pointer(new PointerEvent(1, 0, x, y));
	}

	protected final void pointerDragged(int x, int y)
	{
		pointer(new PointerEvent(2, 0, x, y));
	}

	protected final void pointerReleased(int x, int y)
	{
		pointer(new PointerEvent(0, 0, x, y));
	}

	private synchronized void pointer(PointerEvent event)
	{
		Engine.cursorHidden = true;
		if (event.type == 1) {
			this.pressedOn = SceneManager.getCurrentScreen();
		} else if (this.pressedOn != SceneManager.getCurrentScreen()) {
			return;
		}
		// Only in a level does pointer input the screen does not claim reach the level loader.
		if (!this.pressedOn.onPointer(event) && Engine.state == 4) {
			Engine.levelLoader().onPointer(event);
		}
		if (event.type == 0) {
			this.pressedOn = null;
		}
	}

	protected final synchronized void hideNotify()
	{
		SceneManager.getCurrentScreen().onHide();
	}
}
