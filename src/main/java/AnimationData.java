/*
 * Loads a binary animation resource into flat short arrays that SpriteAnimator reads: source
 * rectangles, per-animation frame ranges, per-frame index pairs and packed frame data, plus the
 * one sheet image passed in. The stream is read strictly in sequence, so the order of reads below
 * is the file format. Any read failure is caught and printed, and the fields stay null because
 * they are assigned only at the end.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class AnimationData {

    AnimationData() {
    }

    public AnimationData(String fileName, Image image, boolean flag) {
        try {
            DataInputStream datainputstream = new DataInputStream(getClass().getResourceAsStream(fileName));
            // Rectangles take four shorts apiece (x, y, width, height), so rectangle r sits at
            // rects[4r..4r+3], and frame parts refer to it by r.
            int rectCount = datainputstream.readShort();
            short rects[] = new short[rectCount << 2];
            for (int j = 0; j < rectCount; j++) {
                short x = datainputstream.readShort();
                short y = datainputstream.readShort();
                short w = datainputstream.readShort();
                short h = datainputstream.readShort();
                rects[j << 2] = x;
                rects[(j << 2) + 1] = y;
                rects[(j << 2) + 2] = w;
                rects[(j << 2) + 3] = h;
            }

            // Each animation adds a pair of shorts, its first and last frame number, both
            // inclusive; the count itself is a signed byte.
            int animCount = datainputstream.readByte();
            short ranges[] = new short[animCount << 1];
            for (int i1 = 0; i1 < animCount; i1++) {
                ranges[i1 << 1] = datainputstream.readShort();
                ranges[(i1 << 1) + 1] = datainputstream.readShort();
            }

            int frameCount = datainputstream.readShort();
            short partCount = datainputstream.readShort();
            // partCount must equal the sum of all frames' part counts, because data is sized from
            // it; a larger sum overruns the array and ends in the catch below.
            short indices[] = new short[frameCount << 1];
            // 7 header values per frame plus 4 values per part
            short data[] = new short[frameCount * 7 + (partCount << 2)];
            short pos = 0;
            for (int j2 = 0; j2 < frameCount; j2++) {
                short parts = datainputstream.readByte();
                short dx = datainputstream.readShort();
                short dy = datainputstream.readShort();
                short duration = datainputstream.readByte();
                short boxX = datainputstream.readShort();
                short boxY = datainputstream.readShort();
                short boxWidth = datainputstream.readShort();
                short boxHeight = datainputstream.readShort();
                // Each frame gets two index entries: the start of its block in data and the
                // position of its last value. Example: a first frame with two parts fills
                // data[0..14], giving (0, 14), and the next frame starts at 15.
                indices[j2 << 1] = pos;
                data[pos++] = dx;
                data[pos++] = dy;
                data[pos++] = duration;
                data[pos++] = boxX;
                data[pos++] = boxY;
                data[pos++] = boxWidth;
                data[pos++] = boxHeight;
                for (int k2 = 0; k2 < parts; k2++) {
                    short rectIndex = datainputstream.readShort();
                    short flip = datainputstream.readByte();
                    short offsetX = datainputstream.readShort();
                    short offsetY = datainputstream.readShort();
                    data[pos++] = rectIndex;
                    data[pos++] = flip;
                    data[pos++] = offsetX;
                    data[pos++] = offsetY;
                }

                // A frame with no parts gets start + 6, so the renderer's part loop, which begins
                // at start + 7, draws nothing.
                indices[(j2 << 1) + 1] = (short) (pos - 1);
            }

            short info[] = new short[2];
            info[0] = datainputstream.readShort();
            // info[1] is fixed at 0, which SpriteAnimator treats as the clipped single-sheet
            // drawing mode.
            info[1] = 0;
            datainputstream.close();
            animationRanges = ranges;
            frameIndices = indices;
            frameData = data;
            frameRects = rects;
            imageInfo = info;
            images = new Image[1];
            images[0] = image;
        } catch (Exception exception) {
            System.out.println("err in reading anu file" + exception);
        }
    }

    short[] frameRects;

    short[] frameIndices;

    short[] frameData;

    short[] imageInfo;

    Image images[];

    short animationRanges[];
}
