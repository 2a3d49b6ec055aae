/*
 * Draws gameplay items by mapping board coordinates to screen pixels, mostly as offset + (origin +
 * x - camera) * scale, using the letterbox offsets and scale set by GameLogic.updateScale.
 * loadImages must run before the draws that use its cached images. drawBug picks between an
 * animated piece with a lock-count badge, a plain frame and a power-up; each of the other methods
 * places one marker, arrow, tile image or icon.
 */
package dormerix.gameplay;

import dormerix.core.Engine;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;

public final class Renderer {
    /**
     * Letterbox margins in pixels, written by GameLogic.updateScale and added after scaling.
     */
    public static float offsetX = 0.0F;
    public static float offsetY = 0.0F;
    
    private static CachedImage backgroundImage = null;
    private static CachedImage toDestroyImage = null;
    private static CachedImage numberBackgroundImage = null;
    private static CachedImage[] moveIcons = new CachedImage[2];
    private static CachedImage markerImage = null;
    
    public static float comboTime = 0.0F;
    
    public static void loadImages() {
        ImageCache.lookupImage("/gameplay/bg.png");
        ImageCache.lookupImage("/menu/bg_bg.png");
        backgroundImage = ImageCache.lookupImage("/gameplay/NORMALOBJECTS/bg_slime.png");
        toDestroyImage = ImageCache.lookupImage("/gameplay/toDestroy.png");
        ImageCache.lookupImage("/gameplay/shadow.png");
        moveIcons[0] = ImageCache.lookupImage("/menu/hud_ico_moves.png");
        moveIcons[1] = ImageCache.lookupImage("/menu/hud_ico_moves_s.png");
        numberBackgroundImage = ImageCache.lookupImage("/menu/bg_number.png");
        markerImage = ImageCache.lookupImage("/gameplay/marker.png");
    }
    
    public static void drawHitEffect(HitEffect effect) {
        CachedImage image;
        if ((image = HitEffect.frames[effect.frame]) != null) {
            float dx = effect.x - GameLogic.cameraX;
            float dy = effect.y - GameLogic.cameraY;
            // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel.
            // Unlike the board drawers, no board origin is added here.
            Painter.drawImageCentered(image, (int)(0.5F + dx * GameLogic.scale) + (int)offsetX, (int)(0.5F + dy * GameLogic.scale) + (int)offsetY);
        }
    }
    
    /**
     * cellX and cellY are cell centres relative to the board origin, as GameLogic.render passes
     * them.
     */
    public static void drawCursor(float cellX, float cellY) {
        float scaleF = 1.0F * GameLogic.scale;
        Painter.drawImageCentered(markerImage, (int)(offsetX + (GameBoard.originX + cellX - GameLogic.cameraX) * scaleF), (int)(offsetY + (GameBoard.originY + cellY - GameLogic.cameraY) * scaleF));
    }
    
    public static void drawImageAt(CachedImage image, float x, float y) {
        float scaleF = 1.0F * GameLogic.scale;
        // Treats x and y as a cell centre and puts the top-left corner half a tile up and left,
        // with no camera or board origin applied.
        Painter.drawRegion(image, offsetX + (x - GameBoard.tileSize / 2.0F) * scaleF, offsetY + (y - GameBoard.tileSize / 2.0F) * scaleF, 0.0F, 0.0F, 1.0F, 1.0F);
    }

