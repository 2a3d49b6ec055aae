/*
 * Runs the per-level setup for levels 1 to 11 and 15. Each loader marks the level active, records
 * its id, and then either resets PathAnimator or programs a path through board cells. Every path
 * level except 15 also rewrites the board's cell flags and places the cursor at the path's first
 * cell. updateLevel advances the path each frame while a level is active. endLevel restores every
 * cell flag to 1, clears the state and hides the tutorial screen. Loaders that touch the board
 * need GameLogic.board and GameLogic.cursor to exist first.
 */
package dormerix.gameplay;

import dormerix.screens.TutorialScreen;

public final class LevelSetup {
    /**
     * True between a loadLevel call and endLevel; updateLevel does nothing while it is false.
     */
    public static boolean active = false;
    /**
     * 0 when no scripted level is loaded.
     */
    public static int levelId = 0;

    /**
     * The path levels share one pattern. All cells first get flag 2. The two calls with 1 as the
     * first argument name the same column and row pairs as the path points, while the calls with 3
     * name other cells. The cursor starts at the first path point. Here the path runs from column
     * 1 to column 2 on row 4.
     */
    public static void loadLevel1() {
        active = true;
        levelId = 1;
        PathAnimator.start(4F, 0.3F, true);
        PathAnimator.holdAtPoint(1.0F);
        PathAnimator.addPoint(GameBoard.columnToPixel(1), GameBoard.rowToPixel(4), 1.0F, true);
        PathAnimator.addPoint(GameBoard.columnToPixel(2), GameBoard.rowToPixel(4), 1.0F, true);
        GameLogic.board.fillCellFlags(2);
        GameLogic.board.setCellFlag(3, 3, 4);
        GameLogic.board.setCellFlag(3, 4, 4);
        GameLogic.board.setCellFlag(1, 1, 4);
        GameLogic.board.setCellFlag(1, 2, 4);
        GameLogic.cursor.setPosition(1, 4);
    }

    /**
     * Path from row 6 to row 5 in column 2.
     */
    public static void loadLevel2() {
        active = true;
        levelId = 2;
        PathAnimator.start(4F, 0.3F, true);
        PathAnimator.holdAtPoint(1.0F);
        PathAnimator.addPoint(GameBoard.columnToPixel(2), GameBoard.rowToPixel(6), 1.0F, true);
        PathAnimator.addPoint(GameBoard.columnToPixel(2), GameBoard.rowToPixel(5), 1.0F, true);
        GameLogic.board.fillCellFlags(2);
        GameLogic.board.setCellFlag(1, 2, 6);
        GameLogic.board.setCellFlag(1, 2, 5);
        GameLogic.board.setCellFlag(3, 0, 6);
        GameLogic.board.setCellFlag(3, 1, 6);
        GameLogic.board.setCellFlag(3, 3, 6);
        GameLogic.board.setCellFlag(3, 4, 6);
        GameLogic.cursor.setPosition(2, 6);
    }

    /**
     * No path: all cells get flag 1, the same state endLevel leaves.
     */
    public static void loadLevel3() {
        active = true;
        levelId = 3;
        GameLogic.board.fillCellFlags(1);
        PathAnimator.reset();
    }

    /**
     * Path from column 3 to column 4 on row 6. All four flag-3 calls name cells in column 3.
     */
    public static void loadLevel4() {
        active = true;
        levelId = 4;
        PathAnimator.start(4F, 0.3F, true);
        PathAnimator.holdAtPoint(1.0F);
        PathAnimator.addPoint(GameBoard.columnToPixel(3), GameBoard.rowToPixel(6), 1.0F, true);
        PathAnimator.addPoint(GameBoard.columnToPixel(4), GameBoard.rowToPixel(6), 1.0F, true);
        GameLogic.board.fillCellFlags(2);
        GameLogic.board.setCellFlag(1, 3, 6);
        GameLogic.board.setCellFlag(1, 4, 6);
        GameLogic.board.setCellFlag(3, 3, 4);
        GameLogic.board.setCellFlag(3, 3, 5);
        GameLogic.board.setCellFlag(3, 3, 7);
        GameLogic.board.setCellFlag(3, 3, 8);
        GameLogic.cursor.setPosition(3, 6);
    }

