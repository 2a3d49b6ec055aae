package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public final class ObjectGroup {
    private dormerix.gameplay.ObjectCell[] rows = null;
    private int rowCount = 0;

    public final int load(DataInputStream dataInputStream) throws IOException {
        clear();
        this.rowCount = dataInputStream.readInt();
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

    final LevelObject findByType(int i) {
        int length = this.rows.length;
        for (int i2 = 0; i2 < length; i2++) {
            LevelObject findById = this.rows[i2].findById(i);
            if (findById != null) {
                return findById;
            }
        }
        return null;
    }

    public final LevelObject findAt(float f, float f2, float f3, float f4) {
        int length = this.rows.length;
        for (int i = 0; i < length; i++) {
            LevelObject findItemAt = this.rows[i].findItemAt(f, f2, f3, f4);
            if (findItemAt != null) {
                return findItemAt;
            }
        }
        return null;
    }
}
