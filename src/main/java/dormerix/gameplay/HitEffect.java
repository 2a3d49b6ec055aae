/*
 * Pools 32 hit-effect instances and animates the active ones through four image frames. init loads
 * the frames and fills the pool, and it must come before every other call. spawn moves an instance
 * from the pool to the active list, advance ages the active ones and returns expired ones to the
 * pool, and draw hands the live ones to Renderer.
 */
package dormerix.gameplay;

import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import java.util.Vector;

public final class HitEffect {
    public float x;
    public float y;
    private int elapsed = -1;
    private int lifetime = 500;
    int frame;
    public static CachedImage[] frames = null;
    private static Vector pool = null;
    private static Vector activeEffects = null;
    
    public static void init() {
        frames = new CachedImage[4];
        frames[0] = ImageCache.getImage("/gameplay/HIT/bug_hit_1.png");
        frames[1] = ImageCache.getImage("/gameplay/HIT/bug_hit_2.png");
        frames[2] = ImageCache.getImage("/gameplay/HIT/bug_hit_3.png");
        frames[3] = ImageCache.getImage("/gameplay/HIT/bug_hit_4.png");
        pool = new Vector();
        activeEffects = new Vector();
        
        for (int i = 0; i < 32; i++) {
            HitEffect effect = new HitEffect();
            pool.addElement(effect);
        }
    }
    
    public static void recycleAll() {
        int size;
        if ((size = activeEffects.size()) > 0) {
            for (int i = size - 1; i >= 0; i--) {
                pool.addElement(activeEffects.elementAt(i));
            }

            activeEffects.removeAllElements();
        }
    }

    /**
     * When all 32 instances are active, the spawn is dropped. Each spawned effect lasts 240 steps.
     */
    public static void spawn(int kind, float px, float py) {
        int size;
        if ((size = pool.size()) > 0) {
            HitEffect effect = (HitEffect)pool.elementAt(size - 1);
            pool.removeElementAt(size - 1);
            effect.elapsed = 1;
            effect.lifetime = 240;
            effect.frame = 0;
            effect.x = px;
            effect.y = py;
            activeEffects.addElement(effect);
        }
    }

    public static void advance(int step) {
        int size;
        // Walks backwards so that removing an index does not skip the next element.
        for (int index = (size = activeEffects.size()) - 1; index >= 0; index--) {
            HitEffect effect = (HitEffect)activeEffects.elementAt(index);
            effect.elapsed += step;
            if (effect.elapsed > effect.lifetime) {
                effect.elapsed = -1;
            }

            float progress;
            float squared;
            // With p = 1 - elapsed / lifetime, frame is 4 * (1 - p^4) truncated. At elapsed 120 of
            // 240, p is 0.5 and p^4 is 0.0625, so frame is 3, which means frames advance quickly
            // early on. The modulo turns the 4 produced at elapsed 240 back into 0.
            effect.frame = (int)(4.0F * (1.0F - (squared = (progress = 1.0F - (float)effect.elapsed / (float)effect.lifetime) * progress) * squared));
            effect.frame %= 4;
            if (effect.elapsed < 0) {
                activeEffects.removeElementAt(index);
                pool.addElement(effect);
            }
        }
    }

    public static void draw() {
        int size;
        for (int i = (size = activeEffects.size()) - 1; i >= 0; i--) {
            HitEffect effect;
            if ((effect = (HitEffect)activeEffects.elementAt(i)).elapsed >= 0) {
                Renderer.drawHitEffect(effect);
            }
        }
    }
    
}
