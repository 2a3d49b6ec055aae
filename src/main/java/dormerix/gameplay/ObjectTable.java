/*
 * Keeps a static, shared list of LevelSettings records that ObjectCell looks up by index while
 * GameData loads. loadObjects appends to the list, so callers empty it with clearObjects first.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObjectTable {
    /**
     * A record's position in this vector is the id that ObjectCell reads as a byte.
     */
    private static Vector objects = new Vector();

    static void clearObjects() {
        objects.removeAllElements();
    }

    static LevelSettings getObject(int i) {
        // Returns null for any index outside the list, including negative byte ids, so callers can
        // report a bad id instead of throwing.
        if (i < 0 || i >= objects.size()) {
            return null;
        }
        return (LevelSettings) objects.elementAt(i);
    }

    public static int loadObjects(DataInputStream dataInputStream) throws IOException {
        // Each record is two length-prefixed byte strings followed by fixed-width fields in the
        // exact order below. That order must match the order the data was written in.
        int numObjects = dataInputStream.readInt();
        System.out.println(new StringBuffer().append("TmpObjects = ").append(numObjects).toString());
        for (int i = 0; i < numObjects; i++) {
            String firstPath;
            String secondPath;
            // A length of zero or less reads no bytes and yields an empty string.
            int stringLength = dataInputStream.readInt();
            if (stringLength > 0) {
                char[] chars = new char[stringLength];
                for (int j = 0; j < stringLength; j++) {
                    chars[j] = (char) dataInputStream.readByte();
                }
                firstPath = new String(chars);
            } else {
                firstPath = new String("");
            }
            int secondLength = dataInputStream.readInt();
            if (secondLength > 0) {
                char[] secondChars = new char[secondLength];
                for (int j = 0; j < secondLength; j++) {
                    secondChars[j] = (char) dataInputStream.readByte();
                }
                secondPath = new String(secondChars);
            } else {
                secondPath = new String("");
            }
            LevelSettings levelSettings = new LevelSettings();
            levelSettings.boardType = new String(firstPath);
            levelSettings.levelName = new String(secondPath);
            levelSettings.scoreFor1Star = dataInputStream.readInt();
            levelSettings.scoreNeeded = dataInputStream.readInt();
            // Read as a single byte, unlike the int fields around it.
            levelSettings.scoreFor2Stars = dataInputStream.readByte();
            levelSettings.columns = dataInputStream.readInt();
            levelSettings.rows = dataInputStream.readInt();
            levelSettings.colors = dataInputStream.readInt();
            levelSettings.maxMoves = dataInputStream.readInt();
            levelSettings.startX = dataInputStream.readInt();
            levelSettings.startY = dataInputStream.readInt();
            levelSettings.scale = dataInputStream.readFloat();
            levelSettings.seed = dataInputStream.readInt();
            levelSettings.flags = dataInputStream.readInt();
            levelSettings.bonusCount = dataInputStream.readInt();
            // Exactly five floats follow, so weights must already hold at least five entries.
            for (int j = 0; j < 5; j++) {
                levelSettings.weights[j] = dataInputStream.readFloat();
            }
            objects.addElement(levelSettings);
        }
        return 1;
    }
}
