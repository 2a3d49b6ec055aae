/*
 * Holds one path point: its position, the speed factor for the segment ending here, and a hold
 * flag.
 */
package dormerix.gameplay;

public final class PathPoint {
    float x = 0.0f;
    float y = 0.0f;
    float scale = 1.0f;
    boolean pause = false;
}
