/*
 * Lets the player page through three worlds with arrow buttons and start one. currentWorld is
 * static and reset to 0 by the constructor, and every change goes through refreshWorld, which
 * updates the page label, the hint text, the arrow states and whether a confirm icon is offered.
 * onShow draws either the world icon with its stored survival score or the locked icon, and
 * records in playable whether the left soft key may start the world. Starting sets the game mode,
 * stage, goal and color count, then loads that world's level file. The right soft key frees the
 * icons and leaves.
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

public final class WorldSelectScreen extends BaseScreen {
    /**
     * Static, so every instance shares the selection; the constructor resets it to 0.
     */
    private static int currentWorld = 0;
    private int panelTop = 0;
    private int panelBottom = 0;
    private int panelWidth = 0;
    private TextPanel worldPanel;
    private String pageLabel;
    /**
     * Indexed by currentWorld; worlds 1 and 2 show their unlock hints.
     */
    private String[] unlockHintKeys = {"", "TID_INFO_STORY_W2_UNLOCK", "TID_INFO_STORY_W3_UNLOCK"};
    /**
     * onShow rewrites this on each draw, so it reflects the last world drawn. The constructor
     * starts it at false.
     */
    private boolean playable = true;

    public final void loadImages() {
        super.loadImages();
        // Reloads the four icons only after onSoftRight has released them.
        if (worldIcons == null) {
            worldIcons = new CachedImage[4];
            worldIcons[0] = ImageCache.getImage("/menu/ico_world_1.png");
            worldIcons[1] = ImageCache.getImage("/menu/ico_world_2.png");
            worldIcons[2] = ImageCache.getImage("/menu/ico_world_3.png");
            worldIcons[3] = ImageCache.getImage("/menu/ico_world_locked.png");
        }
    }
    /**
     * This null initialiser runs after the superclass constructor and before this constructor's
     * body, which then loads the icons itself.
     */
    private CachedImage[] worldIcons = null;

    public WorldSelectScreen() {
        currentWorld = 0;
        drawFrame = false;
        worldIcons = new CachedImage[4];
        worldIcons[0] = ImageCache.getImage("/menu/ico_world_1.png");
        worldIcons[1] = ImageCache.getImage("/menu/ico_world_2.png");
        worldIcons[2] = ImageCache.getImage("/menu/ico_world_3.png");
        worldIcons[3] = ImageCache.getImage("/menu/ico_world_locked.png");
        this.playable = false;
        // iconTop is computed for an icon centred on mid-screen, and the arrows are centred
        // vertically on that edge.
        int iconTop = (Engine.screenHeight) / 2;
        iconTop -= worldIcons[0].getHeight() / 2;
        int arrowY = iconTop - (Assets.arrowLeft.getHeight() / 2);
        int iconLeft = (Engine.screenWidth / 2) - (worldIcons[0].getWidth() / 2);
        // The left arrow is centred in the gap between the screen edge and the icon. For example,
        // screen 240, icon 100 and arrow 30 give iconLeft 70, gap centre 35 and x 20.
        int leftSpace = iconLeft / 2;
        int leftArrowX = leftSpace - (Assets.arrowLeft.getWidth() / 2);
        // The clamps keep an arrow on screen when its gap is narrower than the arrow.
        if (leftArrowX < 0) {
            leftArrowX = 0;
        }
        int centerX = Engine.screenWidth / 2;
        int iconRight = centerX + (worldIcons[0].getWidth() / 2);
        // Mirrors the left side. With the same numbers, iconRight is 170, the gap centre is 205
        // and x is 190.
        int rightSpace = (Engine.screenWidth - iconRight) / 2;
        int rightCenter = iconRight + rightSpace;
        int rightArrowX = rightCenter - (Assets.arrowLeft.getWidth() / 2);
        if (rightArrowX > Engine.screenWidth - Assets.arrowLeft.getWidth()) {
            rightArrowX = Engine.screenWidth - Assets.arrowLeft.getWidth();
        }
        // Ids 101 and 100 tie these buttons to findItem and handleKey.
        MenuButton nextArrow = new MenuButton(rightArrowX, arrowY, Assets.arrowRight, Assets.arrowRightPressed, 101);
        nextArrow.setListener(this);
        nextArrow.setDirection(1.0f);
        addItem(nextArrow);
        MenuButton prevArrow = new MenuButton(leftArrowX, arrowY, Assets.arrowLeft, Assets.arrowLeftPressed, 100);
        prevArrow.setListener(this);
        prevArrow.setDirection(-1.0f);
        addItem(prevArrow);
        this.panelTop = Engine.screenHeight / 2;
        this.panelBottom = Engine.screenHeight - Assets.cancelIcon.getHeight();
        this.panelWidth = Engine.screenWidth;
        // x works out to 0 because the panel is as wide as the screen.
        this.worldPanel = new TextPanel(false, (Engine.screenWidth - this.panelWidth) / 2, this.panelTop, this.panelWidth, this.panelBottom - this.panelTop);
        refreshWorld();
    }

    private void refreshWorld() {
        // Gives, for example, "2/3" when currentWorld is 1.
        this.pageLabel = Engine.font.prepareText(new StringBuffer().append(currentWorld + 1).append("/3").toString());
        worldPanel.setText(Engine.texts.getText(Strings.language, unlockHintKeys[currentWorld]));
        MenuItem leftArrow = findItem(100);
        leftArrow.setEnabled(currentWorld > 0);
        MenuItem rightArrow = findItem(101);
        rightArrow.setEnabled(currentWorld < 2);
        // World 1 stays locked below career level 15 and world 2 below 30, and a locked world gets
        // no confirm icon; for example, level 20 opens world 1 only. onShow repeats this test, so
        // the two must stay in step.
        if ((CareerData.getCurrentLevel() < 15 && currentWorld == 1) || (CareerData.getCurrentLevel() < 30 && currentWorld == 2)) {
            setIcons(null, null, Assets.cancelIcon, Assets.cancelIconPressed);
        } else {
            setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
        }
    }

    public final void layout() {
    }

    public final void onShow() {
        int iconX = Engine.screenWidth / 2;
        iconX -= worldIcons[0].getWidth() / 2;
        int iconY = Engine.screenHeight / 2;
        // The icon top is one full icon height above mid-screen, so the icon's bottom meets the
        // panel top.
        iconY -= worldIcons[0].getHeight();
        if ((CareerData.getCurrentLevel() < 15 && currentWorld == 1) || (CareerData.getCurrentLevel() < 30 && currentWorld == 2)) {
            Painter.drawImageAt(worldIcons[3], iconX, iconY, 20);
            // playable false makes onSoftLeft, and so onSelect, ignore the key.
            this.playable = false;
            this.worldPanel.clear();
        } else {
            Painter.drawImageAt(worldIcons[currentWorld], iconX, iconY, 20);
            TextRenderer.drawText(Engine.font.prepareText(new StringBuffer().append("").append(CareerData.survivalScores[currentWorld]).toString()), Engine.screenWidth >> 1, iconY + worldIcons[currentWorld].getHeight(), 17, 0);
            this.playable = true;
        }
        // The page label is centred one line height above the icon.
        TextRenderer.drawText(this.pageLabel, Engine.screenWidth >> 1, iconY - Engine.font.getLineHeight(), 3, 0);
    }

    public final boolean onSoftRight() {
        // Icons are removed from the image cache on leaving; loadImages rebuilds them if the
        // screen is used again.
        if (worldIcons != null) {
            for (int i = 0; i < 4; i++) {
                ImageCache.removeImage(worldIcons[i]);
                worldIcons[i] = null;
            }
        }
        worldIcons = null;
        if (nextScreen != null) {
            finished = true;
            return true;
        }
        // With no following screen set, the game mode menu becomes next.
        nextScreen = new GameModeMenu();
        finished = true;
        return true;
    }

    public final boolean onSoftLeft() {
        if (this.playable) {
            GameLogic.gameMode = 2;
            GameLogic.stage = currentWorld;
            // Each world raises the goal and the board color count: 30 and 5, 60 and 6, 120 and 7.
            switch (GameLogic.stage) {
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
                    break;
            }
            // For example, world 1 loads /level_1.lrs.
            String levelFile = new StringBuffer().append("/level_").append(GameLogic.stage).append(".lrs").toString();
            // Loading runs synchronously: the loader is reset, stepped four times and finished
            // before the engine state changes.
            Engine.levelLoader().exit();
            Engine.levelLoader().stepLoad(levelFile);
            Engine.levelLoader().stepLoad(levelFile);
            Engine.levelLoader().stepLoad(levelFile);
            Engine.levelLoader().stepLoad(levelFile);
            Engine.levelLoader().finishLoad();
            Engine.state = 4;
            GameLogic.running = true;
            finished = true;
            return true;
        }
        return false;
    }

    /**
     * Shows the left arrow as pressed; returns false only when no item has id 100.
     */
    public final boolean enableLeftArrow() {
        MenuItem item = findItem(100);
        if (item != null) {
            item.setPressed(true);
            return true;
        }
        return false;
    }

    /**
     * Same for the right arrow, id 101.
     */
    public final boolean enableRightArrow() {
        MenuItem item = findItem(101);
        if (item != null) {
            item.setPressed(true);
            return true;
        }
        return false;
    }

    /**
     * Clamped at 0; refreshWorld runs even when the index did not change.
     */
    public final boolean previousWorld() {
        currentWorld--;
        if (currentWorld < 0) {
            currentWorld = 0;
        }
        refreshWorld();
        return true;
    }

    /**
     * Clamped at 2, the last of three worlds.
     */
    public final boolean nextWorld() {
        currentWorld++;
        if (currentWorld >= 2) {
            currentWorld = 2;
        }
        refreshWorld();
        return true;
    }

    public final boolean onSelect() {
        return onSoftLeft();
    }

    public final boolean handleKey(int id, boolean pressed) {
        if (super.handleKey(id, pressed)) {
            return true;
        }
        // Arrow ids act only on release, after the base class has declined the key. resetInput
        // runs on every release that gets this far.
        if (!pressed) {
            resetInput();
            if (id == 100) {
                previousWorld();
                return true;
            }
            if (id == 101) {
                nextWorld();
                return true;
            }
        }
        return false;
    }

    /**
     * Tiles the first top border image along the screen top. The loop draws screenWidth/tileWidth
     * + 1 tiles so a partial last tile covers the right edge; for example, width 240 with 50-pixel
     * tiles draws at 0, 50, 100, 150 and 200.
     */
    public final void paintBackground() {
        int tileWidth = Assets.topBorders[0].getWidth();
        int tileX = 0;
        int tileCount = Engine.screenWidth / tileWidth;
        while (tileX <= tileCount) {
            Painter.drawImageAt(Assets.topBorders[0], tileX * tileWidth, 0, 20);
            tileX++;
        }
    }
}
