package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObjectCell {
    private Vector items = new Vector();

    public final int load(DataInputStream dataInputStream) throws IOException {
        this.items.removeAllElements();
        int itemCount = dataInputStream.readInt();
        for (int i = 0; i < itemCount; i++) {
            byte id = dataInputStream.readByte();
            LevelSettings object = ObjectTable.getObject(id);
            if (object == null) {
                System.out.println(new StringBuffer().append("ERROR: Bad object ID (").append(id).append(")").toString());
            } else {
                new String(object.boardType);
                LevelObject levelObject = new LevelObject();
                levelObject.readFrom(dataInputStream, id);
                this.items.addElement(levelObject);
            }
        }
        return 1;
    }

    public final void clear() {
        this.items.removeAllElements();
    }

    final LevelObject findItemAt(float f, float f2, float f3, float f4) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            LevelObject levelObject = (LevelObject) this.items.elementAt(i);
            if (levelObject.gridX <= f && levelObject.gridX + levelObject.layer >= f && levelObject.gridY <= f2 && levelObject.gridY + levelObject.depth >= f2 && levelObject.layer == f3 && levelObject.depth == f4) {
                return levelObject;
            }
        }
        return null;
    }

    final LevelObject findById(int i) {
        int size = this.items.size();
        for (int i2 = 0; i2 < size; i2++) {
            LevelObject levelObject = (LevelObject) this.items.elementAt(i2);
            if (levelObject.linkId == i) {
                return levelObject;
            }
        }
        return null;
    }
}