    /**
     * Same path and flag-1 cells as level 4, with only two flag-3 cells.
     */
    public static void loadLevel5() {
        active = true;
        levelId = 5;
        PathAnimator.start(4F, 0.3F, true);
        PathAnimator.holdAtPoint(1.0F);
        PathAnimator.addPoint(GameBoard.columnToPixel(3), GameBoard.rowToPixel(6), 1.0F, true);
        PathAnimator.addPoint(GameBoard.columnToPixel(4), GameBoard.rowToPixel(6), 1.0F, true);
        GameLogic.board.fillCellFlags(2);
        GameLogic.board.setCellFlag(1, 3, 6);
        GameLogic.board.setCellFlag(1, 4, 6);
        GameLogic.board.setCellFlag(3, 4, 7);
        GameLogic.board.setCellFlag(3, 4, 8);
        GameLogic.cursor.setPosition(3, 6);
    }

    /**
     * Same setup as level 3.
     */
    public static void loadLevel6() {
        active = true;
        levelId = 6;
        GameLogic.board.fillCellFlags(1);
        PathAnimator.reset();
    }

    public static void loadLevel7() {
        active = true;
        levelId = 7;
        PathAnimator.start(4F, 0.3F, true);
        PathAnimator.holdAtPoint(1.0F);
        PathAnimator.addPoint(GameBoard.columnToPixel(3), GameBoard.rowToPixel(2), 1.0F, true);
        PathAnimator.addPoint(GameBoard.columnToPixel(3), GameBoard.rowToPixel(3), 1.0F, true);
        GameLogic.board.fillCellFlags(2);
        GameLogic.board.setCellFlag(1, 3, 2);
        GameLogic.board.setCellFlag(1, 3, 3);
        GameLogic.board.setCellFlag(3, 1, 3);
        GameLogic.board.setCellFlag(3, 2, 3);
        GameLogic.board.setCellFlag(3, 4, 3);
        GameLogic.board.setCellFlag(3, 5, 3);
        GameLogic.cursor.setPosition(3, 2);
    }

    /**
     * Path from row 4 to row 5 in column 2.
     */
    public static void loadLevel8() {
        active = true;
        levelId = 8;
        PathAnimator.start(4F, 0.3F, true);
        PathAnimator.holdAtPoint(1.0F);
        PathAnimator.addPoint(GameBoard.columnToPixel(2), GameBoard.rowToPixel(4), 1.0F, true);
        PathAnimator.addPoint(GameBoard.columnToPixel(2), GameBoard.rowToPixel(5), 1.0F, true);
        GameLogic.board.fillCellFlags(2);
        GameLogic.board.setCellFlag(1, 2, 4);
        GameLogic.board.setCellFlag(1, 2, 5);
        GameLogic.board.setCellFlag(3, 0, 5);
        GameLogic.board.setCellFlag(3, 1, 5);
        GameLogic.board.setCellFlag(3, 2, 6);
        GameLogic.board.setCellFlag(3, 2, 7);
        GameLogic.cursor.setPosition(2, 4);
    }

    public static void loadLevel9() {
        active = true;
        levelId = 9;
        GameLogic.board.fillCellFlags(1);
        PathAnimator.reset();
    }

    /**
     * Levels 10 and 11 only reset the path and leave the cell flags and cursor as they are.
     */
    public static void loadLevel10() {
        active = true;
        levelId = 10;
        PathAnimator.reset();
    }

    public static void loadLevel11() {
        active = true;
        levelId = 11;
        PathAnimator.reset();
    }

    /**
     * A single point with different start parameters, and no board or cursor changes. Its y
     * negates Renderer.offsetY divided by GameLogic.scale and adds 50; offsetY 100 with scale 2
     * gives y 0.
     */
    public static void loadLevel15() {
        active = true;
        levelId = 15;
        PathAnimator.start(1.0F, 0.0F, false);
        PathAnimator.holdAtPoint(1.0F);
        PathAnimator.addPoint(220F, -(Renderer.offsetY / GameLogic.scale) + 50F, 0.01F, false);
    }

    public static void updateLevel(int deltaMs) {
        if (!active)
            return;
        // The path advances before the board check, so it keeps running even when GameLogic.board
        // is null.
        PathAnimator.updatePath(deltaMs);
        if (GameLogic.board == null)
            return;
        if (GameLogic.board.isBoardIdle() && GameLogic.board.sinceLastRemoval > GameBoard.pieceFillDelay)
            return;
    }

    /**
     * Skips the flag reset when there is no board, but still clears the level state, the path and
     * the tutorial screen.
     */
    public static void endLevel() {
        if (GameLogic.board != null)
            GameLogic.board.fillCellFlags(1);
        active = false;
        levelId = 0;
        PathAnimator.reset();
        TutorialScreen.hide();
    }
}
