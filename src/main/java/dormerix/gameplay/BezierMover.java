/*
 * Moves a sprite along a quadratic Bezier curve from an off-board point to the position it was
 * created at, then draws its texture relative to the board origin and camera. The constructor
 * picks one of two fixed start points at random, builds a control point 100 units below their
 * midpoint in y, and places the sprite at that start point. Each update() call advances progress
 * by Engine.frameDelta / 1000, evaluates the curve in the shared Vec2.temp vector and copies the
 * result into x and y. When progress reaches 1 the sprite snaps to its target and further updates
 * do nothing. setTexture must be called before draw, which otherwise passes a null texture to the
 * renderer.
 */
package dormerix.gameplay;

import dormerix.core.Engine;
import dormerix.core.GameStats;
import dormerix.core.Vec2;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.ui.TextPanel;

public final class BezierMover
{
	/**
	 * Both timestamps are static, so they are shared by every instance and are refreshed at most
	 * once per 100 ms across all of them.
	 */
	private static long lastFrameTime = 0L;
	private static long lastAnimTime = 0L;
	private int id = 0;
	private float x = 0.0F;
	private float y = 0.0F;
	private float targetX = 0.0F;
	private float targetY = 0.0F;
	private String textureName = null;
	private TextPanel sprite = null;
	private CachedImage texture = null;
	/**
	 * Curve parameter, starting at 0 and clamped to exactly 1 on arrival.
	 */
	private float progress = 0.0F;
	/**
	 * The curve is evaluated from endPoint (t = 0) to startPoint (t = 1), so startPoint is the
	 * destination despite its name.
	 */
	private Vec2 startPoint = null;
	private Vec2 endPoint = null;
	private Vec2 controlPoint = null;

	public BezierMover(int id, float x, float y)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		this.targetX = x;
		this.targetY = y;
		// Only refreshes lastFrameTime if more than 100 ms have passed since the last refresh.
		if (System.currentTimeMillis() - lastFrameTime > 100L)
		{
			lastFrameTime = System.currentTimeMillis();
		}

		this.progress = 0.0F;
		this.startPoint = new Vec2(this.targetX, this.targetY);
		int side;
		// A result of 0 chooses the left start point (-100, 0); any other value chooses (700, 0).
		if ((side = GameStats.random(2)) == 0)
		{
			this.endPoint = new Vec2(-100.0D, 0.0D);
			// The control point is the midpoint pushed 100 units along y, which bends the path;
			// for a target of (300, 400) and end (-100, 0) it is (100, 300).
			this.controlPoint = new Vec2((this.endPoint.x + this.startPoint.x) * 0.5D, (this.endPoint.y + this.startPoint.y) * 0.5D + 100.0D);
		}
		else
		{
			this.endPoint = new Vec2(700.0D, 0.0D);
			this.controlPoint = new Vec2((this.endPoint.x + this.startPoint.x) * 0.5D, (this.endPoint.y + this.startPoint.y) * 0.5D + 100.0D);
		}

		// Starting at the end point means a draw before the first update shows the sprite
		// off-board, not at its target.
		this.x = (float)this.endPoint.x;
		this.y = (float)this.endPoint.y;
	}

	/**
	 * Unknown names are printed and leave texture unchanged, so it stays null if no earlier call
	 * matched.
	 */
	public final void setTexture(String name)
	{
		this.textureName = name;
		if (name.equals("powerup_horizontal_1.do"))
		{
			this.texture = ImageCache.getImage("/gameplay/jewel/power_ups/yellow_powerup_horizontal.png");
		}
		else if (name.equals("powerup_vertical_1.do"))
		{
			this.texture = ImageCache.getImage("/gameplay/jewel/power_ups/yellow_powerup_vertical.png");
		}
		else if (name.equals("powerup_horizontal_2.do"))
		{
			this.texture = ImageCache.getImage("/gameplay/jewel/power_ups/red_powerup_horizontal.png");
		}
		else if (name.equals("powerup_vertical_2.do"))
		{
			this.texture = ImageCache.getImage("/gameplay/jewel/power_ups/red_powerup_vertical.png");
		}
		else if (name.equals("powerup_horizontal_3.do"))
		{
			this.texture = ImageCache.getImage("/gameplay/jewel/power_ups/purple_powerup_horizontal.png");
		}
		else if (name.equals("powerup_vertical_3.do"))
		{
			this.texture = ImageCache.getImage("/gameplay/jewel/power_ups/purple_powerup_vertical.png");
		}
		else if (name.equals("powerup_horizontal_4.do"))
		{
			this.texture = ImageCache.getImage("/gameplay/jewel/power_ups/blue_powerup_horizontal.png");
		}
		else if (name.equals("powerup_vertical_4.do"))
		{
			this.texture = ImageCache.getImage("/gameplay/jewel/power_ups/blue_powerup_vertical.png");
		}
		else
		{
			System.out.println("NO SPECIAL TEXTURE: " + name);
		}
	}

	public final void update()
	{
		// Once progress is clamped to 1 this whole block is skipped, so setPosition values then
		// persist.
		if (this.progress < 1.0F)
		{
			float step = Engine.frameDelta / 1000.0F;
			this.progress += step;
			float t = this.progress;
			Vec2 end = this.endPoint;
			Vec2 control = this.controlPoint;
			Vec2 start = this.startPoint;
			// The three weights (1-t)^2, 2t(1-t) and t^2 always sum to 1; at t = 0.5 with the
			// example points above they give x = -25 + 50 + 75 = 100 and y = 0 + 150 + 100 = 250.
			float tSquared = t * t;
			float inverse = 1.0F - t;
			float inverseSquared = inverse * inverse;
			// quadratic Bezier from endPoint via controlPoint to startPoint, built in the shared temp vector
			Vec2.temp.x = inverseSquared * end.x;
			Vec2.temp.y = inverseSquared * end.y;
			Vec2.temp.x += inverse * 2.0F * t * control.x;
			Vec2.temp.y += inverse * 2.0F * t * control.y;
			Vec2.temp.x += tSquared * start.x;
			Vec2.temp.y += tSquared * start.y;
			// Vec2.result becomes the same object as Vec2.temp, so x and y must be copied out now,
			// before any other code writes to that shared vector.
			Vec2.result = Vec2.temp;
			this.x = (float)Vec2.result.x;
			this.y = (float)Vec2.result.y;
			// A step can overshoot (0.95 + 0.1 = 1.05) and extrapolate past the target, so the
			// position is snapped to targetX and targetY here.
			if (this.progress >= 1.0F)
			{
				this.progress = 1.0F;
				this.x = this.targetX;
				this.y = this.targetY;
				if (System.currentTimeMillis() - lastAnimTime > 100L)
				{
					lastAnimTime = System.currentTimeMillis();
				}
			}
		}
	}

	public final void draw()
	{
		// Board-local coordinates become screen coordinates by adding the board origin and
		// subtracting the camera offset.
		float screenX = this.x + GameBoard.originX - GameLogic.cameraX;
		float screenY = this.y + GameBoard.originY - GameLogic.cameraY;
		Renderer.drawImageAt(this.texture, screenX, screenY);
	}

	public final void clearSprite()
	{
		this.sprite = null;
	}

	/**
	 * While progress is below 1, the next update overwrites these values with the curve position.
	 */
	public final void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final int getId()
	{
		return this.id;
	}

	public final float getProgress()
	{
		return this.progress;
	}
}
