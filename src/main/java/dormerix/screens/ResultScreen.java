/*
 * Shows the lost-game result: a background, a looping 12-frame animation and the localized loss
 * text, with the game logic paused and stopped while it is up. The left soft key, and select,
 * clear the level, release all cached images and restart through Engine.startGame. The right soft
 * key pushes a LevelLoadScreen.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.ui.SceneManager;
import dormerix.gameplay.GameLogic;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Strings;

public final class ResultScreen extends BaseScreen {
   private int elapsed = 0;
   private CachedImage background;
   private CachedImage failAnimation;

   public ResultScreen() {
      this.onExit();
      this.drawFrame = false;
      GameLogic.paused = true;
      GameLogic.running = false;
      this.background = ImageCache.getImage("/menu/win_screen.png");
      this.failAnimation = ImageCache.getImage("/menu/anim_fail.png");
      this.setIcons(ImageCache.getImage("/menu/selectlevel.png"), ImageCache.getImage("/menu/selectlevel_s.png"), ImageCache.getImage("/menu/restart.png"), ImageCache.getImage("/menu/restart_s.png"));
   }

   public final void update(float delta) {
      super.update(delta);
      // delta is in seconds and elapsed is in milliseconds, so a delta of 0.05 adds 50.
      this.elapsed += (int)(delta * 1000.0F);
   }

   public final void paintBackground() {
      Painter.drawImage(this.background, 0, 0);
      // 12 animation frames laid out in a 4-column sheet, 100 ms each
      int frame = this.elapsed / 100;
      frame %= 12;
      // Example: elapsed 1350 gives frame 13, which wraps to 1, so the frame is column 1 of row 0.
      int column = frame % 4;
      int row = frame / 4;
      // Frames are square, each a quarter of the sheet width.
      int frameSize = this.failAnimation.getWidth() / 4;
      Painter.drawImageRegion(this.failAnimation, column * frameSize, row * frameSize, frameSize, frameSize, 0, Engine.screenWidth / 2, Engine.screenHeight / 2, 3);
      // The text sits below the centre by one frame size plus an eighth of one.
      TextRenderer.drawText(Engine.texts.getText(Strings.language, "TID_RESULT_LOST"), Engine.screenWidth / 2, Engine.screenHeight / 2 + frameSize + frameSize / 8, 3, 0);
   }

   public final boolean onSoftLeft() {
      Engine.clearLevel();
      GameLogic.paused = false;
      GameLogic.running = false;
      ImageCache.releaseAll();
      Engine.startGame();
      this.finished = true;
      return true;
   }

   public final boolean onSoftRight() {
      SceneManager.pushScreen(new LevelLoadScreen());
      this.finished = true;
      return true;
   }

   public final boolean onSelect() {
      return this.onSoftLeft();
   }
}
