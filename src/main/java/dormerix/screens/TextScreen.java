/*
 * Full-screen message page. The text is wrapped to the screen width once, in the constructor, and
 * a numbered image sequence is loaded from imagePath plus 0, 1, … plus .png. onShow draws the
 * wrapped lines and the first image as one block centred vertically, with the image below the
 * text.
 */
package dormerix.screens;

import dormerix.core.Engine;
import dormerix.core.TextRenderer;
import dormerix.image.CachedImage;
import dormerix.image.ImageCache;
import dormerix.image.Painter;
import dormerix.system.Assets;
import java.util.Vector;

public class TextScreen extends BaseScreen {
    private Vector lines = new Vector();
    private CachedImage icon;
    private CachedImage[] frames;
    private int frameIndex = 0;

    public TextScreen(String title, String text, int titleId, String imagePath, int frameCount) {
        this.drawFrame = false;
        this.width = Engine.screenWidth;
        this.height = Engine.screenHeight;
        this.lines = TextRenderer.wrapText(text, "+", this.width, 0);
        setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
        this.frames = new CachedImage[frameCount];
        // Load failures are swallowed here; the check below handles any frame left null.
        try {
            for (int i = 0; i < frameCount; i++) {
                this.frames[i] = ImageCache.getImage(new StringBuffer().append(imagePath).append(i).append(".png").toString());
            }
        } catch (Exception e) {
        }
        boolean hasFrames = true;
        for (int i = 0; i < frameCount; i++) {
            if (this.frames[i] == null) {
                hasFrames = false;
                break;
            }
        }
        // If any frame is missing, the sequence shrinks to a single attempt at frame 0. That frame
        // may itself be null, which onShow allows.
        if (!hasFrames) {
            this.frames = new CachedImage[1];
            this.frames[0] = ImageCache.getImage(new StringBuffer().append(imagePath).append(0).append(".png").toString());
        }
    }

    public final void refresh() {
    }

    public final void paintBackground() {
        super.paintBackground();
    }

    public void onShow() {
        if (this.frames != null) {
            this.icon = this.frames[0];
        }
        int lineHeight = Engine.font.getLineHeight();
        // Free space is the height minus the text block and the icon height; halving it centres
        // the text and icon together. For example, height 320, four lines of 20 and an 80-pixel
        // icon give (320-80-80)/2 = 80: lines at 80 to 140, icon at 160.
        int startY = (this.height - (lineHeight * this.lines.size())) - (this.icon != null ? this.icon.getHeight() : 0);
        int startY2 = startY / 2;
        int y = 0;
        for (int i = 0; i < this.lines.size(); i++) {
            y = 0 + (i * lineHeight) + startY2;
            TextRenderer.drawText((String) this.lines.elementAt(i), this.width >> 1, y, 17, 0);
        }
        if (this.icon != null) {
            // y still holds the last line's top, so the icon goes one line height below it; with
            // no lines, y stays 0.
            Painter.drawImageAt(this.icon, this.width >> 1, y + lineHeight, 17);
        }
    }
}
