/*
 * Lets the player step through three worlds and start one directly in game mode 3. The static
 * levelIndex picks the world. selectNext and selectPrevious clamp it to 0..2 and call refresh,
 * which rebuilds the "n/3" label, the unlock hint and the set of soft-key icons shown. onShow
 * paints either the world icon with its stored score or the locked icon with the hint, and it also
 * sets playable, so onSoftLeft starts only a world that was last drawn unlocked. Leaving through
 * onSoftRight releases the icons and hands control to nextScreen.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.ui.MenuButton;
import dormerix.ui.MenuItem;
import dormerix.ui.TextPanel;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameBoard;
import dormerix.gameplay.GameLogic;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Assets;
import dormerix.system.Strings;

public final class LevelIntroScreen extends BaseScreen {
   /**
    * Static, so the selection is shared by every instance; the constructor resets it to 0.
    */
   private static int levelIndex = 0;
   private int panelTop = 0;
   private int panelBottom = 0;
   private int panelWidth = 0;
   private TextPanel panel;
   private String levelLabel;
   private String[] unlockHintKeys = new String[]{"", "TID_INFO_STORY_W2_UNLOCK", "TID_INFO_STORY_W3_UNLOCK"};
   private boolean playable = true;
   /**
    * Slots 0 to 2 hold the icon for each world, and slot 3 holds the locked icon drawn for a world
    * not yet reached.
    */
   private CachedImage[] levelIcons = null;

   public final void loadImages() {
      super.loadImages();
      // onSoftRight nulls the icons, so this fetches them again if the screen is shown later.
      if(this.levelIcons == null) {
         this.levelIcons = new CachedImage[4];
         this.levelIcons[0] = ImageCache.getImage("/menu/ico_world_1.png");
         this.levelIcons[1] = ImageCache.getImage("/menu/ico_world_2.png");
         this.levelIcons[2] = ImageCache.getImage("/menu/ico_world_3.png");
         this.levelIcons[3] = ImageCache.getImage("/menu/ico_world_locked.png");
      }

   }

   public LevelIntroScreen() {
      levelIndex = 0;
      this.drawFrame = false;
      this.levelIcons = new CachedImage[4];
      this.levelIcons[0] = ImageCache.getImage("/menu/ico_world_1.png");
      this.levelIcons[1] = ImageCache.getImage("/menu/ico_world_2.png");
      this.levelIcons[2] = ImageCache.getImage("/menu/ico_world_3.png");
      this.levelIcons[3] = ImageCache.getImage("/menu/ico_world_locked.png");
      // Starts false so confirming does nothing until onShow has painted the current world.
      this.playable = false;
      int iconTop = Engine.screenHeight / 2 - this.levelIcons[0].getHeight() / 2;
      int arrowY = iconTop - Assets.arrowLeft.getHeight() / 2;
      // Centres the left arrow in the gap left of the icon. With a 240-wide screen, an 80-wide
      // icon and a 20-wide arrow this gives (120 - 40) / 2 - 10 = 30, and the result is clamped at
      // 0 on narrow screens.
      int leftArrowX = (Engine.screenWidth / 2 - this.levelIcons[0].getWidth() / 2) / 2 - Assets.arrowLeft.getWidth() / 2;
      if(leftArrowX < 0) {
         leftArrowX = 0;
      }

      int rightArrowX = Engine.screenWidth / 2 + this.levelIcons[0].getWidth() / 2;
      // Same for the gap right of the icon: 160 + (240 - 160) / 2 - 10 = 190, then clamped so the
      // arrow stays fully on screen. The left arrow's width is used for both arrows.
      rightArrowX = rightArrowX + (Engine.screenWidth - rightArrowX) / 2 - Assets.arrowLeft.getWidth() / 2;
      if(rightArrowX > Engine.screenWidth - Assets.arrowLeft.getWidth()) {
         rightArrowX = Engine.screenWidth - Assets.arrowLeft.getWidth();
      }

      // Ids 101 and 100 are the ones refresh, handleKey and the enable methods use for the arrows.
      MenuButton button = new MenuButton(rightArrowX, arrowY, Assets.arrowRight, Assets.arrowRightPressed, 101);
      button.setListener(this);
      button.setDirection(1.0F);
      this.addItem(button);
      button = new MenuButton(leftArrowX, arrowY, Assets.arrowLeft, Assets.arrowLeftPressed, 100);
      button.setListener(this);
      button.setDirection(-1.0F);
      this.addItem(button);
      this.panelTop = Engine.screenHeight / 2;
      this.panelBottom = Engine.screenHeight - Assets.cancelIcon.getHeight();
      this.panelWidth = Engine.screenWidth;
      // The hint panel fills the full width from mid-screen down to the top of the cancel icon.
      this.panel = new TextPanel(false, (Engine.screenWidth - this.panelWidth) / 2, this.panelTop, this.panelWidth, this.panelBottom - this.panelTop);
      this.refresh();
   }

   private void refresh() {
      this.levelLabel = Engine.font.prepareText(new StringBuffer().append(levelIndex + 1).append("/3").toString());
      this.panel.setText(Engine.texts.getText(Strings.language, this.unlockHintKeys[levelIndex]));
      MenuItem item = this.findItem(100);
      // The arrows are disabled at the ends, matching the clamping in selectNext and
      // selectPrevious.
      item.setEnabled(levelIndex > 0);
      item = this.findItem(101);
      item.setEnabled(levelIndex < 2);
      // worlds 2 and 3 stay locked until 15 and 30 levels are reached
      if((CareerData.getCurrentLevel() >= 15 || levelIndex != 1) && (CareerData.getCurrentLevel() >= 30 || levelIndex != 2)) {
         // Confirm icons appear only for an unlocked world. For example, with 20 levels reached,
         // world index 2 needs 30, so only cancel is offered there.
         this.setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
      } else {
         this.setIcons(null, null, Assets.cancelIcon, Assets.cancelIconPressed);
      }
   }

   public final void onExit() {
   }

   public final void onShow() {
      int iconX = Engine.screenWidth / 2 - this.levelIcons[0].getWidth() / 2;
      int iconY = Engine.screenHeight / 2 - this.levelIcons[0].getHeight();
      // Same lock test as refresh. It also decides playable, which onSoftLeft reads later.
      if((CareerData.getCurrentLevel() < 15 && levelIndex == 1) || (CareerData.getCurrentLevel() < 30 && levelIndex == 2)) {
         Painter.drawImageAt(this.levelIcons[3], iconX, iconY, 20);
         this.playable = false;
         this.panel.draw();
      } else {
         Painter.drawImageAt(this.levelIcons[levelIndex], iconX, iconY, 20);
         // Under an unlocked icon, the score stored for this world in CareerData.sequenceScores is
         // drawn, centred horizontally.
         TextRenderer.drawText(Engine.font.prepareText((new StringBuffer()).append("").append(CareerData.sequenceScores[levelIndex]).toString()), Engine.screenWidth >> 1, iconY + this.levelIcons[levelIndex].getHeight(), 17, 0);
         this.playable = true;
      }

      TextRenderer.drawText(this.levelLabel, Engine.screenWidth >> 1, iconY - Engine.font.getLineHeight(), 3, 0);
   }

   public final boolean onSoftRight() {
      // Releases the cached icons; loadImages fetches them again if they are needed.
      if(this.levelIcons != null) {
         for(int i = 0; i < 4; i++) {
            ImageCache.removeImage(this.levelIcons[i]);
            this.levelIcons[i] = null;
         }
      }

      this.levelIcons = null;
      // A nextScreen set earlier is kept; otherwise the game mode menu follows.
      if(this.nextScreen != null) {
         this.finished = true;
         return true;
      } else {
         this.nextScreen = new GameModeMenu();
         this.finished = true;
         return true;
      }
   }

   public final boolean onSoftLeft() {
      if(!this.playable) {
         return false;
      } else {
         GameLogic.gameMode = 3;
         // The stage takes the world index and sets the goal and colour count: world 0 gives 30
         // and 5 colours, world 1 gives 60 and 6, and world 2 gives 120 and 7.
         switch(GameLogic.stage = levelIndex) {
         case 0:
            GameLogic.defaultGoal = 30;
            GameBoard.colorCount = 5;
            break;
         case 1:
            GameLogic.defaultGoal = 60;
            GameBoard.colorCount = 6;
            break;
         case 2:
            GameLogic.defaultGoal = 120;
            GameBoard.colorCount = 7;
         }

         // For example, stage 1 builds "/level_1.lrs".
         String levelPath = new StringBuffer().append("/level_").append(GameLogic.stage).append(".lrs").toString();
         // The loader is driven in this order: exit, four stepLoad calls with the same path, then
         // finishLoad. Only after that are the engine state and the running flag set.
         Engine.levelLoader().exit();
         Engine.levelLoader().stepLoad(levelPath);
         Engine.levelLoader().stepLoad(levelPath);
         Engine.levelLoader().stepLoad(levelPath);
         Engine.levelLoader().stepLoad(levelPath);
         Engine.levelLoader().finishLoad();
         Engine.state = 4;
         GameLogic.running = true;
         this.finished = true;
         return true;
      }
   }

   public final boolean enableLeftArrow() {
      MenuItem item;
      // Returns false when no button with id 100 exists; otherwise it marks that button pressed.
      if((item = this.findItem(100)) != null) {
         item.setPressed(true);
         return true;
      } else {
         return false;
      }
   }

   public final boolean enableRightArrow() {
      MenuItem item;
      if((item = this.findItem(101)) != null) {
         item.setPressed(true);
         return true;
      } else {
         return false;
      }
   }

   public final boolean selectNext() {
      // Clamps rather than wraps, so the last world stays selected.
      if(++levelIndex >= 2) {
         levelIndex = 2;
      }

      this.refresh();
      return true;
   }

   public final boolean selectPrevious() {
      if(--levelIndex < 0) {
         levelIndex = 0;
      }

      this.refresh();
      return true;
   }

   public final boolean onSelect() {
      return this.onSoftLeft();
   }

   public final boolean handleKey(int id, boolean pressed) {
      // The base class gets the key first, and only keys it does not consume reach the arrow
      // handling.
      if(super.handleKey(id, pressed)) {
         return true;
      } else {
         // Arrows act on release: id 100 steps back and id 101 steps forward.
         if(!pressed) {
            this.resetInput();
            if(id == 100) {
               this.selectPrevious();
               return true;
            }

            if(id == 101) {
               this.selectNext();
               return true;
            }
         }

         return false;
      }
   }

   public final void paintBackground() {
      int tileWidth = Assets.topBorders[0].getWidth();
      int tileCount = Engine.screenWidth / tileWidth;

      // Draws tileCount + 1 tiles so a partial tile covers the remainder. A 240-wide screen with
      // 50-wide tiles draws 5 tiles covering 250.
      for(int i = 0; i <= tileCount; i++) {
         Painter.drawImageAt(Assets.topBorders[0], i * tileWidth, 0, 20);
      }

   }
}
