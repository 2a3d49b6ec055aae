/*
 * Shows queued achievements one at a time as a centred banner. update runs each frame; when a
 * popup's 3000 ms slot ends, it takes the next Achievement from the front of the shared static
 * queue, restarts the timer and looks up that achievement's header text. init must run first to
 * load the banner image and place it. A lastShownTime of zero means idle, and update then does
 * nothing.
 */
package dormerix.gameplay;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Strings;

import java.util.Vector;

public final class AchievementPopup {
    /**
     * First-in first-out list of pending Achievement objects; update removes index 0 each time a
     * slot ends.
     */
    private static Vector queue = new Vector();

    private static long lastShownTime = 0L;
    private static float popupY;
    private static float popupHeight;
    private static CachedImage popupImage = null;
    private static String popupText = new String();

    public static void init() {
        lastShownTime = 0L;
        popupImage = ImageCache.lookupImage("/menu/achievement_popup.png");
        popupHeight = 130.0F;
        popupY = 700.0F - popupHeight;
    }

    public static void update() {
        if (lastShownTime > 0L) {
            long elapsed = Engine.getTime() - lastShownTime;
            float alpha;
            if (elapsed > 3000L) {
                if (queue.size() > 0) {
                    int achId = ((Achievement)queue.elementAt(0)).id;
                    queue.removeElementAt(0);
                    lastShownTime = Engine.getTime();
                    // Ids of 100 or more leave popupText as it was, so the previous header is
                    // shown again.
                    if(achId < 100) {
                        popupText = Engine.texts.getText(Strings.language, "TID_ACHIEVEMENT_HEADER_" + achId);
                    }
                } else {
                    lastShownTime = 0L;
                }
            } else {
                alpha = 0.0F;
                if (elapsed <= 300L) {
                    alpha = (float)elapsed / 300.0F;
                } else if (elapsed <= 2500L) {
                    alpha = 1.0F;
                } else if (elapsed <= 2800L) {
                    alpha = 1.0F - (float)(elapsed - 2500L) / 300.0F;
                } else if (elapsed <= 3000L) {
                    alpha = 0.0F;
                }

                // Drawing happens only while alpha is exactly 1, which holds for elapsed from 300
                // ms (300/300 gives 1.0) through 2500 ms.
                if (alpha == 1.0F) {
                    float top = (Renderer.offsetY + popupY * GameLogic.scale);
                    float bottom = (Renderer.offsetY + (popupY + popupHeight) * GameLogic.scale);
                    // This sum is halved below to get the vertical centre, which anchor 3 (HCENTER
                    // | VCENTER in MIDP) centres the image on; with offsetY 0 and scale 1 that is
                    // (570 + 700) / 2 = 635.
                    float middleY = top + bottom;
                    Painter.drawImageAt(popupImage, Engine.screenWidth / 2, (int)(middleY / 2.0F), 3);
                    TextRenderer.drawText(popupText, Engine.screenWidth / 2, (int)(middleY / 2.0F), 3, 0);
                }
            }

        }
    }
}
