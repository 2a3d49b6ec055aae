/*
 * Moves one shared marker along a list of points; all state is static, so only one path exists at
 * a time. Callers run start, then addPoint for each point, then updatePath every frame, reading
 * getX, getY and isWaiting. The marker sits at the first point while progress climbs over duration
 * seconds, then walks segment by segment, and can hold for a second at flagged points. After the
 * last point progress falls back, the marker waits a second and starts over. playIfActive draws
 * the marker only while a tutorial screen is up.
 */
package dormerix.gameplay;

import dormerix.screens.TutorialScreen;
import java.util.Vector;

public final class PathAnimator {
    // -1: fading in before the first point, -2: fading out after the last point, otherwise the current point
    private static int index = -1;
    /**
     * Multiplier applied to every segment's per-second movement.
     */
    private static float speed = 1.0f;
    private static float duration = 0.0f;
    /**
     * Climbs from 0 to 1 while index is -1 and falls back to 0 while index is -2.
     */
    private static float progress = 0.0f;
    /**
     * Seconds left to stand still; while positive, updatePath does nothing but count it down.
     */
    private static float timer = 0.0f;
    /**
     * Full vector from the current point to the next. Both zero means the next segment has not
     * been set up yet.
     */
    private static float stepX = 0.0f;
    private static float stepY = 0.0f;
    public static boolean enabled = true;
    private static PathPoint position = new PathPoint();
    private static Vector points = new Vector();

    public static void start(float pathSpeed, float fadeDuration, boolean showIcon) {
        reset();
        speed = pathSpeed;
        duration = fadeDuration;
        enabled = showIcon;
    }

    public static void addPoint(float x, float y, float speedFactor, boolean pause) {
        PathPoint pathPoint = new PathPoint();
        pathPoint.x = x;
        pathPoint.y = y;
        pathPoint.scale = speedFactor;
        pathPoint.pause = pause;
        points.addElement(pathPoint);
    }

    public static void updatePath(int deltaMs) {
        if (points.size() <= 0) {
            return;
        }
        float deltaSeconds = deltaMs / 1000.0f;
        if (timer > 0.0f) {
            timer -= deltaSeconds;
            return;
        }
        // When the flag is set and the following point is not flagged, the flag drops and one more
        // second of hold is armed. If the following point is flagged, the flag stays on and the
        // marker keeps moving, so a run of flagged points gives a single hold at its first point.
        if (position.pause && (index + 1 >= points.size() || !((PathPoint) points.elementAt(index + 1)).pause)) {
            position.pause = false;
            timer = 1.0f;
        }
        if (index == -1) {
            position.x = ((PathPoint) points.elementAt(0)).x;
            position.y = ((PathPoint) points.elementAt(0)).y;
            stepX = 0.0f;
            stepY = 0.0f;
            if (duration > 0.0f) {
                // For example, duration 0.5 with 16 ms frames adds 0.032 per frame and reaches 1
                // after 32 frames.
                progress += (1.0f / duration) * deltaSeconds;
                if (progress >= 1.0f) {
                    index = 0;
                    progress = 1.0f;
                }
            } else {
                progress = 1.0f;
                index = 0;
            }
        }
        if (index == -2) {
            // The subtraction inside the condition only runs when duration is positive. Once
            // progress reaches zero, or duration is not positive, the path restarts from phase -1
            // after a one-second hold.
            if (duration <= 0.0f || (progress = progress - ((1.0f / duration) * deltaSeconds)) <= 0.0f) {
                index = -1;
                progress = 0.0f;
                timer = 1.0f;
            }
        } else if (index >= 0) {
            // Arriving at a point zeroes the step, so the segment to the next point is set up
            // here. With no next point, the closing phase begins.
            if (stepX == 0.0f && stepY == 0.0f) {
                if (index + 1 >= points.size()) {
                    index = -2;
                    return;
                }
                stepX = ((PathPoint) points.elementAt(index + 1)).x - ((PathPoint) points.elementAt(index)).x;
                stepY = ((PathPoint) points.elementAt(index + 1)).y - ((PathPoint) points.elementAt(index)).y;
                // A flagged point starts a one-second hold unless a hold is already in effect.
                if (position.pause || !((PathPoint) points.elementAt(index)).pause) {
                    return;
                }
                position.pause = true;
                timer = 1.0f;
                return;
            }
            PathPoint pathPoint = (PathPoint) points.elementAt(index + 1);
            // Each second covers the whole segment times speed times the target's scale, so at
            // speed 1 and scale 1 every segment takes about one second whatever its length. For
            // example, segment (30, 0) with scale 2 moves 60 units per second.
            position.x += stepX * speed * pathPoint.scale * deltaSeconds;
            position.y += stepY * speed * pathPoint.scale * deltaSeconds;
            // Arrival needs the marker at or past the target on both axes in the direction of
            // travel. A zero component already counts as arrived on that axis. Snapping to the
            // point keeps overshoot from carrying into the next segment.
            if ((stepX < 0.0f || position.x >= pathPoint.x) && (stepX >= 0.0f || position.x < pathPoint.x)) {
                if ((stepY < 0.0f || position.y >= pathPoint.y) && (stepY >= 0.0f || position.y < pathPoint.y)) {
                    position.x = pathPoint.x;
                    position.y = pathPoint.y;
                    index++;
                    stepX = 0.0f;
                    stepY = 0.0f;
                }
            }
        }
    }

    public static void playIfActive() {
        if (points.size() <= 0 || !LevelSetup.active || TutorialScreen.instance == null || TutorialScreen.instance.finished) {
            return;
        }
        Renderer.drawTarget();
    }

    public static void holdAtPoint(float seconds) {
        timer = 1.0f;
    }

    public static float getX() {
        return position.x;
    }

    public static float getY() {
        return position.y;
    }

    public static boolean isWaiting() {
        return position.pause;
    }

    /**
     * Also restores speed to 1 and duration to 0, which is why start assigns them after calling
     * this.
     */
    public static void reset() {
        index = -1;
        position.x = 0.0f;
        position.y = 0.0f;
        position.pause = false;
        speed = 1.0f;
        duration = 0.0f;
        progress = 0.0f;
        timer = 0.0f;
        stepX = 0.0f;
        stepY = 0.0f;
        for (int i = 0; i < points.size(); i++) {
            points.removeElementAt(0);
        }
        points.removeAllElements();
    }
}
