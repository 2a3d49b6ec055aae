/*
 * Builds and draws the decorative floor and border layer of the play board. loadImages fetches the
 * piece images, clears the shared static tile list and scans every cell from -1 past each board
 * edge. In-board cells whose marker is '\n' get a checkerboard floor piece; every other cell gets
 * edge and corner pieces chosen by which of its eight neighbours are '\n' cells. renderAll draws
 * the list in insertion order through board origin, camera, scale and screen offset.
 * GameLogic.board and the GameBoard sizes must be set before loadImages, and tiles reflect the
 * board as it was when loadImages last ran.
 */
package dormerix.gameplay;

import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;

import java.util.Vector;

public final class BorderTile {
    private static CachedImage[] cornerConcaveImages;
    private static CachedImage[] cornerConvexImages;
    private static CachedImage[] edgeImages;
    private static CachedImage[] floorImages;
    /**
     * Every piece to draw, in drawing order; one cell can hold several entries stacked on each
     * other.
     */
    private static Vector tiles = new Vector();
    /**
     * Centre of the cell in unscaled board pixels, not its top-left corner.
     */
    private float x;
    private float y;
    private CachedImage image;

    private BorderTile(int gridX, int gridY, CachedImage image) {
        // With tileSize 40, gridX -1 gives -40 + 20 = -20, the centre of the column just left of
        // the board.
        this.x = (float)(gridX * GameBoard.tileSize) + GameBoard.tileSize / 2.0F;
        this.y = (float)(gridY * GameBoard.tileSize) + GameBoard.tileSize / 2.0F;
        this.image = image;
    }

