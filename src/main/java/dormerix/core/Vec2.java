package dormerix.core;

public final class Vec2
{
	public static Vec2 temp = new Vec2(0.0D, 0.0D);
	public static Vec2 result = new Vec2(0.0D, 0.0D);
	public double x;
	public double y;

	public Vec2(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/** Rotates v by the given degrees into out; v and out may be the same object. */
	public static void rotate(Vec2 v, double degrees, Vec2 out)
	{
		double angle = Math.toRadians(degrees);
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		// Both results are computed before out is written, which is what lets out be v.
		double x = v.x * cos - v.y * sin;
		double y = v.x * sin + v.y * cos;
		out.x = x;
		out.y = y;
	}
}
