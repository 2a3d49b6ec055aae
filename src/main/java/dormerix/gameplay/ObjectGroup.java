/*
 * Holds one chapter as a row count followed by that many ObjectCell rows, read in sequence from
 * the stream. Link-id and position lookups go to each row in order and return the first hit.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public final class ObjectGroup {
    private dormerix.gameplay.ObjectCell[] rows = null;
    private int rowCount = 0;

    public final int load(DataInputStream dataInputStream) throws IOException {
        // Releases any rows left from an earlier load before reading new ones.
        clear();
        this.rowCount = dataInputStream.readInt();
        // A negative count makes this allocation throw NegativeArraySizeException. A count of zero
        // gives an empty group whose searches return null.
        this.rows = new dormerix.gameplay.ObjectCell[this.rowCount];
        for (int i = 0; i < this.rowCount; i++) {
            this.rows[i] = new dormerix.gameplay.ObjectCell();
            this.rows[i].load(dataInputStream);
        }
        return 1;
    }

    public final void clear() {
        if (this.rows != null) {
            for (int i = 0; i < this.rowCount; i++) {
                if (this.rows[i] != null) {
                    this.rows[i].clear();
                    this.rows[i] = null;
                }
            }
            this.rows = null;
        }
        this.rowCount = 0;
    }

    final LevelObject findByLinkId(int linkId) {
        // load must have run first; after clear, rows is null and this throws.
        int length = this.rows.length;
        for (int i = 0; i < length; i++) {
            LevelObject found = this.rows[i].findById(linkId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public final LevelObject findAt(float x, float y, float width, float height) {
        int length = this.rows.length;
        for (int i = 0; i < length; i++) {
            LevelObject found = this.rows[i].findItemAt(x, y, width, height);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
