/*
 * Wraps a camera frame and exposes a crop rectangle of its leading luminance plane, indexed row by
 * row with stride dataWidth. getRow copies one cropped row straight out of the shared buffer.
 * toBitmap builds a smaller greyscale bitmap of the crop's centre, turned by a quarter turn, for
 * the decoder.
 */
package cn.com.drarevia.camera;

import android.graphics.Bitmap;

/**
 * 处理已经转成byte[]的照片数据
 * 
 */
public class PlanarYUVLuminanceSource extends LuminanceSource {
    private float scale;
    private final int top;
    private final int left;
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left,
                                    int top, int width, int height) {
        super(width, height);

        scale = 0.42f;

        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    /**
     * Rounds up to the next multiple of 40: 168 becomes 200, 160 stays 160 and 0 stays 0.
     */
    private static int roundUp40(int input) {
        int mod = input % 40;
        if (mod != 0) {
            input = (input / 40 + 1) * 40;
        }
        return input;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Start of crop row y in the plane. With dataWidth 640, top 10, left 20 and y 0 it is
        // 6420.
        int offset = (top + y) * dataWidth + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }

    /**
     * Builds a scaled-down greyscale bitmap of the centre of the crop area,
     * rotated by 90 degrees.
     * 
     * @return the greyscale bitmap
     */
    public final Bitmap toBitmap() {
        // The crop is scaled down and then rounded up to multiples of 40. A 400x300 crop gives
        // 168x126, which becomes 200x160.
        int w = (int) (getWidth() * scale);
        int h = (int) (getHeight() * scale);
        w = roundUp40(w);
        h = roundUp40(h);

        // Width and height are swapped because the output is rotated.
        Bitmap bitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];
        byte[] yuv = data;
        // Starts at the top-left corner of a w by h window centred in the crop.
        int inputOffset = top + (getHeight() - h) / 2;
        int inputX = left + (getWidth() - w) / 2;
        inputOffset = inputOffset * dataWidth + inputX;

        for (int i = 0; i < h; i++) {
            int out = h - i - 1;
            for (int j = 0; j < w; j++) {
                int in = inputOffset + j;
                int gray = yuv[in] & 0xff;
                // Source row i becomes destination column h-1-i, and source column j becomes
                // destination row j, which is a clockwise quarter turn. Multiplying gray by
                // 0x010101 copies it into red, green and blue, with full alpha.
                pixels[out + j * h] = 0xFF000000 | (gray * 0x00010101);
            }
            inputOffset += dataWidth;
        }
        bitmap.setPixels(pixels, 0, h, 0, 0, h, w);
        return bitmap;
    }
}
