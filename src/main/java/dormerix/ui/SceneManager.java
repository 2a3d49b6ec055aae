/*
 * Serves as the base of every screen and, through its static methods, as the screen switcher.
 * setScreen makes a screen current; pushScreen also keeps the old screen as nextScreen.
 * closeFinished, run once a frame, swaps a finished screen for that nextScreen or a new main menu.
 * Each screen holds its items, soft-key icons and pressed state, and turns keys and pointer hits
 * into handleKey calls by item id, leaving the action to subclass hooks.
 */
package dormerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import dormerix.core.Engine;
import dormerix.core.PointerEvent;
import dormerix.image.CachedImage;
import dormerix.image.Painter;
import dormerix.screens.MainMenuScreen;
import dormerix.system.Application;

/**
 * A screen of the game, and (static) the switching between screens: one current screen is
 * updated, drawn and given the input; a finished screen makes way for its nextScreen.
 */
public class SceneManager
{
	private static SceneManager current = null;

	public int width = Engine.screenWidth;
	public int height = Engine.screenHeight;
	public SceneManager nextScreen = null;
	public boolean finished = false;
	/** false lets the level show under the screen */
	public boolean opaque = true;
	/** index of the focused item, -1 none */
	public int backIndex = -1;
	public int panelX = 0;
	public int panelY = 0;
	public int panelHeight = 0;
	public int menuHeight = 0;
	protected CachedImage leftIcon = null;
	protected CachedImage leftIconPressed = null;
	protected CachedImage rightIcon = null;
	protected CachedImage rightIconPressed = null;
	private boolean leftDown = false;
	private boolean rightDown = false;
	private Vector items = new Vector();

	public static void setScreen(SceneManager screen)
	{
		// A null screen does not switch: it marks the current screen finished, so closeFinished
		// replaces it on the next frame.
		if (screen == null) {
			if (current != null) {
				current.finished = true;
			}
			return;
		}
		current = screen;
		screen.finished = false;
		// Every setScreen, including a return to an earlier screen, runs layout, resetSelection
		// and loadImages again, so a menu reached again through nextScreen starts at row 0.
		screen.layout();
		screen.resetSelection();
		screen.loadImages();
	}

	public static void pushScreen(SceneManager screen)
	{
		screen.nextScreen = current;
		setScreen(screen);
	}

	public static SceneManager getCurrentScreen()
	{
		return current;
	}

	/** Once a frame: a finished current screen gives way to its nextScreen, else to the main menu. */
	public static void closeFinished()
	{
		if (current.finished) {
			current.onExit();
			// onExit runs before the switch; a screen with no nextScreen gives way to a fresh main
			// menu.
			setScreen(current.nextScreen != null ? current.nextScreen : new MainMenuScreen());
		}
	}

	public final void addToStack(SceneManager screen)
	{
		this.nextScreen = screen;
	}

	public final void remove(SceneManager screen)
	{
		if (this.nextScreen == screen) {
			this.nextScreen = null;
		}
	}

	public void update(float deltaTime) {}

	public void paintBackground() {}

	public void onShow() {}

	public void onExit() {}

	public void onHide() {}

	public void onMessage(int message) {}

	public void loadImages() {}

	public void layout() {}

	public void resetSelection() {}

	public void setIcons(CachedImage left, CachedImage leftPressed, CachedImage right, CachedImage rightPressed)
	{
		this.leftIcon = left;
		this.leftIconPressed = leftPressed;
		this.rightIcon = right;
		this.rightIconPressed = rightPressed;
	}

	public final void addItem(MenuItem item)
	{
		this.items.addElement(item);
	}

	public final void addButton(Button button)
	{
		this.items.addElement(button);
	}

	public final MenuItem findItem(int id)
	{
		for (int i = 0; i < this.items.size(); i++) {
			if (((MenuItem) this.items.elementAt(i)).id == id) {
				return (MenuItem) this.items.elementAt(i);
			}
		}
		return null;
	}

	public final Button getButton(int id)
	{
		return (Button) findItem(id);
	}

	/** Draws the items, the buttons and the soft-key icons. */
	public void drawItems()
	{
		for (int i = 0; i < this.items.size(); i++) {
			((MenuItem) this.items.elementAt(i)).draw();
		}
		// Anchors 36 (BOTTOM | LEFT) and 40 (BOTTOM | RIGHT) pin the icons to the bottom corners,
		// and each shows its pressed image while its soft key is down.
		Painter.drawImageAt(this.leftDown ? this.leftIconPressed : this.leftIcon, 0, Engine.screenHeight, 36);
		Painter.drawImageAt(this.rightDown ? this.rightIconPressed : this.rightIcon, Engine.screenWidth, Engine.screenHeight, 40);
	}

