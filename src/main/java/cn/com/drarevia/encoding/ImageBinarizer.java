package cn.com.drarevia.encoding;

/**
 * <p>To treat image correctly, we would have to do some preprocessing to help
 * the decoder find the Drarevia.</p>
 * 
 */
public class ImageBinarizer implements Binarizer {
	
	/**
	 * The C pointer of the maintainer.
	 * Wide enough to accommodate pointer for 64 system
	 */
	private long nativeHandle = 0;
	
	/**
	 * The image's width in binary format.
	 */
	private int imageWidth;
	
	/**
	 * The image's height in binary format.
	 */
	private int imageHeight;

	/**
	 * Store the buffers for black/white images.
	 */
	private byte[][] buffers = null;
	
	/**
	 * Return True if setImage called.
	 */
	private boolean imageSet = false;
	
	/**
	 * Store the threshold used by binarizer.
	 */
	private int threshold;

	/**
	 * Load native libraries.
	 */
	static {
		System.loadLibrary("stlport_shared");
		System.loadLibrary("DrareviaDecoderJNI");
	}

	/**
	 * Create image binarizer.
	 */
	private static native long createImageBinarizer(int averageLineWidth) ;

	/**
	 * Destory an Binarizer.
	 */
	private static native void destroyImageBinarizer(long pointer);

	/**
	 * Set an image to process.
	 * @param image
	 * @param width
	 * @param height
	 */
	private static native void setImage(long pointer, int[] image, int width, int height);

	/**
	 * Set the threshold used when binarizing images.
	 * @param threshold the threshold as a percentage.
	 */
	private static native void setThresholdPercent(long pointer ,int threshold);
	
	public ImageBinarizer() throws DecodeException {
		// 40 is the average line width passed to the native side; a zero handle means creation
		// failed.
		nativeHandle = createImageBinarizer(40);
		
		if (nativeHandle == 0)
		{
			throw new DecodeException(DecodeError.BDE_OUTOFMEMORY);
		}
	}
	
	//---------------------------------------------------------------------------
	//
	// Public Interface
	//
	//---------------------------------------------------------------------------
	
	/**
	 * Reset current threshold that used to 
	 * decide if the pixel is black or white.
	 */
	@Override
	public final void resetThreshold() {
		// The threshold is a percentage; resetting always restores 97 and pushes it to the native
		// binarizer.
		threshold = 97;
		setThresholdPercent(nativeHandle, threshold);
	}
	
	/**
	 * set-up an image that will be process by this binarizer.
	 * @param image
	 * @param width
	 * @param height
	 */
	@Override
	public final void setImageData(int[] image, int width, int height) {
		
		// Width and height are kept here and also passed unchanged with the pixel array; imageSet
		// only records that an image was given at least once.
		imageWidth = width;
		imageHeight = height;
		
		setImage(nativeHandle, image, width, height);
		imageSet = true;
	}
	
	/**
	 * destory binarizer.
	 */
	@Override 
	public final void release() {
		// After release the handle is 0, so a repeated release does nothing and getNativeHandle
		// returns 0.
		if (nativeHandle != 0) {
			destroyImageBinarizer(nativeHandle);
			nativeHandle = 0;
		}
	}

	/**
	 * Return the C pointer to the native handle.
	 */
	@Override
	public final long getNativeHandle() {
		return nativeHandle;
	}
	
	/**
	 * This is only a fallback, because finalize timing is not guaranteed; callers should call
	 * release() themselves.
	 */
	@Override
	protected void finalize() {
		release();
	}

}
