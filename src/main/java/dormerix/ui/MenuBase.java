/*
 * Lays out text rows centred on the screen, each a line high plus 12 pixels. The focused row is
 * drawn filled, and one optional highlighted row is tinted orange. Up, down and taps map to row
 * indexes. Taps become handleKey calls with id 1000 plus the row, so a press focuses the row in
 * SceneManager and subclasses act on the release.
 */
package dormerix.ui;

import java.util.Vector;

import dormerix.core.Engine;
import dormerix.core.PointerEvent;
import dormerix.core.TextRenderer;
import dormerix.image.Painter;

/** A menu of text items drawn as rows in the panel; the focused row is backIndex, item ids are 1000 + index. */
public class MenuBase extends SceneManager
{
	protected Vector labels = new Vector();
	private int highlighted = -1;

	public final void addItem(String text)
	{
		this.labels.addElement(text);
	}

	public final void addItem(String text, boolean highlight)
	{
		if (highlight) {
			this.highlighted = this.labels.size();
		}
		this.labels.addElement(text);
	}

	public void layout()
	{
		// With a 14 pixel line and 3 rows the menu is 3 × 26 = 78 pixels; on a 320 high screen it
		// starts at (320 - 78) / 2 + 20 = 141.
		this.menuHeight = this.labels.size() * (Engine.font.getLineHeight() + 12);
		this.panelHeight = this.menuHeight;
		this.panelX = 0;
		this.width = Engine.screenWidth;
		this.panelY = (Engine.screenHeight - this.menuHeight) / 2 + 20;
	}

	public void resetSelection()
	{
		this.backIndex = 0;
	}

	public void onSelect(int index) {}

	public boolean onUp()
	{
		// Adding the size before subtracting keeps the index from going negative: from 0 with 3
		// rows it wraps to 2.
		this.backIndex = (this.backIndex + this.labels.size() - 1) % this.labels.size();
		return true;
	}

	public boolean onDown()
	{
		this.backIndex = (this.backIndex + 1) % this.labels.size();
		return true;
	}

	private int rowHeight()
	{
		return this.panelHeight / this.labels.size();
	}

	public void onShow()
	{
		int row = rowHeight();
		for (int i = 0; i < this.labels.size(); i++) {
			int top = this.panelY + i * row;
			if (i == this.backIndex) {
				Painter.setColor(0x406090);
				Painter.fillRect(this.panelX, top + 1, this.width, row - 2);
			}
			Engine.font.setColor(255, i == this.highlighted ? 200 : 255, i == this.highlighted ? 80 : 255, 255);
			TextRenderer.drawText((String) this.labels.elementAt(i), this.panelX + this.width / 2, top + row / 2, 3, 0);
		}
		Engine.font.setColor(255, 255, 255, 255);
	}

	/** A press or release on a row is the press or release of that text item. */
	public boolean onPointer(PointerEvent event)
	{
		if (super.onPointer(event)) {
			return true;
		}
		if (event.type != 2 && this.labels.size() > 0 && event.y >= this.panelY && event.y < this.panelY + this.panelHeight
				&& event.x >= this.panelX && event.x < this.panelX + this.width) {
			// The row comes from the tap height: with 26 pixel rows, a tap 60 pixels below panelY
			// is row 2, so id 1002.
			handleKey(1000 + (event.y - this.panelY) / rowHeight(), event.pressed);
			return true;
		}
		return false;
	}
}