    /**
     * direction is clamped to -1..1. The box spans one tile around the point, with corners swapped
     * for negative directions, then is stretched by one tile in the direction's sign, so its
     * centre lands half a tile away. With tileSize 40, scale 1, zero offsets, origin and camera, x
     * 100, direction 1 and vertical set, left is 80 and right is 160, so the arrow centres at 120;
     * direction -1 gives 80.
     */
    public static void drawArrow(float x, float y, int direction, boolean vertical) {
        int dir = direction;
        if (direction > 1) {
            dir = 1;
        } else if (direction < -1) {
            dir = -1;
        }

        float scaleF = 1.0F * GameLogic.scale;
        float left = offsetX + (GameBoard.originX + x - GameBoard.tileSize / 2.0F - GameLogic.cameraX) * scaleF;
        float top = offsetY + (GameBoard.originY + y - GameBoard.tileSize / 2.0F - GameLogic.cameraY) * scaleF;
        float right = offsetX + (GameBoard.originX + x + GameBoard.tileSize / 2.0F - GameLogic.cameraX) * scaleF;
        float bottom = offsetY + (GameBoard.originY + y + GameBoard.tileSize / 2.0F - GameLogic.cameraY) * scaleF;

        if (dir < 0) {
            left = offsetX + (GameBoard.originX + x + GameBoard.tileSize / 2.0F - GameLogic.cameraX) * scaleF;
            top = offsetY + (GameBoard.originY + y + GameBoard.tileSize / 2.0F - GameLogic.cameraY) * scaleF;
            right = offsetX + (GameBoard.originX + x - GameBoard.tileSize / 2.0F - GameLogic.cameraX) * scaleF;
            bottom = offsetY + (GameBoard.originY + y - GameBoard.tileSize / 2.0F - GameLogic.cameraY) * scaleF;
        }

        if (vertical) {
            right += GameBoard.tileSize * dir * scaleF;
        } else if (!vertical) {
            bottom += GameBoard.tileSize * dir * scaleF;
        }

        try {
            // Image 0 is used when there is no direction, 1 when vertical is set and 2 otherwise.
            if (dir == 0) {
                Painter.drawImageCentered(GameBoard.selectImages[0], (int)(0.5F * (left + right)), (int)(0.5F * (top + bottom)));
                return;
            }

            if (vertical) {
                Painter.drawImageCentered(GameBoard.selectImages[1], (int)(0.5F * (left + right)), (int)(0.5F * (top + bottom)));
                return;
            }

            Painter.drawImageCentered(GameBoard.selectImages[2], (int)(0.5F * (left + right)), (int)(0.5F * (top + bottom)));
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
    
    public static void drawBug(Jewel bug) {
        float scaleF = 1.0F * GameLogic.scale;
        int kind;
        // Kinds below 6 are first remapped by Jewel.randomIndex; only results from 0 to 18 are
        // drawn.
        if ((kind = bug.getKind()) < 6) {
            kind = Jewel.randomIndex(kind);
        }

        if (kind >= 0 && kind < 19) {
            float x = bug.currentX;
            float y = bug.currentY;
            // -1000 in both slide fields means no slide; if either differs, the screen position
            // replaces the current one.
            if (bug.slideX != -1000.0F || bug.slideY != -1000.0F) {
                x = bug.screenX;
                y = bug.screenY;
            }

            // variant 1, for tile 1 or 3, draws the lock count fully opaque; other tiles draw it
            // with alpha 80.
            int variant = bug.getTile() != 1 && bug.getTile() != 3 ? 0 : 1;
            if (bug.isSettled()) {
                Painter.drawScaledRegion(bug.currentAnim.getFrame(),
                        offsetX + (GameBoard.originX + x - GameBoard.tileSize / 2.0F - GameLogic.cameraX) * scaleF,
                        offsetY + (GameBoard.originY + y - GameBoard.tileSize / 2.0F - GameLogic.cameraY) * scaleF,
                        0.0F, 0.0F, 1.0F, 1.0F, 0.0F);

                Painter.drawScaledRegion(numberBackgroundImage,
                        offsetX + (GameBoard.originX + x + (0.25F * GameBoard.tileSize - GameBoard.tileSize * 0.25F) - GameLogic.cameraX) * scaleF,
                        offsetY + (GameBoard.originY + y - (0.25F * GameBoard.tileSize - GameBoard.tileSize * 0.25F) - GameLogic.cameraY) * scaleF,
                        0.0F, 0.0F, 1.0F, 1.0F, 0.0F);

                float textX = offsetX + (GameBoard.originX + x + 0.23F * GameBoard.tileSize - GameLogic.cameraX) * scaleF;
                float textY = offsetY + (GameBoard.originY + y - 0.25F * GameBoard.tileSize - GameLogic.cameraY) * scaleF;
                int lockValue;
                // Negative lock values show as 0. The font colour is saved and restored so later
                // text keeps its own colour.
                int count = (lockValue = bug.getLock()) < 0 ? 0 : lockValue;
                String label = Engine.font.prepareText(new StringBuffer().append("").append(count).toString());
                int savedRed = Engine.font.getRed();
                int savedGreen = Engine.font.getGreen();
                int savedBlue = Engine.font.getBlue();
                int savedAlpha = Engine.font.getAlpha();
                if (variant == 0) {
                    Engine.font.setColor(255, 241, 211, 80);
                    Engine.font.drawString(label, (int)textX, (int)textY, 3);
                } else {
                    Engine.font.setColor(255, 241, 211, 255);
                    Engine.font.drawString(label, (int)textX, (int)textY, 3);
                }

                Engine.font.setColor(savedRed, savedGreen, savedBlue, savedAlpha);
                return;
            }

            // The plain frame is skipped only for a power-up kind above zero whose power-up is
            // missing or has reached progress 1.
            if (bug.getPowerupKind() <= 0 || bug.getPowerup() != null && bug.getPowerup().getProgress() < 1.0F) {
                Painter.drawScaledRegion(bug.currentAnim.getFrame(),
                        offsetX + (GameBoard.originX + x - GameBoard.tileSize / 2.0F - GameLogic.cameraX) * scaleF,
                        offsetY + (GameBoard.originY + y - GameBoard.tileSize / 2.0F - GameLogic.cameraY) * scaleF,
                        0.0F, 0.0F, 1.0F, 1.0F, 0.0F);
            }

            // Power-up kinds from 1 to Jewel.maxPowerupKind draw their own power-up on top.
            if (bug.getPowerupKind() > 0 && bug.getPowerupKind() <= Jewel.maxPowerupKind) {
                bug.getPowerup().draw();
            }
        }
    }
    
    public static void drawBackground(float x, float y) {
        float scaleF = 1.0F * GameLogic.scale;
        // Centred on the cell point; the offsets are truncated separately from the scaled
        // position.
        Painter.drawImageCentered(backgroundImage, (int)offsetX + (int)((GameBoard.originX + x - GameLogic.cameraX) * scaleF), (int)offsetY + (int)((GameBoard.originY + y - GameLogic.cameraY) * scaleF));
    }
    
    public static void drawToDestroy(float x, float y) {
        float scaleF = 1.0F * GameLogic.scale;
        Painter.drawImageCentered(toDestroyImage, (int)(0.5F + (GameBoard.originX + x - GameLogic.cameraX) * scaleF) + (int)offsetX, (int)(0.5F + (GameBoard.originY + y - GameLogic.cameraY) * scaleF) + (int)offsetY);
    }
    
    public static void drawTarget() {
        float scaleF = 1.0F * GameLogic.scale;
        boolean waiting = PathAnimator.isWaiting();
        float x = PathAnimator.getX();
        float y = PathAnimator.getY();
        // Nothing is drawn while either coordinate is exactly 0 or PathAnimator is disabled; the
        // waiting state selects the second icon.
        if (x != 0.0F && y != 0.0F) {
            if (PathAnimator.enabled) {
                Painter.drawScaledRegion(waiting ? moveIcons[1] : moveIcons[0], offsetX + (GameBoard.originX + x - GameLogic.cameraX) * scaleF, offsetY + (GameBoard.originY + y - GameLogic.cameraY) * scaleF, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F);
            }

        }
    }
}