    public static void loadImages() {
        cornerConcaveImages = new CachedImage[4];
        cornerConcaveImages[0] = ImageCache.fetchImage("/gameplay/border/top_left_concave.png");
        cornerConcaveImages[1] = ImageCache.fetchImage("/gameplay/border/top_right_concave.png");
        cornerConcaveImages[2] = ImageCache.fetchImage("/gameplay/border/bottom_left_concave.png");
        cornerConcaveImages[3] = ImageCache.fetchImage("/gameplay/border/bottom_right_concave.png");
        // Slot 0 (the bottom-right file) is used when the up-left diagonal is a '\n' cell, and
        // slot 3 (the top-left file) is used for down-right; this is the reverse of the concave
        // slot order.
        cornerConvexImages = new CachedImage[4];
        cornerConvexImages[0] = ImageCache.fetchImage("/gameplay/border/bottom_right_convex.png");
        cornerConvexImages[1] = ImageCache.fetchImage("/gameplay/border/bottom_left_convex.png");
        cornerConvexImages[2] = ImageCache.fetchImage("/gameplay/border/top_right_convex.png");
        cornerConvexImages[3] = ImageCache.fetchImage("/gameplay/border/top_left_convex.png");
        edgeImages = new CachedImage[12];
        edgeImages[0] = ImageCache.fetchImage("/gameplay/border/top.png");
        edgeImages[1] = ImageCache.fetchImage("/gameplay/border/right.png");
        edgeImages[2] = ImageCache.fetchImage("/gameplay/border/left.png");
        edgeImages[3] = ImageCache.fetchImage("/gameplay/border/bottom.png");
        edgeImages[4] = ImageCache.fetchImage("/gameplay/border/top_left.png");
        edgeImages[5] = ImageCache.fetchImage("/gameplay/border/top_right.png");
        edgeImages[6] = ImageCache.fetchImage("/gameplay/border/bottom_left.png");
        edgeImages[7] = ImageCache.fetchImage("/gameplay/border/bottom_right.png");
        edgeImages[8] = ImageCache.fetchImage("/gameplay/border/left_top.png");
        edgeImages[9] = ImageCache.fetchImage("/gameplay/border/left_bottom.png");
        edgeImages[10] = ImageCache.fetchImage("/gameplay/border/right_top.png");
        edgeImages[11] = ImageCache.fetchImage("/gameplay/border/right_bottom.png");
        floorImages = new CachedImage[2];
        floorImages[0] = ImageCache.fetchImage("/gameplay/NORMALOBJECTS/bg1_box.png");
        floorImages[1] = ImageCache.fetchImage("/gameplay/NORMALOBJECTS/bg2_box.png");
        // Cleared first so that calling loadImages again rebuilds the list instead of adding a
        // second copy of every piece.
        tiles.removeAllElements();
        int boardWidth = GameBoard.boardWidth;
        int boardHeight = GameBoard.boardHeight;
        // The loops stop before these bounds, so x runs from -1 to boardWidth + 1 and y from -1 to
        // boardHeight + 1.
        int endX = boardWidth + 2;
        int endY = boardHeight + 2;
        char[][] markers = GameLogic.board.markers;


        for(int x = -1; x < endX; ++x) {
            for(int y = -1; y < endY; ++y) {
                boolean notWall = false;
                // True for any cell outside the board or whose marker is not '\n'; only in-board
                // '\n' cells get a floor piece.
                if (x < 0 || x >= boardWidth || y < 0 || y >= boardHeight || markers[x][y] != '\n') {
                    notWall = true;
                }

                boolean wallUp = false;
                // Each neighbour test checks that the neighbour is inside the board before reading
                // the array, so outer-ring cells stay in range and count off-board neighbours as
                // not '\n'.
                if (x >= 0 && x < boardWidth && y - 1 >= 0 && y - 1 < boardHeight && markers[x][y - 1] == '\n') {
                    wallUp = true;
                }

                boolean wallDown = false;
                if (x >= 0 && x < boardWidth && y + 1 >= 0 && y + 1 < boardHeight && markers[x][y + 1] == '\n') {
                    wallDown = true;
                }

                boolean wallLeft = false;
                if (x - 1 >= 0 && x - 1 < boardWidth && y >= 0 && y < boardHeight && markers[x - 1][y] == '\n') {
                    wallLeft = true;
                }

                boolean wallRight = false;
                if (x + 1 >= 0 && x + 1 < boardWidth && y >= 0 && y < boardHeight && markers[x + 1][y] == '\n') {
                    wallRight = true;
                }

                boolean wallUpLeft = false;
                if (x - 1 >= 0 && x - 1 < boardWidth && y - 1 >= 0 && y - 1 < boardHeight && markers[x - 1][y - 1] == '\n') {
                    wallUpLeft = true;
                }

                boolean wallUpRight = false;
                if (x + 1 >= 0 && x + 1 < boardWidth && y - 1 >= 0 && y - 1 < boardHeight && markers[x + 1][y - 1] == '\n') {
                    wallUpRight = true;
                }

                boolean wallDownLeft = false;
                if (x - 1 >= 0 && x - 1 < boardWidth && y + 1 >= 0 && y + 1 < boardHeight && markers[x - 1][y + 1] == '\n') {
                    wallDownLeft = true;
                }

                boolean wallDownRight = false;
                if (x + 1 >= 0 && x + 1 < boardWidth && y + 1 >= 0 && y + 1 < boardHeight && markers[x + 1][y + 1] == '\n') {
                    wallDownRight = true;
                }

                if (!notWall) {
                    // Parity gives a checkerboard: (3,2) sums to 5 and uses floorImages[0], while
                    // (2,2) uses floorImages[1]. x and y are not negative here, so % yields 0 or
                    // 1.
                    if ((x + y) % 2 != 0) {
                        tiles.addElement(new BorderTile(x, y, floorImages[0]));
                    } else {
                        tiles.addElement(new BorderTile(x, y, floorImages[1]));
                    }
                } else {
                    // The tests below are independent, not alternatives, so a cell gets every
                    // piece whose test passes, drawn in this order. Example: with only the cell
                    // above marked '\n', the cell gets edgeImages[0], [4] and [5]. With '\n' above
                    // and to the left, it gets cornerConcaveImages[0], then edgeImages[0], [2],
                    // [5] and [9].
                    if (wallUp && wallLeft) {
                        tiles.addElement(new BorderTile(x, y, cornerConcaveImages[0]));
                    }

                    if (wallUp && wallRight) {
                        tiles.addElement(new BorderTile(x, y, cornerConcaveImages[1]));
                    }

                    if (wallDown && wallLeft) {
                        tiles.addElement(new BorderTile(x, y, cornerConcaveImages[2]));
                    }

                    if (wallDown && wallRight) {
                        tiles.addElement(new BorderTile(x, y, cornerConcaveImages[3]));
                    }

                    // Convex corners need the diagonal to be '\n' while both orthogonal neighbours
                    // beside it are not.
                    if (wallUpLeft && !wallLeft && !wallUp) {
                        tiles.addElement(new BorderTile(x, y, cornerConvexImages[0]));
                    }

                    if (wallUpRight && !wallRight && !wallUp) {
                        tiles.addElement(new BorderTile(x, y, cornerConvexImages[1]));
                    }

                    if (wallDownLeft && !wallLeft && !wallDown) {
                        tiles.addElement(new BorderTile(x, y, cornerConvexImages[2]));
                    }

                    if (wallDownRight && !wallRight && !wallDown) {
                        tiles.addElement(new BorderTile(x, y, cornerConvexImages[3]));
                    }

                    if (wallUp) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[0]));
                    }

                    if (wallRight) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[1]));
                    }

                    if (wallLeft) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[2]));
                    }

                    if (wallDown) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[3]));
                    }

                    // These eight pieces pair a side with one of its ends; each is added only when
                    // the side at that end is not '\n'.
                    if (wallUp && !wallLeft) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[4]));
                    }

                    if (wallUp && !wallRight) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[5]));
                    }

                    if (wallDown && !wallLeft) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[6]));
                    }

                    if (wallDown && !wallRight) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[7]));
                    }

                    if (wallLeft && !wallUp) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[8]));
                    }

                    if (wallLeft && !wallDown) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[9]));
                    }

                    if (wallRight && !wallUp) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[10]));
                    }

                    if (wallRight && !wallDown) {
                        tiles.addElement(new BorderTile(x, y, edgeImages[11]));
                    }
                }
            }
        }

    }

    /**
     * Each piece is drawn at its cell's top-left: the stored centre minus half a tile, shifted by
     * the board origin and camera, scaled, then offset to the screen. With tile.x -20, tileSize
     * 40, originX 100, cameraX 0, scale 1 and offsetX 0, the left edge lands at 60. The crop 0, 0,
     * 1, 1 draws the whole image.
     */
    public static void renderAll() {
        for(int i = 0; i < tiles.size(); ++i) {
            BorderTile tile = (BorderTile)tiles.elementAt(i);
            float halfTile = GameBoard.tileSize / 2.0F;
            Painter.drawRegion(tile.image, Renderer.offsetX + (GameBoard.originX + tile.x - halfTile - GameLogic.cameraX) * GameLogic.scale, Renderer.offsetY + (GameBoard.originY + tile.y - halfTile - GameLogic.cameraY) * GameLogic.scale, 0.0F, 0.0F, 1.0F, 1.0F);
        }

    }
}
