/*
 * Models one board piece. loadSprites fills static sprite tables once, and each piece builds its
 * own Animation objects from them in setupAnimations, so loadSprites must run before reset. The
 * game calls update with elapsed milliseconds each frame. It moves the piece toward
 * targetX/targetY, or, while slideX or slideY is set, places it on a rotation around the board's
 * swap centre; it then advances the animation chain and triggers random idle effects. setTargetY
 * and setPosition register the piece in GameLogic.board.tiles at the cell its target falls in. An
 * optional BezierMover powerup follows the piece once its own motion completes.
 */
package dormerix.gameplay;

import dormerix.core.GameStats;
import dormerix.core.Vec2;
import dormerix.ui.TextPanel;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;

public final class Jewel {
    /**
     * Tables are indexed by the slot setupAnimations derives from kind: slots 0 to 5 hold the six
     * jewel_N sets, slot 6 the jewel_8 art and slot 7 the obstacle art. The jar and second action
     * tables have only the six jewel_N slots.
     */
    private static FrameList idleSprites[];
    private static FrameList fallSprites[];
    private static FrameList fallSprites2[];
    private static FrameList jarSprites[];
    private static FrameList actionSprites[];
    private static FrameList actionSprites2[];
    /**
     * Shared by every piece: the time and the count of landings recorded by trackBounce.
     */
    private static long lastBounceTime;
    private static int bounceCount;
    public static int bombKindA = 13;
    public static int maxPowerupKind = 5;
    public static int bombKind = 7;
    public static int colorBombKind = 8;
    public static int crossKind = 9;
    public static int randomBlastKind = 10;
    public static int diagonalKind = 11;
    /**
     * Kinds at or above this value are skipped by draw.
     */
    public static int kindLimit = 100;
    /**
     * Vertical acceleration per second before a piece first reaches its target. After that, update
     * uses fastFallSpeed, which is the smaller value.
     */
    private static float fallSpeed = 2000F;
    private static float fastFallSpeed = 500F;
    public int state;
    public boolean visible;
    public float currentX;
    public float currentY;
    public float targetX;
    public float targetY;
    /**
     * Position computed by update during a swap; currentX/currentY hold the position otherwise.
     */
    public float screenX;
    public float screenY;
    /**
     * -1000 is the sentinel for "not in a swap". Any other value in slideX or slideY makes update
     * place the piece by rotation instead of by falling.
     */
    public float slideX;
    public float slideY;
    private float velocityY;
    private int kind;
    private BezierMover powerup;
    public boolean selected;
    public int cooldown;
    public int hits;
    public boolean dirty;
    /**
     * A positive value puts the piece in its jar state; see setLock.
     */
    private int lockCount;
    public int dropCount;
    /**
     * Set by setLock for a positive lock and cleared by setupAnimations or clearSettled. Unlocking
     * does not clear it.
     */
    private boolean settled;
    /**
     * Becomes true the first time the piece reaches its target and stays true until reset, which
     * switches update to fastFallSpeed.
     */
    private boolean atTarget;
    private TextPanel hitA;
    private TextPanel hitB;
    public boolean removed;
    private static int randomTable[] = new int[6];
    /**
     * Milliseconds of idle time left before the next random drop or shine effect.
     */
    private int spawnTimer;
    public Animation currentAnim;
    private Animation idleAnim;
    private Animation fallAnim;
    private Animation landAnim;
    private Animation jarAnim;
    private Animation dropAnim;
    private Animation shineAnim;

