/*
 * Shows one logo centred on a filled background, then hands over to the main menu. The frame field
 * indexes both logos and backgroundColors. It advances on a pointer release, on a key event of
 * type 1, or after the timer passes 9 seconds, and each advance resets the timer. Once frame
 * passes the last logo, the logo is released from the cache, the current screen is cleared and
 * Engine.showMainMenu is called.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.PointerEvent;
import dormerix.ui.SceneManager;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;

public final class SplashScreen2 extends SceneManager {
   private int frame;
   private CachedImage[] logos = new CachedImage[1];
   private int[] backgroundColors = new int[]{-1};
   private float timer = 0.0F;

   public SplashScreen2() {
      this.logos[0] = ImageCache.getImage("/menu/logo_baltoro.png");
      this.timer = 0.0F;
      this.frame = 0;
   }

   public final void paintBackground() {
   }

   public final void onExit() {
   }

   public final void onShow() {
      Painter.setColor(this.backgroundColors[this.frame]);
      Painter.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
      // A null slot leaves only the background.
      if(this.logos[this.frame] != null) {
         Painter.drawImageAt(this.logos[this.frame], Engine.screenWidth / 2, Engine.screenHeight / 2, 3);
      }

   }

   public final boolean onPointer(PointerEvent event) {
      // Presses are consumed but do nothing; only the release advances the frame.
      if(event.pressed) {
         return true;
      } else {
         this.timer = 0.0F;
         ++this.frame;
         if(this.frame >= this.logos.length) {
            this.finished = true;
            if(this.logos[0] != null) {
               ImageCache.removeImage(this.logos[0]);
            }

            SceneManager.setScreen(null);
            Engine.showMainMenu();
         }

         return true;
      }
   }

   public final boolean onKey(PointerEvent event) {
      // Other key event types return false, so they are left unhandled.
      if(event.type == 1) {
         this.timer = 0.0F;
         ++this.frame;
         if(this.frame >= this.logos.length) {
            this.finished = true;
            if(this.logos[0] != null) {
               ImageCache.removeImage(this.logos[0]);
            }

            SceneManager.setScreen(null);
            Engine.showMainMenu();
         }

         return true;
      } else {
         return false;
      }
   }

   public final void update(float delta) {
      // delta is in seconds.
      this.timer += delta;
      // each logo stays for at most 9 seconds
      if(this.timer > 9.0F) {
         this.timer = 0.0F;
         ++this.frame;
         if(this.frame >= this.logos.length) {
            this.finished = true;
            if(this.logos[0] != null) {
               ImageCache.removeImage(this.logos[0]);
            }

            SceneManager.setScreen(null);
            Engine.showMainMenu();
         }
      }

   }
}
