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

    public TextScreen(String str, String str2, int i, String str3, int i2) {
        this.drawFrame = false;
        this.width = Engine.screenWidth;
        this.height = Engine.screenHeight;
        String str4 = str2;
        int i3 = i;
        this.lines = TextRenderer.wrapText(str4, "+", this.width, 0);
        setIcons(Assets.confirmIcon, Assets.confirmIconPressed, Assets.cancelIcon, Assets.cancelIconPressed);
        this.frames = new CachedImage[i2];
        try {
            for (int i4 = 0; i4 < i2; i4++) {
                this.frames[i4] = ImageCache.getImage(new StringBuffer().append(str3).append(i4).append(".png").toString());
            }
        } catch (Exception e) {
        }
        boolean hasFrames = true;
        for (int i5 = 0; i5 < i2; i5++) {
            if (this.frames[i5] == null) {
                hasFrames = false;
                break;
            }
        }
        if (!hasFrames) {
            this.frames = new CachedImage[1];
            this.frames[0] = ImageCache.getImage(new StringBuffer().append(str3).append(0).append(".png").toString());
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
        int startY = (this.height - (lineHeight * this.lines.size())) - (this.icon != null ? this.icon.getHeight() : 0);
        int startY2 = startY / 2;
        int y = 0;
        for (int i = 0; i < this.lines.size(); i++) {
            y = 0 + (i * lineHeight) + startY2;
            TextRenderer.drawText((String) this.lines.elementAt(i), this.width >> 1, y, 17, 0);
        }
        if (this.icon != null) {
            Painter.drawImageAt(this.icon, this.width >> 1, y + lineHeight, 17);
        }
    }
}
