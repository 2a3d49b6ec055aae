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
    private static int currentWorld = 0;
    private int centerX = 0;
    private int bottomY = 0;
    private int width = 0;
    private TextPanel worldPanel;
    private String pageLabel;
    private String[] worldNames = {"", "TID_INFO_STORY_W2_UNLOCK", "TID_INFO_STORY_W3_UNLOCK"};
    private boolean locked = true;

    public final void loadImages() {
        super.loadImages();
        if (worldIcons == null) {
            worldIcons = new CachedImage[4];
            worldIcons[0] = ImageCache.getImage("/menu/ico_world_1.png");
            worldIcons[1] = ImageCache.getImage("/menu/ico_world_2.png");
            worldIcons[2] = ImageCache.getImage("/menu/ico_world_3.png");
            worldIcons[3] = ImageCache.getImage("/menu/ico_world_locked.png");
        }
    }
    private CachedImage[] worldIcons = null;

    public WorldSelectScreen() {
        currentWorld = 0;
        drawFrame = false;
        worldIcons = new CachedImage[4];
        worldIcons[0] = ImageCache.getImage("/menu/ico_world_1.png");
        worldIcons[1] = ImageCache.getImage("/menu/ico_world_2.png");
        worldIcons[2] = ImageCache.getImage("/menu/ico_world_3.png");
        worldIcons[3] = ImageCache.getImage("/menu/ico_world_locked.png");
        this.locked = false;
        int startY = (Engine.screenHeight) / 2;
        startY -= worldIcons[0].getHeight() / 2;
        int leftArrowY = startY - (Assets.arrowLeft.getHeight() / 2);
        int leftArrowX = (Engine.screenWidth / 2) - (worldIcons[0].getWidth() / 2);
        int leftArrowADJ = leftArrowX / 2;
        int nextArrowX = leftArrowADJ - (Assets.arrowLeft.getWidth() / 2);
        if (nextArrowX < 0) {
            nextArrowX = 0;
        }
        int numberPosY = Engine.screenWidth / 2;
        int numberPosX = numberPosY + (worldIcons[0].getWidth() / 2);
        int numberADJ = (Engine.screenWidth - numberPosX) / 2;
        int nextADJX = numberPosX + numberADJ;
        int idxADJX = nextADJX - (Assets.arrowLeft.getWidth() / 2);
        if (idxADJX > Engine.screenWidth - Assets.arrowLeft.getWidth()) {
            idxADJX = Engine.screenWidth - Assets.arrowLeft.getWidth();
        }
        MenuButton nextArrow = new MenuButton(idxADJX, leftArrowY, Assets.arrowRight, Assets.arrowRightPressed, 101);
        nextArrow.setListener(this);
        nextArrow.setDirection(1.0f);
        addItem(nextArrow);
        MenuButton prevArrow = new MenuButton(nextArrowX, leftArrowY, Assets.arrowLeft, Assets.arrowLeftPressed, 100);
        prevArrow.setListener(this);
        prevArrow.setDirection(-1.0f);
        addItem(prevArrow);
        this.centerX = Engine.screenHeight / 2;
        this.bottomY = Engine.screenHeight - Assets.cancelIcon.getHeight();
        this.width = Engine.screenWidth;
        this.worldPanel = new TextPanel(false, (Engine.screenWidth - this.width) / 2, this.centerX, this.width, this.bottomY - this.centerX);
        refreshWorld();
    }

    private void refreshWorld() {
        this.pageLabel = Engine.font.prepareText(new StringBuffer().append(currentWorld + 1).append("/3").toString());
        worldPanel.setText(Engine.texts.getText(Strings.language, worldNames[currentWorld]));
        MenuItem leftArrow = findItem(100);
        leftArrow.setEnabled(currentWorld > 0);
        MenuItem rightArrow = findItem(101);
        rightArrow.setEnabled(currentWorld < 2);
        if ((CareerData.getCurrentLevel() < 15 && currentWorld == 1) || (CareerData.getCurrentLevel() < 30 && currentWorld == 2)) {
            setIcons(null, null, Assets.cancelIcon, Assets.cancelIconPressed);
        } else {
            setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
        }
    }

    public final void layout() {
    }

    public final void onShow() {
        int idxX = Engine.screenWidth / 2;
        idxX -= worldIcons[0].getWidth() / 2;
        int idxY = Engine.screenHeight / 2;
        idxY -= worldIcons[0].getHeight();
        if ((CareerData.getCurrentLevel() < 15 && currentWorld == 1) || (CareerData.getCurrentLevel() < 30 && currentWorld == 2)) {
            Painter.drawImageAt(worldIcons[3], idxX, idxY, 20);
            this.locked = false;
            this.worldPanel.clear();
        } else {
            Painter.drawImageAt(worldIcons[currentWorld], idxX, idxY, 20);
            TextRenderer.drawText(Engine.font.prepareText(new StringBuffer().append("").append(CareerData.boosterCounts[currentWorld]).toString()), Engine.screenWidth >> 1, idxY + worldIcons[currentWorld].getHeight(), 17, 0);
            this.locked = true;
        }
        TextRenderer.drawText(this.pageLabel, Engine.screenWidth >> 1, idxY - Engine.font.getLineHeight(), 3, 0);
    }

    public final boolean onSoftRight() {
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
        nextScreen = new GameModeMenu();
        finished = true;
        return true;
    }

    public final boolean onSoftLeft() {
        if (this.locked) {
            GameLogic.gameMode = 2;
            GameLogic.stage = currentWorld;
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
            String levelFile = new StringBuffer().append("/level_").append(GameLogic.stage).append(".lrs").toString();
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

    public final boolean enableLeftArrow() {
        MenuItem item = findItem(100);
        if (item != null) {
            item.setPressed(true);
            return true;
        }
        return false;
    }

    public final boolean enableRightArrow() {
        MenuItem item = findItem(101);
        if (item != null) {
            item.setPressed(true);
            return true;
        }
        return false;
    }

    public final boolean previousWorld() {
        currentWorld--;
        if (currentWorld < 0) {
            currentWorld = 0;
        }
        refreshWorld();
        return true;
    }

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

    public final boolean handleKey(int key, boolean repeat) {
        if (super.handleKey(key, repeat)) {
            return true;
        }
        if (!repeat) {
            resetInput();
            if (key == 100) {
                previousWorld();
                return true;
            }
            if (key == 101) {
                nextWorld();
                return true;
            }
        }
        return false;
    }

    public final void paintBackground() {
        int tileWidth = Assets.topBorders[0].getWidth();
        int tileX = 0;
        int tileY = Engine.screenWidth / tileWidth;
        while (tileX <= tileY) {
            Painter.drawImageAt(Assets.topBorders[0], tileX * tileWidth, 0, 20);
            tileX++;
        }
    }
}
