package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObjectTable {
    private static Vector objects = new Vector();

    static void clearObjects() {
        objects.removeAllElements();
    }

    static LevelSettings getObject(int i) {
        if (i < 0 || i >= objects.size()) {
            return null;
        }
        return (LevelSettings) objects.elementAt(i);
    }

    public static int loadObjects(DataInputStream dataInputStream) throws IOException {
        int numObjects = dataInputStream.readInt();
        System.out.println(new StringBuffer().append("TmpObjects = ").append(numObjects).toString());
        for (int i = 0; i < numObjects; i++) {
            String objectName;
            String id;
            int stringLength = dataInputStream.readInt();
            if (stringLength > 0) {
                char[] chars = new char[stringLength];
                for (int j = 0; j < stringLength; j++) {
                    chars[j] = (char) dataInputStream.readByte();
                }
                objectName = new String(chars);
            } else {
                objectName = new String("");
            }
            int stringLength2 = dataInputStream.readInt();
            if (stringLength2 > 0) {
                char[] chars2 = new char[stringLength2];
                for (int j2 = 0; j2 < stringLength2; j2++) {
                    chars2[j2] = (char) dataInputStream.readByte();
                }
                id = new String(chars2);
            } else {
                id = new String("");
            }
            LevelSettings levelSettings = new LevelSettings();
            levelSettings.boardType = new String(objectName);
            levelSettings.levelName = new String(id);
            levelSettings.scoreFor1Star = dataInputStream.readInt();
            levelSettings.scoreNeeded = dataInputStream.readInt();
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
            for (int j3 = 0; j3 < 5; j3++) {
                levelSettings.weights[j3] = dataInputStream.readFloat();
            }
            objects.addElement(levelSettings);
        }
        return 1;
    }
}
