/*
 * Plays a FrameList over time. advance adds elapsed seconds times the list's scale to a fractional
 * frame position and wraps it when looping. A one-shot holds its last frame at the end and hands
 * over to its follow-up, which callers such as Jewel.update pick up through getNext.
 */
package dormerix.gameplay;

import dormerix.image.CachedImage;

public class Animation {
    private Animation nextOnEnd;
    private FrameList frames;
    private boolean looping;
    private int frameIndex;
    private float elapsed;
    private CachedImage currentFrame;
    private Animation next;

    public Animation() {
    }

    public Animation(FrameList frameList, boolean loop) {
        init(frameList, null, loop);
    }

    public Animation(FrameList frameList, Animation followUp) {
        init(frameList, followUp, false);
    }

    private void init(FrameList frameList, Animation followUp, boolean loop) {
        frames = frameList;
        looping = loop;
        nextOnEnd = followUp;
        reset();
    }

    public void reset() {
        frameIndex = 0;
        elapsed = 0f;
        next = this;
        if (frames.size() > 0) {
            currentFrame = frames.getItem(0);
        }
    }

    public void restart() {
        reset();
    }

    /**
     * Example with scale 10, delta 0.25 and two frames: elapsed becomes 2.5. Looping wraps it to
     * 0.5, which is frame 0. A one-shot clamps it to 1 and restarts the follow-up.
     */
    public void advance(float delta) {
        elapsed += frames.getScale() * delta;
        if (looping) {
            elapsed %= (float) frames.size();
        } else if (elapsed >= (float) frames.size()) {
            elapsed = (float) (frames.size() - 1);
            if (nextOnEnd != null) {
                next = nextOnEnd;
                next.restart();
            }
        }
        if (frameIndex != (int) elapsed) {
            frameIndex = (int) elapsed;
            currentFrame = frames.getItem(frameIndex);
        }
    }

    public Animation getNext() {
        return next;
    }

    public CachedImage getFrame() {
        return currentFrame;
    }
}
