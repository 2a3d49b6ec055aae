/*
 * Keeps eleven unlock flags and a point total in static fields and persists them to the record
 * store named Achievements. load must run before save, since save refuses to write until the
 * loaded flag is set. Both methods use the same layout: eleven booleans followed by one int.
 */
package dormerix.gameplay;

import dormerix.system.RecordStore;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Achievements {
    /**
     * One flag per achievement; the count 11 is repeated in every loop here and fixes the size of
     * the stored record.
     */
    private static boolean[] unlocked = new boolean[11];
    private static int points = 0;
    private static boolean loaded = false;

    public static void load() {
        RecordStore store;
        if ((store = RecordStore.openForReading("Achievements")) == null) {
            System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
            loaded = true;
            return;
        }
        
        try {
            DataInputStream input;
            // An empty or missing stream leaves the current values untouched while the data is
            // still marked as loaded.
            if ((input = store.getInputStream()) != null && input.available() > 0) {
                for (int i = 0; i < 11; i++) {
                    unlocked[i] = input.readBoolean();
                }
                points = input.readInt();
            }
            store.close();
            loaded = true;
        } catch (Exception e) {
            // Any read failure, including a record shorter than eleven booleans plus an int, drops
            // back to all flags cleared and zero points.
            reset();
            loaded = true;
        }
    }

    public static void reset() {
        for (int i = 0; i < 11; i++) {
            unlocked[i] = false;
        }
        points = 0;
    }

    public static void save() {
        if (!loaded) {
            System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
            return;
        }
        
        RecordStore store;
        if ((store = RecordStore.openForWriting("Achievements")) == null) {
            return;
        }
        
        try {
            DataOutputStream output = store.getOutputStream();
            for (int i = 0; i < 11; i++) {
                output.writeBoolean(unlocked[i]);
            }
            output.writeInt(points);
            store.close();
        } catch (IOException e) {
        }
    }
}
