/*
 * Holds the state of one running level in static fields that the board, cursor and renderer share.
 * startLevel resets that state and builds a new board from the level loader. advance then feeds
 * elapsed steps to tick in slices of at most 30, and each tick updates the board and hit effects
 * and drives the end sequence. When the end countdown runs out, tick either records a best score
 * and shows the result screen, or starts a bonus and stacks a win screen and later stores a star
 * rating.
 */
package dormerix.gameplay;

import dormerix.core.Engine;
import dormerix.ui.SceneManager;
import dormerix.screens.ResultScene;
import dormerix.screens.ResultScreen;
import dormerix.screens.WinScreen;

public final class GameLogic {
    private static int countdownStart = 1200;
    public static int stage = 0;
    public static int gameMode = 1;
    public static int frameFlag = 0;
    private static int tickCount = 0;
    public static int levelIndex = 0;
    public static int[] slotStates = new int[]{-1, -1, -1};
    public static int[] thresholds = new int[]{180, 250, 300, 340, 390, 450, 480, 500, 530, 550, 570, 600, 610, 620, 650, 700, 750, 800, 850, 900, 950, 1000, 1050, 1100, 1150, 1200, 1400, 1800, 1850, 1900, 2000, 2050, 2100, 2150, 2200, 2250, 2300, 2350, 2400, 2450, 2500, 2550, 2600, 2650, 2700};
    public static int[] groupSizes;
    public static int goal = -1;
    public static int defaultGoal = 0;
    public static int maxGoal = 0;
    private static float speedMultiplier;
    public static boolean bonusEnabled;
    public static boolean running;
    public static float cameraX;
    public static float cameraY;
    public static float savedX;
    public static float savedY;
    public static float gridX;
    public static float gridY;
    public static float focusX;
    public static float focusY;
    public static GridCursor cursor;
    public static GameBoard board;
    public static boolean levelComplete;
    private static int clearTimer;
    public static float scale;
    public static boolean paused;
    public static boolean endSequence;
    /**
     * Counts down in step units from countdownStart once an end sequence begins. endType picks the
     * outcome: -1 leads to the result screen and 1 to the win path.
     */
    private static int endCountdown;
    private static int endType;
    private static int lastStep;
    public static int totalSteps;
    
