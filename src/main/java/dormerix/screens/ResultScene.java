/*
 * Shows the won-level result over the win background and moves the career on. The constructor
 * stops the level, raises the saved level to the one after the won level and saves career and
 * achievements. onShow draws the stars image and the won and score texts, centred. The left soft
 * key goes to level select, or to the end screen after level index 44; the right soft key reloads
 * the level.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.gameplay.Achievements;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.Score;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Strings;
import dormerix.ui.SceneManager;

/** The won-level screen: the stars and the score; the progress moves on and is saved. */
public final class ResultScene extends BaseScreen {
   private CachedImage background;
   private CachedImage starImage;

   public ResultScene(int stars) {
      this.drawFrame = false;
      GameLogic.paused = true;
      GameLogic.running = false;
      // Progress only rises: replaying index 5 when level 12 is already reached leaves 12, since
      // 12 < 6 is false.
      if (CareerData.getCurrentLevel() < GameLogic.levelIndex + 1) {
         CareerData.setCurrentLevel(GameLogic.levelIndex + 1);
      }
      CareerData.save();
      Achievements.save();
      this.background = ImageCache.getImage("/menu/win_screen.png");
      // The stars count picks the file, so 3 loads /menu/stars3.png.
      this.starImage = ImageCache.getImage("/menu/stars" + stars + ".png");
      this.setIcons(ImageCache.getImage("/menu/selectlevel.png"), ImageCache.getImage("/menu/selectlevel_s.png"), ImageCache.getImage("/menu/restart.png"), ImageCache.getImage("/menu/restart_s.png"));
   }

   public final void paintBackground() {
      Painter.drawImage(this.background, 0, 0);
   }

   public final void onShow() {
      int lineHeight = Engine.font.getLineHeight();
      Painter.drawImageAt(this.starImage, Engine.screenWidth / 2, Engine.screenHeight / 3, 3);
      // Anchor 3 is Graphics HCENTER | VCENTER, which GameFont turns into a top anchor half a line
      // higher.
      TextRenderer.drawText(Engine.texts.getText(Strings.language, "TID_RESULT_WON"), Engine.screenWidth / 2, Engine.screenHeight / 2, 3, 0);
      TextRenderer.drawText(Engine.texts.getText(Strings.language, "TID_SCORE", "/v1", "" + Score.score), Engine.screenWidth / 2, Engine.screenHeight / 2 + 2 * lineHeight, 3, 0);
   }

   public final boolean onSoftLeft() {
      Engine.clearLevel();
      GameLogic.paused = false;
      ImageCache.releaseAll();
      if (GameLogic.levelIndex == 44) {
         SceneManager.setScreen(new EndGameScreen());
      } else {
         Engine.startGame();
      }
      return true;
   }

   public final boolean onSoftRight() {
      SceneManager.pushScreen(new LevelLoadScreen());
      return true;
   }
}
