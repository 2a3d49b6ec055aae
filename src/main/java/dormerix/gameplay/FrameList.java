/*
 * An ordered list of cached images with a scale factor. count is refreshed from the vector's size
 * after each add, and getItem returns null for any index outside 0..count-1.
 */
package dormerix.gameplay;

import java.util.Vector;

public final class FrameList
{
	private Vector items = new Vector();
	private float scale;
	private int count;

	public FrameList()
	{
		// With no argument the scale defaults to 1.
		this.scale = 1.0F;
	}

	public FrameList(float scale)
	{
		this.scale = scale;
	}

	public final void setScale(float scale)
	{
		this.scale = scale;
	}

	public final void addItem(dormerix.image.CachedImage image)
	{
		this.items.addElement(image);
		this.count = this.items.size();
	}

	public final dormerix.image.CachedImage getItem(int index)
	{
		if (index >= 0 && index < this.count)
		{
			return (dormerix.image.CachedImage)this.items.elementAt(index);
		}
		else
		{
			return null;
		}
	}

	public final float getScale()
	{
		return this.scale;
	}

	public final int size()
	{
		return this.count;
	}
}
