/*
 * Lets the player browse the 15 levels of the world stored in GameLogic.stage and start one of
 * them. The static levelIndex is a position within that world, and the global level is stage * 15
 * + levelIndex, which is compared with CareerData.getCurrentLevel() to decide whether a level is
 * open. selectNext and selectPrevious wrap the index and call refresh, which rebuilds the "n/15"
 * label and shows the confirm icons only for an open level. onShow draws the open or locked icon,
 * the star rating and the panel. Confirming pushes a LevelLoadScreen, and backing out returns to
 * the world selection.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.ui.MenuButton;
import dormerix.ui.MenuItem;
import dormerix.ui.TextPanel;
import dormerix.ui.SceneManager;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameLogic;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Assets;
import dormerix.system.Strings;

public final class LevelSelectScreen extends BaseScreen {
   /**
    * Position within the current world, 0 to 14, shared by every instance and reset by the
    * constructor.
    */
   private static int levelIndex = 0;
   private int panelTop = 0;
   private int panelBottom = 0;
   private int panelWidth = 0;
   private TextPanel panel;
   private String label;
   /**
    * Slot 0 is the icon for an open level, and slot 1 is the icon for a locked one.
    */
   private CachedImage[] levelIcons = null;
   /**
    * One image per star count, indexed by the value stored in CareerData.scorePerLevel.
    */
   private CachedImage[] starImages = null;

   public final void loadImages() {
      super.loadImages();
      // onSoftRight nulls both arrays, so they are fetched again here if needed.
      if(this.levelIcons == null) {
         this.levelIcons = new CachedImage[2];
         this.levelIcons[0] = ImageCache.getImage("/menu/level_ico.png");
         this.levelIcons[1] = ImageCache.getImage("/menu/level_ico_n.png");
      }

      if(this.starImages == null) {
         this.starImages = new CachedImage[4];
         this.starImages[0] = ImageCache.getImage("/menu/stars0.png");
         this.starImages[1] = ImageCache.getImage("/menu/stars1.png");
         this.starImages[2] = ImageCache.getImage("/menu/stars2.png");
         this.starImages[3] = ImageCache.getImage("/menu/stars3.png");
      }

   }

   public LevelSelectScreen() {
      levelIndex = 0;
      this.drawFrame = false;
      Engine.texts.getText(Strings.language, "TID_ACHIEVEMENTS");
      this.levelIcons = new CachedImage[2];
      this.levelIcons[0] = ImageCache.getImage("/menu/level_ico.png");
      this.levelIcons[1] = ImageCache.getImage("/menu/level_ico_n.png");
      this.starImages = new CachedImage[4];
      this.starImages[0] = ImageCache.getImage("/menu/stars0.png");
      this.starImages[1] = ImageCache.getImage("/menu/stars1.png");
      this.starImages[2] = ImageCache.getImage("/menu/stars2.png");
      this.starImages[3] = ImageCache.getImage("/menu/stars3.png");
      int iconTop = Engine.screenHeight / 2 - this.levelIcons[0].getHeight() / 2;
      int arrowY = iconTop - Assets.arrowLeft.getHeight() / 2;
      // The arrows use the same gap-centring and clamping as the world screens, based on the level
      // icon size.
      int arrowX = (Engine.screenWidth / 2 - this.levelIcons[0].getWidth() / 2) / 2 - Assets.arrowLeft.getWidth() / 2;
      int leftArrowX;
      if((leftArrowX = arrowX) < 0) {
         leftArrowX = 0;
      }

      arrowX = Engine.screenWidth / 2 + this.levelIcons[0].getWidth() / 2;
      arrowX = arrowX + (Engine.screenWidth - arrowX) / 2 - Assets.arrowLeft.getWidth() / 2;
      if(arrowX > Engine.screenWidth - Assets.arrowLeft.getWidth()) {
         arrowX = Engine.screenWidth - Assets.arrowLeft.getWidth();
      }

      MenuButton button = new MenuButton(arrowX, arrowY, Assets.arrowRight, Assets.arrowRightPressed, 101);
      button.setListener(this);
      button.setDirection(1.0F);
      this.addItem(button);
      button = new MenuButton(leftArrowX, arrowY, Assets.arrowLeft, Assets.arrowLeftPressed, 100);
      button.setListener(this);
      button.setDirection(-1.0F);
      this.addItem(button);
      // The panel runs from one line height below the top down to the top of the icon.
      this.panelTop = Engine.font.getLineHeight();
      this.panelBottom = iconTop;
      this.panelWidth = Engine.screenWidth;
      this.panel = new TextPanel(false, (Engine.screenWidth - this.panelWidth) / 2, this.panelTop, this.panelWidth, this.panelBottom - this.panelTop);
      this.refresh();
   }

   private void refresh() {
      this.label = Engine.font.prepareText(new StringBuffer().append(levelIndex + 1).append("/15").toString());
      // each world holds 15 levels
      if(CareerData.getCurrentLevel() >= GameLogic.stage * 15 + levelIndex) {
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
      if(CareerData.getCurrentLevel() >= GameLogic.stage * 15 + levelIndex) {
         Painter.drawImageAt(this.levelIcons[0], iconX, iconY, 20);
         // Reads the star count for the global level and picks the matching star image, so the
         // stored value must be 0 to 3.
         int stars = CareerData.scorePerLevel[GameLogic.stage * 15 + levelIndex];
         // The stars are centred horizontally, half an icon width above the screen middle.
         Painter.drawImageAt(this.starImages[stars], Engine.screenWidth / 2, Engine.screenHeight / 2 - this.levelIcons[0].getWidth() / 2, 3);
      } else {
         Painter.drawImageAt(this.levelIcons[1], iconX, iconY, 20);
      }

      TextRenderer.drawText(this.label, Engine.screenWidth >> 1, iconY - Engine.font.getLineHeight(), 3, 0);
      this.panel.draw();
   }

   public final boolean onSoftRight() {
      if(this.levelIcons != null) {
         for(int i = 0; i < 2; i++) {
            ImageCache.removeImage(this.levelIcons[i]);
            this.levelIcons[i] = null;
         }
      }

      this.levelIcons = null;
      if(this.starImages != null) {
         for(int i = 0; i < 4; i++) {
            ImageCache.removeImage(this.starImages[i]);
            this.starImages[i] = null;
         }
      }

      this.starImages = null;
      // Keeps a nextScreen set earlier; otherwise it returns to the world selection screen.
      if(this.nextScreen != null) {
         this.finished = true;
         return true;
      } else {
         this.nextScreen = new WorldSelectScreen2();
         this.finished = true;
         return true;
      }
   }

   public final boolean onSoftLeft() {
      if(CareerData.getCurrentLevel() >= GameLogic.stage * 15 + levelIndex) {
         // Stores the global level for the loader screen pushed next.
         GameLogic.levelIndex = GameLogic.stage * 15 + levelIndex;
         SceneManager.pushScreen(new LevelLoadScreen());
         this.finished = true;
      }

      // Returns false whether or not a level was started.
      return false;
   }

   public final boolean enableLeftArrow() {
      MenuItem item;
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
      // Wraps around: stepping past level 15 returns to level 1, and selectPrevious goes from
      // level 1 back to level 15.
      if(++levelIndex >= 15) {
         levelIndex = 0;
      }

      this.refresh();
      return true;
   }

   public final boolean selectPrevious() {
      if(--levelIndex < 0) {
         levelIndex = 14;
      }

      this.refresh();
      return true;
   }

   public final boolean onSelect() {
      return this.onSoftLeft();
   }

   public final boolean handleKey(int id, boolean pressed) {
      if(super.handleKey(id, pressed)) {
         return true;
      } else {
         // Arrows act on release, after the base class has had the key: id 100 steps back and id
         // 101 steps forward.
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
}
