/*
 * Shows a win splash for three seconds and then closes itself. It frees unpinned cached images
 * before loading its own background and sprite sheet. paintBackground picks a sheet cell from the
 * elapsed time and prints the localized completion text below it.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.ui.SceneManager;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Strings;

public final class WinScreen extends SceneManager {
    private int elapsed = 0;
    private CachedImage background;
    private CachedImage animFrames;

    public WinScreen() {
        ImageCache.releaseUnpinned();
        this.opaque = false;
        this.background = ImageCache.getImage("/menu/win_screen.png");
        this.animFrames = ImageCache.getImage("/menu/win_screen_anim.png");
    }

    public final void update(float delta) {
        super.update(delta);
        // Kept in whole milliseconds; the fraction of each frame's delta is dropped.
        this.elapsed += (int) (1000.0f * delta);
        if (this.elapsed >= 3000) {
            SceneManager.setScreen(null);
            this.finished = true;
        }
    }

    public final void onShow() {
    }

    public final void paintBackground() {
        Painter.drawImage(this.background, 0, 0);
        // Frames advance every 100 ms and loop over 12 cells, 4 per row in 3 rows. For example,
        // elapsed 1450 gives frame 14, cell 2, column 2, row 0.
        int frame = this.elapsed / 100;
        int frameIndex = frame % 12;
        int column = frameIndex % 4;
        int row = frameIndex / 4;
        // Cells are square with a side of a quarter of the sheet width, so the cell height is also
        // derived from the width.
        Painter.drawImageRegion(this.animFrames, column * (this.animFrames.getWidth() / 4), row * (this.animFrames.getWidth() / 4), this.animFrames.getWidth() / 4, this.animFrames.getWidth() / 4, 0, Engine.screenWidth / 2, Engine.screenHeight / 2, 3);
        TextRenderer.drawText(Engine.texts.getText(Strings.language, "TID_TASK_COMPLETED"), Engine.screenWidth / 2, (Engine.screenHeight / 2) + (this.animFrames.getWidth() / 4) + ((this.animFrames.getWidth() / 4) / 8), 3, 0);
    }

    public final void onExit() {
    }
}
