/*
 * Keeps one static list of line segments, each with a kind, a fixed position and a from-to span.
 * Callers clear the list, add segments and then query it for patterns. The list is shared by every
 * caller and lasts until the next clear(). The pairwise checks compare every kind-0 segment with
 * every kind-1 segment: the position of one is tested against the span of the other, so the two
 * kinds act as perpendicular lines. The queries find long spans, strict crossings, shared corners,
 * and a segment end that lands strictly inside another segment's span.
 */
package dormerix.gameplay;

import java.util.Vector;

public final class Segments
{
	private int kind = -1;
	private int from = -1;
	private int to = -1;
	private int position = -1;
	private static Vector entries = new Vector();

	public static void clear()
	{
		entries.removeAllElements();
	}

	public static void add(int kind, int position, int from, int to)
	{
		Segments segment = new Segments();
		segment.kind = kind;
		segment.position = position;
		segment.from = from;
		segment.to = to;
		entries.addElement(segment);
	}

	public static int count()
	{
		return entries.size();
	}

	/**
	 * Measures the span as |to - from|, so from 2 to 5 counts as 3 and passes, in either order.
	 */
	public static boolean hasSpanAtLeast3()
	{
		int size;
		if ((size = entries.size()) > 0)
		{
			for (int i = 0; i < size; ++i)
			{
				Segments segment;
				if (Math.abs((segment = (Segments)entries.elementAt(i)).to - segment.from) >= 3)
				{
					return true;
				}
			}
		}

		return false;
	}

	public static boolean hasSpanAtLeast4()
	{
		int size;
		if ((size = entries.size()) > 0)
		{
			for (int i = 0; i < size; ++i)
			{
				Segments segment;
				if (Math.abs((segment = (Segments)entries.elementAt(i)).to - segment.from) >= 4)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Strict comparisons mean touching at a span end does not count; kind 0 at position 4 spanning
	 * 1..6 and kind 1 at position 3 spanning 2..7 cross, because 4 is in (2,7) and 3 is in (1,6).
	 */
	public static boolean hasCrossing()
	{
		int size;
		if ((size = entries.size()) > 0)
		{
			for (int i = 0; i < size; ++i)
			{
				Segments segment;
				if ((segment = (Segments)entries.elementAt(i)).kind == 0)
				{
					for (int j = 0; j < size; ++j)
					{
						Segments other;
						if ((other = (Segments)entries.elementAt(j)).kind == 1 && segment.position > other.from && segment.position < other.to && other.position > segment.from && other.position < segment.to)
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * True when each segment's position equals one end of the other's span; for example, kind 0 at
	 * position 4 spanning 1..6 and kind 1 at position 6 spanning 4..8.
	 */
	public static boolean hasCornerTouch()
	{
		int size;
		if ((size = entries.size()) > 0)
		{
			for (int i = 0; i < size; ++i)
			{
				Segments segment;
				if ((segment = (Segments)entries.elementAt(i)).kind == 0)
				{
					for (int j = 0; j < size; ++j)
					{
						Segments other;
						if ((other = (Segments)entries.elementAt(j)).kind == 1 && (other.position == segment.from || other.position == segment.to) && (other.from == segment.position || other.to == segment.position))
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * The first pass looks for a kind-1 segment whose position lies strictly inside a kind-0 span
	 * and which ends on that kind-0 segment's position; for example, kind 0 at position 4 spanning
	 * 1..6 and kind 1 at position 3 spanning 4..7. The second pass checks the same shape with the
	 * roles of the two kinds swapped.
	 */
	public static boolean hasBlockedPath()
	{
		int size;
		if ((size = entries.size()) > 0)
		{
			int j;
			int i;
			Segments segment;
			Segments other;
			for (i = 0; i < size; ++i)
			{
				if ((segment = (Segments)entries.elementAt(i)).kind == 0)
				{
					for (j = 0; j < size; ++j)
					{
						if ((other = (Segments)entries.elementAt(j)).kind == 1 && other.position > segment.from && other.position < segment.to && (other.from == segment.position || other.to == segment.position))
						{
							return true;
						}
					}
				}
			}

			for (i = 0; i < size; ++i)
			{
				if ((segment = (Segments)entries.elementAt(i)).kind == 0)
				{
					for (j = 0; j < size; ++j)
					{
						if ((other = (Segments)entries.elementAt(j)).kind == 1 && segment.position > other.from && segment.position < other.to && (segment.from == other.position || segment.to == other.position))
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}
}
