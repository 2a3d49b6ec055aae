package dormerix.gameplay;

import dormerix.core.Texts;
import java.io.DataInputStream;
import java.io.IOException;

public final class GameData {
    public static boolean loaded = false;
    private ObjectGroup[] chapters = null;
    public Texts texts = null;

    public final int load(DataInputStream dataInputStream) throws IOException {
        clear();
        ObjectTable.clearObjects();
        ObjectTable.loadObjects(dataInputStream);
        this.chapters = new ObjectGroup[10];
        for (int i = 0; i < 10; i++) {
            this.chapters[i] = new ObjectGroup();
            this.chapters[i].load(dataInputStream);
        }
        this.texts = new Texts();
        int textCount = dataInputStream.readInt();
        for (int i2 = 0; i2 < textCount; i2++) {
            String key;
            String value;
            int keyLength = dataInputStream.readInt();
            if (keyLength > 0) {
                char[] chars = new char[keyLength];
                for (int i3 = 0; i3 < keyLength; i3++) {
                    chars[i3] = (char) dataInputStream.readByte();
                }
                key = new String(chars);
            } else {
                key = new String("");
            }
            int valueLength = dataInputStream.readInt();
            if (valueLength > 0) {
                char[] chars2 = new char[valueLength];
                for (int i4 = 0; i4 < valueLength; i4++) {
                    chars2[i4] = (char) dataInputStream.readByte();
                }
                value = new String(chars2);
            } else {
                value = new String("");
            }
            this.texts.add(key, value);
        }
        ObjectTable.clearObjects();
        return 1;
    }

    public final ObjectGroup getChapter(int i) {
        return this.chapters[i];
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

    public final LevelObject findLevel(int i) {
        for (int i2 = 0; i2 < 10; i2++) {
            if (this.chapters != null && this.chapters[i2] != null) {
                LevelObject findByType = this.chapters[i2].findByType(i);
                if (findByType != null) {
                    return findByType;
                }
            }
        }
        return null;
    }
}
