/*
 * Reads one game data file in a fixed order: an object table, then ten chapter groups, then a list
 * of key/value text pairs. The chapter groups look up the table while they read their items. The
 * table is static state in ObjectTable, so it is emptied before reading and again after everything
 * is read; it only exists during load. After load, getChapter and findLevel read the chapters, and
 * clear drops both the chapters and the texts.
 */
package dormerix.gameplay;

import dormerix.core.Texts;
import java.io.DataInputStream;
import java.io.IOException;

public final class GameData {
    public static boolean metadataOnly = false;
    /**
     * Null before the first load and after clear; load always fills exactly ten groups.
     */
    private ObjectGroup[] chapters = null;
    public Texts texts = null;

    public final int load(DataInputStream dataInputStream) throws IOException {
        clear();
        // The object table must be filled before any chapter is read, because ObjectCell.load
        // resolves each item id against it.
        ObjectTable.clearObjects();
        ObjectTable.loadObjects(dataInputStream);
        this.chapters = new ObjectGroup[10];
        for (int i = 0; i < 10; i++) {
            this.chapters[i] = new ObjectGroup();
            this.chapters[i].load(dataInputStream);
        }
        this.texts = new Texts();
        // Each entry is a length-prefixed key and then a length-prefixed value. Each byte is
        // widened to one char, and a length of zero or less reads no bytes and gives an empty
        // string.
        int textCount = dataInputStream.readInt();
        for (int i = 0; i < textCount; i++) {
            String key;
            String value;
            int keyLength = dataInputStream.readInt();
            if (keyLength > 0) {
                char[] chars = new char[keyLength];
                for (int j = 0; j < keyLength; j++) {
                    chars[j] = (char) dataInputStream.readByte();
                }
                key = new String(chars);
            } else {
                key = new String("");
            }
            int valueLength = dataInputStream.readInt();
            if (valueLength > 0) {
                char[] valueChars = new char[valueLength];
                for (int j = 0; j < valueLength; j++) {
                    valueChars[j] = (char) dataInputStream.readByte();
                }
                value = new String(valueChars);
            } else {
                value = new String("");
            }
            this.texts.add(key, value);
        }
        // Only chapter reading needs the table, and findLevel searches the chapters instead.
        ObjectTable.clearObjects();
        return 1;
    }

    /**
     * There is no bounds check: index must be 0 to 9 and load must have run, or this throws.
     */
    public final ObjectGroup getChapter(int index) {
        return this.chapters[index];
    }

    public final void clear() {
        if (this.chapters != null) {
            for (int i = 0; i < 10; i++) {
                if (this.chapters[i] != null) {
                    this.chapters[i].clear();
                    this.chapters[i] = null;
                }
            }
            this.chapters = null;
        }
        this.texts = null;
    }

    /**
     * Searches chapters 0 to 9 in order, so when two chapters share a linkId the lower chapter
     * wins. Returns null when nothing is loaded.
     */
    public final LevelObject findLevel(int linkId) {
        for (int i = 0; i < 10; i++) {
            if (this.chapters != null && this.chapters[i] != null) {
                LevelObject level = this.chapters[i].findByLinkId(linkId);
                if (level != null) {
                    return level;
                }
            }
        }
        return null;
    }
}