    static {
        int[] sizes = new int[]{16, 16, 18, 18, 20, 20, 22, 22, 24, 24, 26, 26, 28, 28, 30, 30, 30, 32, 32, 34, 34, 36, 36, 38, 38, 40, 40, 42, 42, 44, 44, 46, 46, 48, 50, 50, 52, 52, 54, 54, 56, 56, 58, 58, 60};
        int[] counts = new int[]{6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 10, 25, 25, 30, 30, 35, 35, 40, 40, 45, 45, 50, 50, 55, 55, 55, 25, 25, 30, 30, 35, 40, 40, 45, 45, 45, 50, 50, 55, 55, 60};
        int[] indices = new int[]{-1, 0, -1, -1, -1, 1, -1, -1, -1, -1, -1, 2, -1, -1, -1, -1, -1, -1, 3, -1, -1, -1, 4, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        groupSizes = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        speedMultiplier = 1.0F;
        bonusEnabled = false;
        running = false;
        cameraX = 0.0F;
        cameraY = 0.0F;
        // -1000000 marks "no position" for the saved, grid and focus coordinates; startLevel and
        // GridCursor.toggle reset them to it.
        savedX = -1000000.0F;
        savedY = -1000000.0F;
        levelComplete = false;
        clearTimer = 0;
        scale = 1.0F;
        paused = false;
        endSequence = false;
        endCountdown = 0;
        endType = 0;
        lastStep = 0;
        totalSteps = 0;
    }
    
    /**
     * Takes the smaller of the two axis ratios so the whole 480 by 800 layout fits, then centres
     * it. For a 960 by 1200 screen, scaleX is 2 and scaleY is 1.5, so scale is 1.5, offsetX is
     * (960 - 720) / 2 = 120 and offsetY is 0.
     */
    public static void updateScale() {
        float scaleX = Engine.screenWidth / 480.0F;
        float scaleY = Engine.screenHeight / 800.0F;
        
        if (scaleX < scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }
        
        Renderer.offsetX = (Engine.screenWidth - scale * 480.0F) / 2.0F;
        Renderer.offsetY = (Engine.screenHeight - scale * 800.0F) / 2.0F;
    }

    /**
     * HitEffect.init must have run first, because recycleAll uses its lists, and the level
     * loader's data must be ready before this call.
     */
    public static void startLevel() {
        System.out.println("Load2  1...");
        Score.reset();
        System.out.println("Load2  2...");
        paused = false;
        totalSteps = 0;
        endSequence = false;
        endCountdown = 0;
        endType = 0;
        lastStep = 0;
        running = true;
        goal = defaultGoal;
        speedMultiplier = 1.0F;
        maxGoal = 100000000;
        // Modes 1 and 4 use the very large maxGoal as their goal; every other mode keeps
        // defaultGoal.
        if (gameMode == 1 || gameMode == 4) {
            goal = maxGoal;
        }

        bonusEnabled = false;
        savedX = -1000000.0F;
        savedY = -1000000.0F;
        gridX = -1000000.0F;
        gridY = -1000000.0F;
        focusX = -1000000.0F;
        focusY = -1000000.0F;
        HitEffect.recycleAll();
        frameFlag = 0;
        tickCount = 0;

        GameData gameData = Engine.levelLoader().levelData;
        if (board != null) {
            board.disposePieces();
        }

        board = new GameBoard();
        System.out.println("Load2  6...");
        board.loadLevel(gameData);
        System.out.println("Load2  7...");
        levelComplete = false;
        clearTimer = 0;
        
        cursor = new GridCursor();
        GameLogic.cursor.column = 0;
        GameLogic.cursor.row = 0;
    }

    public static int reset() {
        updateScale();
        return 1;
    }
    
    /**
     * Does nothing unless a level is running. For 75 steps the loop ticks 30 at chunk 30 and 30 at
     * chunk 60, stops at 90, and then ticks the remainder of 15; totalSteps grows by the full 75.
     */
    public static void advance(int steps) {
        if (!running) {
            return;
        }

        lastStep = steps;
        totalSteps += lastStep;
        if (lastStep <= 30) {
            tick(lastStep);
            return;
        }

        // Longer steps are simulated in slices of 30 plus the remainder
        for (int chunk = 30; chunk <= lastStep; chunk += 30) {
            tick(30);
        }

        int rest;
        if ((rest = lastStep % 30) > 0) {
            tick(rest);
        }
    }

    private static void tick(int steps) {
        frameFlag = 0;
        if (Engine.isPaused() && gameMode == 1 && levelIndex >= 15) {
            frameFlag = 0;
        }

        if (paused) {
            return;
        }

        tickCount++;
        if (running) {
            // Mode 2 updates the board only while speedMultiplier is above zero; every other mode
            // updates it on each unpaused tick.
            if (gameMode != 2) {
                board.update(steps);
            } else if (gameMode == 2 && speedMultiplier > 0.0F) {
                board.update(steps);
            }

            // Starts the result-screen ending once moves reach maxGoal and the board has settled
            // past the fill and match delays. The endSequence check keeps a running countdown from
            // restarting.
            if (bonusEnabled
                && GameBoard.movesUsed >= maxGoal
                && board.isBoardIdle()
                && board.sinceLastRemoval > GameBoard.pieceFillDelay
                && board.comboTime > GameBoard.matchDelay
                && !endSequence) {
                endSequence = true;
                endCountdown = countdownStart;
                endType = -1;
            }

            HitEffect.advance(steps);
        }

        if (running && endSequence && !paused) {
            if (endCountdown > 0) {
                if ((endCountdown -= steps) <= 0) {
                    endCountdown = 0;
                    // A negative endType ends through the result screen. In modes 2 and 3 the
                    // score first replaces the stage's entry in the matching best table when it is
                    // higher, and career data is saved.
                    if (endType < 0) {
                        if (gameMode == 2 || gameMode == 3) {
                            int[] best = gameMode == 2 ? CareerData.survivalScores : CareerData.sequenceScores;
                            if (Score.score > best[stage]) {
                                best[stage] = Score.score;
                            }
                            CareerData.save();
                        }

                        SceneManager.setScreen(null);
                        SceneManager.setScreen(new ResultScreen());
                        return;
                    }

                    // Any other endType marks the level complete, starts a 4000 or 2000 step bonus
                    // and stacks a win screen over the current one; the branch below then takes
                    // over.
                    levelComplete = true;
                    if (bonusEnabled && maxGoal - GameBoard.movesUsed > 0 || board.hasBonusPieces()) {
                        board.startBonus(4000);
                    } else {
                        board.startBonus(2000);
                    }

                    WinScreen winScreen;
                    (winScreen = new WinScreen()).addToStack(SceneManager.getCurrentScreen());
                    SceneManager.setScreen(winScreen);
                    return;
                }
            } else if (levelComplete && !board.boosterActive) {
                if ((clearTimer += steps) >= 1000) {
                    int previousStars = CareerData.scorePerLevel[levelIndex];
                    // One star is the floor; a score at least scoreFor2Stars but below
                    // scoreFor3Stars gives 2. The stored rating only ever rises, and totalScore is
                    // rebuilt from all 45 level entries.
                    int stars = 1;
                    if (Score.score >= GameBoard.scoreFor3Stars) {
                        stars = 3;
                    } else if (Score.score >= GameBoard.scoreFor2Stars) {
                        stars = 2;
                    }

                    if (stars > previousStars) {
                        CareerData.scorePerLevel[levelIndex] = stars;
                    }

                    CareerData.totalScore = 0;

                    for (int i = 0; i < 45; i++) {
                        CareerData.totalScore += CareerData.scorePerLevel[i];
                    }

                    SceneManager.setScreen(null);
                    SceneManager.setScreen(new ResultScene(stars));
                }
            }
        }
    }

    /**
     * Returns true as soon as any slotStates entry equals 3, and false when none does.
     */
    public static boolean hasSlotAtThree(int slot) {
        for (int i = 0; i < slotStates.length; i++) {
            if (slotStates[i] == 3) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts the win path only once per sequence, first lifting the score to at least
     * scoreFor1Star.
     */
    public static void triggerEnd() {
        if (!endSequence) {
            if (Score.score < GameBoard.scoreFor1Star) {
                Score.setScore(GameBoard.scoreFor1Star);
            }

            endSequence = true;
            endCountdown = countdownStart;
            endType = 1;
        }
    }

    /**
     * Draws nothing when no level is running or the current screen is opaque. The cursor goes at
     * its cell centre: column 2 with tileSize 60 gives 150.
     */
    public static void render() {
        if (running && !SceneManager.getCurrentScreen().opaque) {
            board.draw();
            float cx = GameLogic.cursor.column * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
            float cy = GameLogic.cursor.row * GameBoard.tileSize + GameBoard.tileSize / 2.0F;
            if (!Engine.cursorHidden) {
                Renderer.drawCursor(cx, cy);
            }

            HitEffect.draw();
        }
    }
}
