/*
 * Plays one animation at a time from an AnimationData's arrays, keeping animation, frame, tick,
 * position and frame-data span in the state array. start picks an animation and loads its first
 * frame; advance counts ticks and, at the frame's duration, steps to the next frame or, after the
 * last, to the caller's fallback frame. move applies the frame's displacement and render draws
 * every part of the current frame.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteAnimator {

    // 0 animation, 1 frame, 2 frame count, 3 tick, 4 frame duration,
    // 5 x, 6 y, 7/8 frame data range, 9 finished
    private int[] state;

    private Image[] images;

    private short[] frameRects;

    private short[] animationRanges;

    private short[] frameIndices;

    private short[] frameData;

    private short[] imageInfo;

    public SpriteAnimator() {
        state = new int[10];
    }

    public SpriteAnimator(AnimationData animationdata) {
        state = new int[10];
        frameRects = animationdata.frameRects;
        animationRanges = animationdata.animationRanges;
        frameIndices = animationdata.frameIndices;
        frameData = animationdata.frameData;
        imageInfo = animationdata.imageInfo;
        images = animationdata.images;
    }

    public final void setOffset(int x, int y) {
        state[5] = x;
        setY(y);
    }

    public final void start(int animation) {
        state[0] = animation;
        short first = animationRanges[animation << 1];
        short last = animationRanges[(animation << 1) + 1];
        // Frame count from the inclusive range, e.g. frames 4 to 9 give 6.
        state[2] = last - first + 1;
        setFinished(false);
        setFrame(0);
    }

    private void setFrame(int frame) {
        if (frame < 0) {
            setFinished(true);
            return;
        }
        state[1] = frame;
        state[3] = 0;
        short firstFrame = animationRanges[2 * state[0]];
        // + binds tighter than <<, so this is (firstFrame + frame) * 2, the frame's pair in
        // frameIndices; value 2 of its data block is its duration in ticks.
        short dataStart = frameIndices[firstFrame + frame << 1];
        short dataEnd = frameIndices[(firstFrame + frame << 1) + 1];
        state[7] = dataStart;
        state[8] = dataEnd;
        state[4] = frameData[state[7] + 2];
    }

    /**
     * frameAfterLast is played after the last frame: 0 loops, a negative value marks the animation
     * finished. With duration 3 the first two calls only count and the third switches frame.
     */
    public final void advance(int frameAfterLast) {
        try {
            if (++state[3] < state[4])
                return;
            int next = state[1] + 1;
            if (next >= state[2])
                next = frameAfterLast;
            setFrame(next);
            return;
        } catch (Exception exception) {
            System.out.println("ANU: ERROR IN UPDATE" + exception);
        }
    }

    public final void move(boolean moveX, boolean moveY) {
        // dx and dy are added only while the tick counter is 0, that is, before the first advance
        // on a newly set frame.
        if (state[3] != 0) {
            return;
        }
        short dx = frameData[state[7]];
        short dy = frameData[state[7] + 1];
        state[5] += dx;
        setY(state[6] + dy);
    }

    public final void render(Graphics g, int i, int j, boolean mirror) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        int k = state[7] + 7;
        // In whole-image mode a part's rectangle index selects an entry of images, drawn unclipped
        // at its offset; otherwise images[0] is one sheet, clipped to the part and shifted by its
        // source position.
        boolean wholeImage = imageInfo[1] == 1;
        try {
            do {
                if (k >= state[8])
                    break;
                short rectIndex = frameData[k++];
                short flip = frameData[k++];
                int l = rectIndex << 2;
                short srcX = frameRects[l++];
                short srcY = frameRects[l++];
                short width = frameRects[l++];
                short height = frameRects[l++];
                // Mirroring inverts each part's flip and reflects its x around state[5]: with x
                // 50, offset 5 and width 20 the part spans 55–75 normally and 25–45 mirrored.
                if (mirror)
                    flip = (short) (1 - flip);
                int drawX;
                int drawY;
                if (mirror)
                    drawX = state[5] + -(width + frameData[k++]);
                else
                    drawX = state[5] + frameData[k++];
                drawY = state[6] + frameData[k++];
                int imageX;
                int imageY;
                if (wholeImage) {
                    imageX = 0;
                    imageY = 0;
                } else {
                    g.setClip(drawX, drawY, width, height);
                    rectIndex = 0;
                    imageX = srcX;
                    imageY = srcY;
                    if (flip == 1)
                        imageX = imageInfo[0] - imageX - width;
                }
                // 20 is TOP | LEFT; 8192 is DirectGraphics.FLIP_HORIZONTAL.
                if (flip == 1)
                    dg.drawImage(images[rectIndex], drawX - imageX, drawY - imageY, 20, 8192);
                else
                    dg.drawImage(images[rectIndex], drawX - imageX, drawY - imageY, 20, 0);
            } while (true);
        } catch (Exception exception) {
            System.out.println("ANU: ERROR IN RENDERING" + exception);
        }
    }

    private void setY(int y) {
        state[6] = y;
    }

    private void setFinished(boolean flag) {
        state[9] = flag ? 1 : 0;
    }

    public final boolean isFinished() {
        if (state[9] == 1)
            return true;
        else
            return false;
    }
}
