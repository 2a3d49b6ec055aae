/*
 * Holds one list of LevelObject items read from the stream and answers lookups by position or by
 * link id. load resolves each one-byte item id against the ObjectTable that GameData fills
 * beforehand. An id the table does not know is printed to standard output and gets no item.
 */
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

    /**
     * An item matches when (x, y) lies inside gridX..gridX+layer and gridY..gridY+depth, edges
     * included, and its layer and depth equal width and height exactly. For example, gridX 2 with
     * layer 3 accepts x from 2 to 5. The first match in list order wins.
     */
    final LevelObject findItemAt(float x, float y, float width, float height) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            LevelObject levelObject = (LevelObject) this.items.elementAt(i);
            if (levelObject.gridX <= x && levelObject.gridX + levelObject.layer >= x && levelObject.gridY <= y && levelObject.gridY + levelObject.depth >= y && levelObject.layer == width && levelObject.depth == height) {
                return levelObject;
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first item with this linkId, or null.
     */
    final LevelObject findById(int linkId) {
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            LevelObject levelObject = (LevelObject) this.items.elementAt(i);
            if (levelObject.linkId == linkId) {
                return levelObject;
            }
        }
        return null;
    }
}
