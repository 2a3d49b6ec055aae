/*
 * Fills its rectangle with a dark panel colour and draws a TextPanel inset 4 pixels on each side.
 * The second constructor also sets the screen that closeFinished returns to.
 */
package dormerix.ui;

import dormerix.image.Painter;

/** A screen that shows a text in a panel rectangle. */
public class PanelScreen extends SceneManager
{
	private TextPanel panel;

	public PanelScreen(int x, int y, int width, int height, boolean showTitle)
	{
		this.panelX = x;
		this.panelY = y;
		this.width = width;
		this.panelHeight = height;
		// The inset takes 8 from each size, so a 200 wide panel leaves 192 for the text.
		this.panel = new TextPanel(false, x + 4, y + 4, width - 8, height - 8);
	}

	public PanelScreen(int x, int y, int width, int height, boolean showTitle, int titleId, boolean top, SceneManager parent)
	{
		this(x, y, width, height, showTitle);
		this.nextScreen = parent;
	}

	public final void setText(String text)
	{
		this.panel.setText(text);
	}

	public void onShow()
	{
		Painter.setColor(0x202838);
		Painter.fillRect(this.panelX, this.panelY, this.width, this.panelHeight);
		this.panel.draw();
	}
}