	public boolean onKey(PointerEvent event)
	{
		int key = event.keyCode;
		// Soft keys act on release: the press only marks the icon down, and the release clears all
		// pressed state before onSoftLeft or onSoftRight.
		if (key == Engine.softLeftKey) {
			if (event.pressed) {
				return onSoftLeftPressed();
			}
			resetInput();
			return onSoftLeft();
		}
		if (key == Engine.softRightKey) {
			if (event.pressed) {
				return onSoftRightPressed();
			}
			resetInput();
			return onSoftRight();
		}
		// Game actions and the number keys 2, 8, 4, 6 and 5 both work as up, down, left, right and
		// fire.
		int action = Application.screen.getGameAction(key);
		if (action == Canvas.FIRE || key == Canvas.KEY_NUM5) {
			// Fire acts on release through onSelect, while up and down act on the press and report
			// their releases as handled.
			return event.pressed || onSelect();
		}
		if (action == Canvas.UP || key == Canvas.KEY_NUM2) {
			return !event.pressed || onUp();
		}
		if (action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
			return !event.pressed || onDown();
		}
		if (action == Canvas.LEFT || key == Canvas.KEY_NUM4) {
			return event.pressed ? enableLeftArrow() : onLeft();
		}
		if (action == Canvas.RIGHT || key == Canvas.KEY_NUM6) {
			return event.pressed ? enableRightArrow() : onRight();
		}
		return false;
	}

	/** Soft-key icon areas act as the soft keys; an item under the point is pressed and released by its id. */
	public boolean onPointer(PointerEvent event)
	{
		if (event.type == 2) {
			return false;
		}
		// A press or release in the area the left icon covers at the bottom-left corner is
		// replayed as the left soft key.
		if (this.leftIcon != null && event.x < this.leftIcon.getWidth() && event.y >= Engine.screenHeight - this.leftIcon.getHeight()) {
			onKey(new PointerEvent(event.type, Engine.softLeftKey, 0, 0));
			return true;
		}
		if (this.rightIcon != null && event.x >= Engine.screenWidth - this.rightIcon.getWidth() && event.y >= Engine.screenHeight - this.rightIcon.getHeight()) {
			onKey(new PointerEvent(event.type, Engine.softRightKey, 0, 0));
			return true;
		}
		// Items are searched from the last added to the first, so a later item lying over another
		// takes the hit; an arrow button reports to its listener screen.
		for (int i = this.items.size() - 1; i >= 0; i--) {
			MenuItem item = (MenuItem) this.items.elementAt(i);
			if (item.contains(event.x, event.y)) {
				SceneManager target = item instanceof MenuButton ? ((MenuButton) item).listener : this;
				target.handleKey(item.id, event.pressed);
				return true;
			}
		}
		return false;
	}

	/** Pressed: the item or button of that id shows pressed (a text item takes the focus). Released: the subclass acts. */
	public boolean handleKey(int id, boolean pressed)
	{
		if (!pressed) {
			return false;
		}
		// Ids from 1000 up are text rows, so a press of 1002 focuses row 2.
		if (id >= 1000) {
			this.backIndex = id - 1000;
			return true;
		}
		MenuItem item = findItem(id);
		if (item == null) {
			return false;
		}
		item.setPressed(true);
		if (item instanceof Button) {
			((Button) item).setSelected(true);
		}
		return true;
	}

	/** Drops pressed keys, pressed items and selected buttons. */
	public void resetInput()
	{
		this.leftDown = false;
		this.rightDown = false;
		for (int i = 0; i < this.items.size(); i++) {
			MenuItem item = (MenuItem) this.items.elementAt(i);
			item.setPressed(false);
			if (item instanceof Button) {
				((Button) item).setSelected(false);
			}
		}
	}

	public boolean onSoftLeftPressed()
	{
		this.leftDown = true;
		return true;
	}

	public boolean onSoftRightPressed()
	{
		this.rightDown = true;
		return true;
	}

	public boolean onSoftLeft()
	{
		return false;
	}

	/** The back key: a screen that shows a right icon closes. */
	public boolean onSoftRight()
	{
		// Only a screen with a right icon closes on the back key; closeFinished then shows its
		// nextScreen.
		if (this.rightIcon != null) {
			this.finished = true;
			return true;
		}
		return false;
	}

	public boolean onSelect()
	{
		return onSoftLeft();
	}

	public boolean onUp()
	{
		return false;
	}

	public boolean onDown()
	{
		return false;
	}

	public boolean onLeft()
	{
		// Arrow ids 100 and 101 arrive as releases, which the base handleKey turns down with
		// false.
		return handleKey(100, false);
	}

	public boolean onRight()
	{
		return handleKey(101, false);
	}

	public boolean enableLeftArrow()
	{
		return false;
	}

	public boolean enableRightArrow()
	{
		return false;
	}
}
