/*
 * Tracks a cell position clamped to the board's width and height, and turns a two-press selection
 * into board calls. The first toggle records the cell centre as gridX and gridY and turns on focus
 * tracking. Later moves keep focusX and focusY on the current cell, and a second toggle confirms
 * only while the board is idle.
 */
package dormerix.gameplay;

public final class GridCursor {
    int column;
    int row;
    /**
     * 0 while no selection has started and 1 after the first toggle; setPosition clears it.
     */
    private int active = 0;

    public GridCursor() {
        this.column = 0;
        this.row = 0;
        this.active = 0;
    }
    
    public final void setPosition(int column, int row) {
        this.column = column;
        this.row = row;
        this.active = 0;
    }
    
    /**
     * Moving past the left edge keeps column at 0; the other moves clamp the same way at their
     * edges.
     */
    public final void moveLeft() {
        --this.column;
        if (this.column < 0) {
            this.column = 0;
        }
        
        if (this.active > 0) {
            // Focus follows the cell centre: column 3 with tileSize 50 gives 3 * 50 + 25 = 175.
            GameLogic.focusX = this.column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
            GameLogic.focusY = this.row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
        }
    }
    
    public final void moveRight() {
        ++this.column;
        if (this.column >= GameBoard.boardWidth) {
            this.column = GameBoard.boardWidth - 1;
        }
        
        if (this.active > 0) {
            GameLogic.focusX = this.column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
            GameLogic.focusY = this.row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
        }
    }
    
    public final void moveUp() {
        --this.row;
        if (this.row < 0) {
            this.row = 0;
        }
        
        if (this.active > 0) {
            GameLogic.focusX = this.column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
            GameLogic.focusY = this.row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
        }
    }
    
    public final void moveDown() {
        ++this.row;
        if (this.row >= GameBoard.boardHeight) {
            this.row = GameBoard.boardHeight - 1;
        }
        
        if (this.active > 0) {
            GameLogic.focusX = this.column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
            GameLogic.focusY = this.row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
        }
    }
    
    public final void toggle() {
        if (this.active == 0) {
            GameLogic.gridX = this.column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
            GameLogic.gridY = this.row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
            GameLogic.focusX = GameLogic.gridX;
            GameLogic.focusY = GameLogic.gridY;
            this.active = 1;
        } else {
            // While the board is busy the press is ignored and the selection stays open; on
            // success all four markers go back to -1000000.
            if (GameLogic.board.isBoardIdle()) {
                GameLogic.board.confirmSelection();
                GameLogic.focusX = -1000000.0F;
                GameLogic.focusY = -1000000.0F;
                GameLogic.gridX = -1000000.0F;
                GameLogic.gridY = -1000000.0F;
                this.active = 0;
            }
        }
    }
}
