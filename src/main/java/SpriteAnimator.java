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

    public final void setOffset(int i, int j) {
        state[5] = i;
        setY(j);
    }

    public final void start(int i) {
        state[0] = i;
        short first = animationRanges[i << 1];
        short last = animationRanges[(i << 1) + 1];
        state[2] = last - first + 1;
        setFinished(false);
        setFrame(0);
    }

    private void setFrame(int i) {
        if (i < 0) {
            setFinished(true);
            return;
        }
        state[1] = i;
        state[3] = 0;
        short firstFrame = animationRanges[2 * state[0]];
        short dataStart = frameIndices[firstFrame + i << 1];
        short dataEnd = frameIndices[(firstFrame + i << 1) + 1];
        state[7] = dataStart;
        state[8] = dataEnd;
        state[4] = frameData[state[7] + 2];
    }

    public final void advance(int i) {
        try {
            if (++state[3] < state[4])
                return;
            int j = state[1] + 1;
            if (j >= state[2])
                j = i;
            setFrame(j);
            return;
        } catch (Exception exception) {
            System.out.println("ANU: ERROR IN UPDATE" + exception);
        }
    }

    public final void move(boolean moveX, boolean moveY) {
        if (state[3] != 0) {
            return;
        }
        short dx = frameData[state[7]];
        short dy = frameData[state[7] + 1];
        state[5] += dx;
        setY(state[6] + dy);
    }

    public final void render(Graphics g, int i, int j, boolean mirror) {
        DirectGraphics g1 = DirectUtils.getDirectGraphics(g);
        int k = state[7] + 7;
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
                if (mirror)
                    flip = (short) (1 - flip);
                int i1;
                int j1;
                if (mirror)
                    i1 = state[5] + -(width + frameData[k++]);
                else
                    i1 = state[5] + frameData[k++];
                j1 = state[6] + frameData[k++];
                int k1;
                int l1;
                if (wholeImage) {
                    k1 = 0;
                    l1 = 0;
                } else {
                    g.setClip(i1, j1, width, height);
                    rectIndex = 0;
                    k1 = srcX;
                    l1 = srcY;
                    if (flip == 1)
                        k1 = imageInfo[0] - k1 - width;
                }
                if (flip == 1)
                    g1.drawImage(images[rectIndex], i1 - k1, j1 - l1, 20, 8192);
                else
                    g1.drawImage(images[rectIndex], i1 - k1, j1 - l1, 20, 0);
            } while (true);
        } catch (Exception exception) {
            System.out.println("ANU: ERROR IN RENDERING" + exception);
        }
    }

    private void setY(int i) {
        state[6] = i;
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