    /**
     * With CachedImage.scale below 1, only a reduced set is loaded: single frames for the fall
     * lists, the second action lists and the jewel_8 and obstacle drops. Otherwise longer
     * sequences are loaded, and a frame that ImageCache returns as null repeats the frame before
     * it. A list built with a scale plays that many frames per second of update time. For example,
     * the 16-frame second action lists at scale 10 last 1.6 s.
     */
    public static void loadSprites() {
        if(CachedImage.scale < 1.0F) {
            idleSprites = new FrameList[8];
            for(int i = 0; i < idleSprites.length; i++)
                idleSprites[i] = new FrameList();

            for(int i = 0; i < 6; i++)
                idleSprites[i].addItem(ImageCache.getImage((new StringBuffer()).append("/gameplay/jewel/idle/jewel_").append(i + 1).append("_1.png").toString()));

            idleSprites[6].addItem(ImageCache.getImage("/gameplay/jewel/idle/jewel_8_1.png"));
            idleSprites[7].addItem(ImageCache.getImage("/gameplay/jewel/idle/obstacle_1.png"));
            jarSprites = new FrameList[6];
            for(int i = 0; i < jarSprites.length; i++)
                jarSprites[i] = new FrameList();

            for(int i = 0; i < 6; i++)
                jarSprites[i].addItem(ImageCache.getImage((new StringBuffer()).append("/gameplay/jewel/jar/jar_").append(i + 1).append(".png").toString()));

            fallSprites = new FrameList[8];
            for(int i = 0; i < fallSprites.length; i++)
                fallSprites[i] = new FrameList(10F);

            for(int i = 0; i < 6; i++)
                fallSprites[i].addItem(ImageCache.getImage((new StringBuffer()).append("/gameplay/jewel/fall/jewel_").append(i + 1).append("_1.png").toString()));

            fallSprites[6].addItem(ImageCache.getImage("/gameplay/jewel/fall/jewel_8_1.png"));
            fallSprites[7].addItem(ImageCache.getImage("/gameplay/jewel/fall/obstacle_1.png"));
            fallSprites2 = new FrameList[8];
            for(int i = 0; i < fallSprites2.length; i++)
                fallSprites2[i] = new FrameList(10F);

            for(int i = 0; i < 6; i++)
                fallSprites2[i].addItem(ImageCache.getImage((new StringBuffer()).append("/gameplay/jewel/fall/jewel_").append(i + 1).append("_3.png").toString()));

            fallSprites2[6].addItem(ImageCache.getImage("/gameplay/jewel/fall/jewel_8_3.png"));
            fallSprites2[7].addItem(ImageCache.getImage("/gameplay/jewel/fall/obstacle_3.png"));
            actionSprites = new FrameList[8];
            for(int i = 0; i < actionSprites.length; i++)
                actionSprites[i] = new FrameList(6F);

            for(int i = 0; i < 6; i++)
            {
                actionSprites[i].addItem(ImageCache.getImage((new StringBuffer()).append("/gameplay/jewel/action_1/jewel_").append(i + 1).append("_1.png").toString()));
                actionSprites[i].addItem(ImageCache.getImage((new StringBuffer()).append("/gameplay/jewel/action_1/jewel_").append(i + 1).append("_2.png").toString()));
            }

            actionSprites[6].addItem(ImageCache.getImage("/gameplay/jewel/action_1/jewel_8_1.png"));
            actionSprites[7].addItem(ImageCache.getImage("/gameplay/jewel/action_1/obstacle_1.png"));
            actionSprites2 = new FrameList[6];
            for(int i = 0; i < actionSprites2.length; i++)
                actionSprites2[i] = new FrameList(10F);

            for(int i = 0; i < 6; i++)
                actionSprites2[i].addItem(ImageCache.getImage((new StringBuffer()).append("/gameplay/jewel/action_2/jewel_").append(i + 1).append("_1.png").toString()));

            return;
        }
        // Full set: the fall and landing lists get two frames each instead of one.
        idleSprites = new FrameList[8];
        for(int i = 0; i < idleSprites.length; i++)
            idleSprites[i] = new FrameList();

        for(int i = 0; i < 6; i++)
            idleSprites[i].addItem(ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/idle/jewel_").append(i + 1).append("_1.png").toString()));

        idleSprites[6].addItem(ImageCache.getImage("/gameplay/jewel/idle/jewel_8_1.png"));
        idleSprites[7].addItem(ImageCache.getImage("/gameplay/jewel/idle/obstacle_1.png"));
        jarSprites = new FrameList[6];
        for(int i = 0; i < jarSprites.length; i++)
            jarSprites[i] = new FrameList();

        for(int i = 0; i < 6; i++)
            jarSprites[i].addItem(ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/jar/jar_").append(i + 1).append(".png").toString()));

        fallSprites = new FrameList[8];
        for(int i = 0; i < fallSprites.length; i++)
            fallSprites[i] = new FrameList(10F);

        // a missing second frame falls back to the first one
        CachedImage image = null;
        CachedImage previous = null;
        for(int i = 0; i < 6; i++)
        {
            previous = ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/fall/jewel_").append(i + 1).append("_1.png").toString());
            fallSprites[i].addItem(previous);
            image = ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/fall/jewel_").append(i + 1).append("_2.png").toString());
            if(image == null)
                image = previous;
            fallSprites[i].addItem(image);
        }

        previous = ImageCache.getImage("/gameplay/jewel/fall/jewel_8_1.png");
        fallSprites[6].addItem(previous);
        image = ImageCache.getImage("/gameplay/jewel/fall/jewel_8_2.png");
        if(image == null)
            image = previous;
        fallSprites[6].addItem(image);
        previous = ImageCache.getImage("/gameplay/jewel/fall/obstacle_1.png");
        fallSprites[7].addItem(previous);
        image = ImageCache.getImage("/gameplay/jewel/fall/obstacle_2.png");
        if(image == null)
            image = previous;
        fallSprites[7].addItem(image);
        fallSprites2 = new FrameList[8];
        for(int i = 0; i < fallSprites2.length; i++)
            fallSprites2[i] = new FrameList(10F);

        for(int i = 0; i < 6; i++)
        {
            previous = ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/fall/jewel_").append(i + 1).append("_3.png").toString());
            fallSprites2[i].addItem(previous);
            image = ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/fall/jewel_").append(i + 1).append("_4.png").toString());
            if(image == null)
                image = previous;
            fallSprites2[i].addItem(image);
        }

        previous = ImageCache.getImage("/gameplay/jewel/fall/jewel_8_3.png");
        fallSprites2[6].addItem(previous);
        image = ImageCache.getImage("/gameplay/jewel/fall/jewel_8_4.png");
        if(image == null)
            image = previous;
        fallSprites2[6].addItem(image);
        previous = ImageCache.getImage("/gameplay/jewel/fall/obstacle_3.png");
        fallSprites2[7].addItem(previous);
        image = ImageCache.getImage("/gameplay/jewel/fall/obstacle_4.png");
        if(image == null)
            image = previous;
        fallSprites2[7].addItem(image);
        actionSprites = new FrameList[8];
        for(int i = 0; i < actionSprites.length; i++)
            actionSprites[i] = new FrameList(6F);

        // Two frames at scale 6, so the drop for each of the six jewel kinds lasts a third of a
        // second.
        for(int i = 0; i < 6; i++)
        {
            actionSprites[i].addItem(ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/action_1/jewel_").append(i + 1).append("_1.png").toString()));
            actionSprites[i].addItem(ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/action_1/jewel_").append(i + 1).append("_2.png").toString()));
        }

        // missing frames repeat the previous frame
        previous = null;
        for(int i = 0; i < 6; i++)
        {
            image = ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/action_1/jewel_8_").append(i + 1).append(".png").toString());
            if(image == null)
                image = previous;
            actionSprites[6].addItem(image);
            previous = image;
        }

        // The obstacle drop plays its seven frames at 10 per second instead of 6, lasting 0.7 s.
        actionSprites[7].setScale(10F);
        previous = null;
        for(int i = 0; i < 7; i++)
        {
            image = ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/action_1/obstacle_").append(i + 1).append(".png").toString());
            if(image == null)
                image = previous;
            actionSprites[7].addItem(image);
            previous = image;
        }

        actionSprites2 = new FrameList[6];
        for(int i = 0; i < actionSprites2.length; i++)
            actionSprites2[i] = new FrameList(10F);

        previous = null;
        // Sixteen frames per jewel, named jewel_<i+1>_<j+1>.png, form the shine sequence used by
        // setupAnimations.
        for(int i = 0; i < 6; i++)
        {
            for(int j = 0; j < 16; j++)
            {
                image = ImageCache.getImage(new StringBuffer().append("/gameplay/jewel/action_2/jewel_").append(i + 1).append("_").append(j + 1).append(".png").toString());
                if(image == null)
                    image = previous;
                actionSprites2[i].addItem(image);
                previous = image;
            }

        }
    }

    /**
     * Fills the six slots with 0 to 5, so afterwards randomIndex(i) returns i itself. Any i
     * outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static void initRandomTable()
    {
        for(int i = 0; i < randomTable.length; i++)
            randomTable[i] = i;
    }

    public static int randomIndex(int i)
    {
        return randomTable[i];
    }

    /**
     * kind -1 marks a piece with no kind until reset assigns one. currentAnim stays null until
     * setupAnimations runs, and update skips animation while it is null.
     */
    public Jewel()
    {
        visible = true;
        kind = -1;
        cooldown = 0;
        hits = 0;
        dirty = false;
        lockCount = 0;
        dropCount = 0;
        settled = false;
        atTarget = false;
        hitA = null;
        hitB = null;
        removed = false;
    }

    /**
     * Places the piece at (x, y) with nothing pending, clears the swap sentinels and landing
     * state, and rebuilds the animations for newKind. The idle timer gets 2000 ms plus 500 ms per
     * unit of GameStats.random(40); a result of 3 gives 3500 ms.
     */
    public final void reset(int newKind, float x, float y)
    {
        visible = true;
        currentX = x;
        currentY = y;
        targetX = x;
        targetY = y;
        kind = newKind;
        velocityY = 0.0F;
        slideX = -1000F;
        slideY = -1000F;
        atTarget = false;
        settled = false;
        dirty = false;
        state = 1;
        spawnTimer = 2000 + GameStats.random(40) * 500;
        setupAnimations();
    }

    /**
     * Fall ends by holding its last frame, while landing and drop return to idle. Only kinds below
     * 7 get jar and shine animations. Calling setLock with the current lock then starts the new
     * idle animation for a lock of 0 or less, or the new jar animation for a positive lock on
     * kinds below 7.
     */
    public final void setupAnimations()
    {
        // Kinds below 7 use their own value as the slot, kind 14 uses slot 6, and every other kind
        // from 7 up uses slot 7; kind 9, for example, gets the obstacle art.
        int i = kind >= 7 ? (kind == 14 ? 6 : 7) : kind;
        idleAnim = new Animation(idleSprites[i], true);
        fallAnim = new Animation(fallSprites[i], false);
        landAnim = new Animation(fallSprites2[i], idleAnim);
        dropAnim = new Animation(actionSprites[i], idleAnim);
        if(kind < 7)
        {
            jarAnim = new Animation(jarSprites[i], true);
            shineAnim = new Animation(actionSprites2[i], idleAnim);
        }
        settled = false;
        setLock(lockCount);
    }

    public final void setKind(int i)
    {
        kind = i;
    }

    public final int getKind()
    {
        return kind;
    }

    /**
     * Builds a new mover only when there is none or its id differs, so repeating the same id keeps
     * the running one. The mover starts at the target position. Its texture is
     * <prefix>_<kind+1>.do, where the prefix is powerup_horizontal for id 2, powerup_vertical for
     * id 3 and empty otherwise. For example, id 3 on kind 4 gives powerup_vertical_5.do.
     */
    public final void createPowerup(int i)
    {
        if(powerup == null || powerup.getId() != i)
        {
            powerup = new BezierMover(i, targetX, targetY);
            String s = "";
            if(i == 2)
                s = "powerup_horizontal";
            else
            if(i == 3)
                s = "powerup_vertical";
            // Each newly built mover is reported on standard output.
            System.out.println((new StringBuffer()).append("CreatePowerup: ").append(s).append("   ").append(i).toString());
            powerup.setTexture((new StringBuffer()).append(s).append("_").append(kind + 1).append(".do").toString());
        }
    }

    /**
     * 0 stands for no powerup.
     */
    public final int getPowerupKind()
    {
        return powerup != null ? powerup.getId() : 0;
    }

    public final BezierMover getPowerup()
    {
        return powerup;
    }

    /**
     * A positive lock marks the piece settled and, for kinds below 7, switches to the looping jar
     * animation; zero or less returns to idle. A switch happens only when the animation differs,
     * so repeated calls do not restart it.
     */
    public final void setLock(int i)
    {
        lockCount = i;
        if(i > 0)
            settled = true;
        if(i <= 0 && currentAnim != idleAnim)
        {
            currentAnim = idleAnim;
            currentAnim.restart();
        } else
        if(i > 0 && currentAnim != jarAnim && kind < 7)
        {
            currentAnim = jarAnim;
            currentAnim.restart();
        }
    }

    public final int getLock()
    {
        return lockCount;
    }

    public final boolean isSettled()
    {
        return settled;
    }

    public final void clearSettled()
    {
        settled = false;
    }

    /**
     * The cell comes from the new target, so targetX must already be set. The entry for the cell
     * the piece held before is not cleared here.
     */
    public final void setTargetY(float y)
    {
        targetY = y;
        GameLogic.board.tiles[getColumn()][getRow()] = this;
    }

    /**
     * Same registration as setTargetY but with both coordinates. The target must map into the
     * board's tiles array.
     */
    public final void setPosition(float x, float y)
    {
        targetX = x;
        targetY = y;
        GameLogic.board.tiles[getColumn()][getRow()] = this;
    }

    /**
     * i is the elapsed time in milliseconds. The three position branches are exclusive: normal
     * motion runs when both slide values hold -1000, and slideX takes precedence over slideY.
     */
    public final void update(int i)
    {
        float delta = i / 1000F;
        if(slideX == -1000F && slideY == -1000F)
        {
            // dx serves as both this frame's vertical acceleration and the horizontal step: 2000
            // units/s before the first arrival, 500 after. For example, i = 20 gives dx 40 and a
            // velocity gain of 80.
            float dx = (atTarget ? fastFallSpeed : fallSpeed) * delta;
            float accel = 0.0F;
            if(currentY < targetY)
                accel = dx;
            else
            if(currentY > targetY)
                accel = -dx;
            velocityY += accel * 2.0F;
            // Quadratic drag. At velocity 80 and delta 0.02 it removes 80*80*0.005*0.02 = 0.64,
            // leaving 79.36, so the piece moves about 1.59 units this frame.
            float damp = velocityY * velocityY * 0.005F * delta;
            if(damp < 0.0F)
                damp = -damp;
            // damping pulls the velocity towards zero without crossing it
            velocityY = velocityY + damp < 0.0F ? velocityY + damp : (velocityY - damp > 0.0F ? velocityY - damp : 0.0F);
            // Moving toward a larger y, the fall animation plays while unlocked. On reaching or
            // passing the target, the piece snaps there, stops, records a bounce and plays the
            // landing animation, which then returns to idle.
            if(currentY < targetY)
            {
                if(currentAnim != fallAnim && lockCount <= 0)
                {
                    currentAnim = fallAnim;
                    currentAnim.restart();
                }
                currentY += velocityY * delta;
                if(currentY >= targetY)
                {
                    currentY = targetY;
                    velocityY = 0.0F;
                    trackBounce();
                    if(currentAnim != landAnim && lockCount <= 0)
                    {
                        currentAnim = landAnim;
                        currentAnim.restart();
                    }
                }
            } else
            if(currentY > targetY)
            {
                currentY += velocityY * delta;
                if(currentY <= targetY)
                {
                    currentY = targetY;
                    velocityY = 0.0F;
                    trackBounce();
                }
            }
            // Horizontal motion has no velocity: it steps dx per frame and clamps at the target,
            // so isAtRest can compare exactly.
            if(currentX < targetX)
            {
                currentX += dx;
                if(currentX > targetX)
                    currentX = targetX;
            } else
            if(currentX > targetX)
            {
                currentX -= dx;
                if(currentX < targetX)
                    currentX = targetX;
            }
            if(currentX == targetX && currentY == targetY)
                atTarget = true;
        } else
        if(slideX != -1000F)
        {
            Vec2.temp.x = slideX;
            Vec2.temp.y = 0.0D;
            Vec2.rotate(Vec2.temp, GameBoard.swapProgress, Vec2.result);
            screenX = GameBoard.swapCenterX + (float)Vec2.result.x;
            screenY = GameBoard.swapCenterY + (float)Vec2.result.y;
        } else
        if(slideY != -1000F)
        {
            Vec2.temp.x = 0.0D;
            Vec2.temp.y = slideY;
            Vec2.rotate(Vec2.temp, GameBoard.swapProgress, Vec2.result);
            screenX = GameBoard.swapCenterX + (float)Vec2.result.x;
            screenY = GameBoard.swapCenterY + (float)Vec2.result.y;
        }
        // Counts down in milliseconds and stops at 0.
        if(cooldown > 0)
        {
            cooldown -= i;
            if(cooldown < 0)
                cooldown = 0;
        }
        // getNext hands over to the follow-up when a one-shot animation ends, so landing and drop
        // fall back to idle here.
        if(currentAnim != null)
        {
            currentAnim.advance(delta);
            currentAnim = currentAnim.getNext();
            // The idle timer runs only while idle. When it expires, kinds below 7 drop if
            // GameStats.random(100) exceeds 50, and otherwise shine if unlocked; they then wait
            // 2000 ms plus 500 per unit of random(40). Other kinds always drop and wait 3000 ms
            // plus 800 per unit. The timer is reset even when a lock blocks the effect.
            if(currentAnim == idleAnim)
            {
                spawnTimer -= i;
                if(spawnTimer <= 0)
                {
                    if(kind < 7)
                    {
                        if(GameStats.random(100) > 50)
                            startDrop();
                        else
                        if(shineAnim != null && lockCount <= 0)
                        {
                            currentAnim = shineAnim;
                            currentAnim.restart();
                        }
                        spawnTimer = 2000 + GameStats.random(40) * 500;
                    } else
                    {
                        startDrop();
                        spawnTimer = 3000 + GameStats.random(40) * 800;
                    }
                }
            }
        }
        // Once the mover's progress reaches 1, it is pinned to the piece every frame: to
        // currentX/currentY normally, or to screenX/screenY during a swap.
        if(powerup != null)
        {
            powerup.update();
            if(powerup.getProgress() >= 1.0F)
                if(slideX == -1000F && slideY == -1000F)
                    powerup.setPosition(currentX, currentY);
                else
                    powerup.setPosition(screenX, screenY);
        }
    }

    /**
     * Counts at most one landing per 100 ms and restarts from zero after more than a second
     * without a counted landing. For example, landings at 0, 50 and 300 ms count as 1 and 2, with
     * the 50 ms one ignored; a landing at 1500 ms starts again at 1.
     */
    private static void trackBounce()
    {
        if(System.currentTimeMillis() - lastBounceTime > 1000L)
            bounceCount = 0;
        if(System.currentTimeMillis() - lastBounceTime > 100L)
        {
            lastBounceTime = System.currentTimeMillis();
            bounceCount++;
        }
    }

    /**
     * Hides the piece, clears the powerup's sprite and drops both text panels. The powerup
     * reference is kept, so getPowerupKind still reports it.
     */
    public final void release()
    {
        if(powerup != null)
            powerup.clearSprite();
        hitA = null;
        hitB = null;
        visible = false;
    }

    /**
     * Kinds of kindLimit or more are never drawn. Otherwise Renderer.drawBug draws the piece, and
     * dropCount returns to 0 after each draw.
     */
    public final void draw()
    {
        if(kind >= kindLimit)
        {
            return;
        } else
        {
            Renderer.drawBug(this);
            dropCount = 0;
            return;
        }
    }

    /**
     * Uses the target, not the current position, and truncates both values to int before dividing.
     * For example, targetX 250 with tileSize 80 gives column 3.
     */
    final int getColumn()
    {
        return (int)targetX / (int)GameBoard.tileSize;
    }

    final int getRow()
    {
        return (int)targetY / (int)GameBoard.tileSize;
    }

    /**
     * Cells outside the board report flag 1; cells inside report the board's cellFlags entry.
     */
    public final int getTile()
    {
        int i = getColumn();
        int j = getRow();
        if(i < 0 || i >= GameBoard.boardWidth || j < 0 || j >= GameBoard.boardHeight)
            return 1;
        else
            return GameLogic.board.cellFlags[i][j];
    }

    /**
     * Exact float comparison holds because update snaps the current position to the target on
     * arrival.
     */
    final boolean isAtRest()
    {
        return currentX == targetX && currentY == targetY;
    }

    /**
     * Also waits for a powerup still moving toward the piece.
     */
    public final boolean isIdle()
    {
        return isAtRest() && (powerup == null || powerup.getProgress() >= 1.0F);
    }

    /**
     * Has no effect on a locked piece or on one without a drop animation.
     */
    private void startDrop()
    {
        if(dropAnim != null && lockCount <= 0)
        {
            currentAnim = dropAnim;
            currentAnim.restart();
        }
    }

}
