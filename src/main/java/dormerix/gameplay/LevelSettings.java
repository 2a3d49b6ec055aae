/*
 * A plain holder for level parameters. The constructor sets a 1x1 board with 1 color, 40 moves,
 * seed -1, scale 0 and five zero weights; the score fields stay 0 and both strings stay null.
 */
package dormerix.gameplay;

public final class LevelSettings
{
	public int columns;
	public int rows;
	public int colors;
	public int maxMoves;
	public int scoreNeeded;
	public int scoreFor1Star;
	public int scoreFor2Stars;
	public int startX;
	public int startY;
	public int seed;
	public String levelName;
	public String boardType;
	public int bonusCount;
	public int flags;
	public float scale;
	public float[] weights;

	public LevelSettings()
	{
		this.columns = 1;
		this.rows = 1;
		this.colors = 1;
		this.maxMoves = 40;
		this.startX = 0;
		this.startY = 0;
		this.seed = -1;
		this.bonusCount = 0;
		this.flags = 0;
		this.scale = 0.0F;
		this.weights = new float[5];
	}
}
