/*
 * Base class for a greyscale image of fixed width and height whose rows subclasses supply through
 * getRow. toString renders the whole image as text, with one character per pixel and one line per
 * row, which is useful for inspecting a frame by eye.
 */
package cn.com.drarevia.camera;

/**
 * Abstracts a bitmap into a standard interface for requesting greyscale
 * luminance values.
 * 
 */
public abstract class LuminanceSource {
    private final int width;
    private final int height;

    /**
     * Constructor
     * 
     * @param width The width of image
     * @param height The height of image
     */
    protected LuminanceSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Get width of image
     * 
     * @return width of image
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Fetches one row of luminance data from the underlying bitmap.
     * 
     * @param y The row to fetch, 0 <= y < height.
     * @param row The byte array to fill with row data. If null or too small, a
     *            new byte array is created and returned.
     * @return An array containing the luminance data.
     */
    public abstract byte[] getRow(int y, byte[] row);

    /**
     * Get height of image
     * 
     * @return height of image
     */
    public final int getHeight() {
        return height;
    }

    @Override
    public final String toString() {
        // The underlying raster of image consists of bytes with the luminance
        // values
        byte[] row = new byte[width];
        // Capacity is exact: height rows of width characters plus one newline each, so a 3x2 image
        // needs 8.
        StringBuilder result = new StringBuilder(height * (width + 1));

        for (int y = 0; y < height; y++) {
            // The returned array is kept because getRow may hand back a different array from the
            // one passed in.
            row = getRow(y, row);
            for (int x = 0; x < width; x++) {
                // Masking turns the signed byte into the range 0-255.
                int luminance = row[x] & 0xFF;
                char c;
                // Four bands of 64 each: 0-63 gives '#', 64-127 '+', 128-191 '.' and 192-255 ' ',
                // so a luminance of 100 gives '+'.
                if (luminance < 0x40) {
                    c = '#';
                } else if (luminance < 0x80) {
                    c = '+';
                } else if (luminance < 0xC0) {
                    c = '.';
                } else {
                    c = ' ';
                }
                result.append(c);
            }
            result.append('\n');
        }

        return result.toString();
    }
}
