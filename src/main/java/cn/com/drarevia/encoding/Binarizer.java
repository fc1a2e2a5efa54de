package cn.com.drarevia.encoding;

/**
 * Implementations own a native object that release() frees; the handle from getNativeHandle must
 * not be used after that.
 */
public interface Binarizer {

	/**
	 * Reset current threshold that used to
	 * decide if the pixel is black or white.
	 */
	public abstract void resetThreshold();

	/**
	 * set-up an image that will be process by this binarizer.
	 *
	 * @param image
	 * @param width
	 * @param height
	 */
	public abstract void setImageData(int[] image, int width, int height);

	/**
	 * destory binarizer.
	 */
	public abstract void release();

	/**
	 * Return the C pointer to the native handle.
	 */
	public abstract long getNativeHandle();

}
