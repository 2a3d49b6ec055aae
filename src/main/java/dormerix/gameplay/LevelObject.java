/*
 * Reads one placed object from a level stream and fills it from its ObjectTable definition.
 * readFrom first reads two ints for the grid cell and two length-prefixed labels, in that order.
 * It then copies the definition's fields and marks the variant unlocked in GameStats when the
 * definition's flags are positive. Finally it loads two images unless GameData.metadataOnly is
 * set, remaps orientation and saves GameStats.
 */
package dormerix.gameplay;

import dormerix.core.GameStats;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;

import java.io.DataInputStream;
import java.io.IOException;

public final class LevelObject {
    public int gridX;
    public int gridY;
    public int depth;
    public int layer;
    private int orientation;
    private int variant = 1;
    private int group = 1;
    private int state = 1;
    public CachedImage[] images;
    public String[] paths;
    public int linkId = -1;
    public float[] scales = new float[5];
    public String[] labels = new String[2];

    /**
     * Returns 1 on every path that finishes; stream errors propagate as IOException.
     */
    public final int readFrom(DataInputStream stream, int objectId) throws IOException {
        LevelSettings definition;
        // An unknown id only prints a message here; the stream reads that follow still run.
        if ((definition = ObjectTable.getObject(objectId)) == null) {
            System.out.println(new StringBuffer().append("ERROR: Bad object ID (").append(objectId).append(")").toString());
        }

        this.gridX = stream.readInt();
        this.gridY = stream.readInt();

        int i;
        int length;
        // Label format: an int length, then that many bytes, each cast straight to a char with no
        // charset decoding. A length of 0 or less yields an empty label and reads no bytes.
        if ((length = stream.readInt()) > 0) {
            char[] buffer = new char[length];

            for(i = 0; i < length; ++i) {
                buffer[i] = (char)stream.readByte();
            }

            this.labels[0] = new String(buffer);
        } else {
            this.labels[0] = new String("");
        }

        if ((length = stream.readInt()) > 0) {
            char[] buffer = new char[length];

            for(i = 0; i < length; ++i) {
                buffer[i] = (char)stream.readByte();
            }

            this.labels[1] = new String(buffer);
        } else {
            this.labels[1] = new String("");
        }

        // Path slot 0 feeds images[0] and slot 1 feeds images[1] below.
        this.paths = new String[2];
        this.paths[0] = definition.boardType;
        this.paths[1] = definition.levelName;
        this.layer = definition.columns;
        this.depth = definition.rows;
        this.orientation = definition.colors;
        this.variant = definition.maxMoves;
        this.group = definition.startX;
        this.state = definition.startY;

        if (definition.flags > 0) {
            GameStats.markUnlocked(this.variant);
        }

        this.linkId = definition.seed;

        for(i = 0; i < 5; ++i) {
            this.scales[i] = definition.weights[i];
        }

        // Each slot is loaded from "/gameplay/" plus the matching path; in metadata-only mode both
        // stay null.
        this.images = new CachedImage[2];
        String imagePath;
        if (!GameData.metadataOnly) {
            imagePath = new StringBuffer().append("/gameplay/").append(this.paths[0]).toString();
            this.images[0] = ImageCache.lookupImage(imagePath);
            imagePath = new StringBuffer().append("/gameplay/").append(this.paths[1]).toString();
            this.images[1] = ImageCache.lookupImage(imagePath);
        } else {
            this.images[1] = null;
            this.images[0] = null;
        }

        // Swaps 1 and 2, keeps 0, and folds every other value into 3; for example, 2 becomes 1 and
        // 7 becomes 3.
        if (this.orientation != 0) {
            if (this.orientation == 1) {
                this.orientation = 2;
            } else if (this.orientation == 2) {
                this.orientation = 1;
            } else {
                this.orientation = 3;
            }
        } else {
            this.orientation = 0;
        }

        // Saves after every object read, whether or not anything was unlocked.
        GameStats.save();
        return 1;
    }
}
