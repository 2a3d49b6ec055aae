/*
 * Lets the player step through three worlds and, for an unlocked one, go on to pick a level in
 * game mode 1. The static worldIndex is clamped to 0..2 by selectNext and selectPrevious, which
 * call refresh to rebuild the "n/3" label, the unlock hint and the soft-key icons. onShow draws
 * the world or locked icon and the hint, and it also sets playable. onSoftLeft checks playable
 * before storing the world in GameLogic.stage and pushing a LevelSelectScreen. Backing out
 * releases the icons and moves on to nextScreen.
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

public final class WorldSelectScreen2 extends BaseScreen {
   /**
    * Static and shared by every instance; both constructors set it.
    */
   private static int worldIndex = 0;
   private int panelTop = 0;
   private int panelBottom = 0;
   private int panelWidth = 0;
   private TextPanel panel;
   private String levelLabel;
   private String[] unlockHintKeys = new String[]{"", "TID_INFO_STORY_W2_UNLOCK", "TID_INFO_STORY_W3_UNLOCK"};
   private boolean playable = true;
   /**
    * Slots 0 to 2 hold each world's icon, and slot 3 holds the locked icon.
    */
   private CachedImage[] worldIcons = null;

   public final void loadImages() {
      super.loadImages();
      // Reloads the icons after onSoftRight has released them.
      if(this.worldIcons == null) {
         this.worldIcons = new CachedImage[4];
         this.worldIcons[0] = ImageCache.getImage("/menu/ico_world_1.png");
         this.worldIcons[1] = ImageCache.getImage("/menu/ico_world_2.png");
         this.worldIcons[2] = ImageCache.getImage("/menu/ico_world_3.png");
         this.worldIcons[3] = ImageCache.getImage("/menu/ico_world_locked.png");
      }

   }

   public WorldSelectScreen2() {
      worldIndex = 0;
      this.drawFrame = false;
      this.worldIcons = new CachedImage[4];
      this.worldIcons[0] = ImageCache.getImage("/menu/ico_world_1.png");
      this.worldIcons[1] = ImageCache.getImage("/menu/ico_world_2.png");
      this.worldIcons[2] = ImageCache.getImage("/menu/ico_world_3.png");
      this.worldIcons[3] = ImageCache.getImage("/menu/ico_world_locked.png");
      // Stays false until onShow has drawn an unlocked world.
      this.playable = false;
      int iconTop = Engine.screenHeight / 2 - this.worldIcons[0].getHeight() / 2;
      int arrowY = iconTop - Assets.arrowLeft.getHeight() / 2;
      // The left arrow sits midway in the gap left of the icon and is clamped at 0.
      int leftArrowX = (Engine.screenWidth / 2 - this.worldIcons[0].getWidth() / 2) / 2 - Assets.arrowLeft.getWidth() / 2;
      if(leftArrowX < 0) {
         leftArrowX = 0;
      }

      int rightArrowX = Engine.screenWidth / 2 + this.worldIcons[0].getWidth() / 2;
      // The right arrow sits midway in the gap right of the icon and is kept on screen. The left
      // arrow's width is used for both arrows.
      rightArrowX = rightArrowX + (Engine.screenWidth - rightArrowX) / 2 - Assets.arrowLeft.getWidth() / 2;
      if(rightArrowX > Engine.screenWidth - Assets.arrowLeft.getWidth()) {
         rightArrowX = Engine.screenWidth - Assets.arrowLeft.getWidth();
      }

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
      // The hint panel covers the full width from mid-screen to the top of the cancel icon.
      this.panel = new TextPanel(false, (Engine.screenWidth - this.panelWidth) / 2, this.panelTop, this.panelWidth, this.panelBottom - this.panelTop);
      this.refresh();
   }

   public WorldSelectScreen2(int world) {
      this();
      // this() has already reset the index to 0 and refreshed, so refresh runs again for the given
      // world. world must be 0 to 2 because it indexes unlockHintKeys.
      worldIndex = world;
      this.refresh();
   }

   private void refresh() {
      this.levelLabel = Engine.font.prepareText(new StringBuffer().append(worldIndex + 1).append("/3").toString());
      this.panel.setText(Engine.texts.getText(Strings.language, this.unlockHintKeys[worldIndex]));
      MenuItem item = this.findItem(100);
      // Disabling the arrows at the ends matches the clamping in selectNext and selectPrevious.
      item.setEnabled(worldIndex > 0);
      item = this.findItem(101);
      item.setEnabled(worldIndex < 2);
      // worlds 2 and 3 stay locked until 15 and 30 levels are reached
      if((CareerData.getCurrentLevel() < 15 && worldIndex == 1) || (CareerData.getCurrentLevel() < 30 && worldIndex == 2)) {
         this.setIcons(null, null, Assets.cancelIcon, Assets.cancelIconPressed);
      } else {
         this.setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
      }
   }

   public final void onExit() {
   }

   public final void onShow() {
      int iconX = Engine.screenWidth / 2 - this.worldIcons[0].getWidth() / 2;
      int iconY = Engine.screenHeight / 2 - this.worldIcons[0].getHeight();
      // Same lock test as refresh; its outcome sets playable for onSoftLeft.
      if((CareerData.getCurrentLevel() < 15 && worldIndex == 1) || (CareerData.getCurrentLevel() < 30 && worldIndex == 2)) {
         Painter.drawImageAt(this.worldIcons[3], iconX, iconY, 20);
         this.playable = false;
         this.panel.draw();
      } else {
         Painter.drawImageAt(this.worldIcons[worldIndex], iconX, iconY, 20);
         this.playable = true;
      }

      TextRenderer.drawText(this.levelLabel, Engine.screenWidth >> 1, iconY - Engine.font.getLineHeight(), 3, 0);
   }

   public final boolean onSoftRight() {
      System.out.println(">>>1");
      if(this.worldIcons != null) {
         for(int i = 0; i < 4; i++) {
            ImageCache.removeImage(this.worldIcons[i]);
            this.worldIcons[i] = null;
         }
      }

      this.worldIcons = null;
      // Keeps a nextScreen set earlier; otherwise the game mode menu follows.
      if(this.nextScreen != null) {
         this.finished = true;
         System.out.println("<<<<1");
         return true;
      } else {
         this.nextScreen = new GameModeMenu();
         this.finished = true;
         System.out.println("<<<<1");
         return true;
      }
   }

   public final boolean onSoftLeft() {
      if(!this.playable) {
         return false;
      } else {
         GameLogic.gameMode = 1;
         GameLogic.stage = worldIndex;
         // The new screen's constructor reads GameLogic.stage through refresh, so the stage must
         // be set before the screen is created.
         SceneManager.pushScreen(new LevelSelectScreen());
         // Registers this screen with the newly pushed screen, which is now the current one.
         SceneManager.getCurrentScreen().addToStack(this);
         this.finished = true;
         return true;
      }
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
      // Clamps at the last world instead of wrapping.
      if(++worldIndex >= 2) {
         worldIndex = 2;
      }

      this.refresh();
      return true;
   }

   public final boolean selectPrevious() {
      if(--worldIndex < 0) {
         worldIndex = 0;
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

   public final void paintBackground() {
      super.paintBackground();
   }
}
