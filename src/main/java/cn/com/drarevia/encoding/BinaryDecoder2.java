/*
 * Wraps a native decoder whose address is kept in nativeHandle. The constructor creates it,
 * decodeToHex passes it to native code with an image handle and turns the 16-byte result into hex,
 * and destroy or finalize frees it. A handle of 0 marks a decoder that failed to create or was
 * already destroyed.
 */
package cn.com.drarevia.encoding;

/**
 * 博文二维码解析器
 * 错误以异常形式抛出
 *
 */
public class BinaryDecoder2 {

	/**
	 * 解码器对象指针 JAVA 8 byte
	 */
	private long nativeHandle = 0;
	
	/**
	 * 缓冲区，销毁时释放
	 */
	private byte[][] buffers;

	/**
	 * 加载本地库
	 */
	static {
		System.loadLibrary("stlport_shared");
        System.loadLibrary("DrareviaDecoderJNI");
	}

	/**
	 * 初始化本地NativeC++ 解码器对象
	 * @throws DecodeException
	 */
	public BinaryDecoder2() throws DecodeException {
		nativeHandle = CreateNativeDecoder();
		
		if (nativeHandle == 0) {
			throw new DecodeException(DecodeError.BDE_OUTOFMEMORY);
		}
	}
	
	/**
	 * 创建NativeC++ 解码器对象，并返回对象地址
	 * @return
	 */
	private static native long CreateNativeDecoder();
	
	/**
	 * 销毁解码器对象
	 * @param pointer
	 */
	private static native void DestroyDecoder(long pointer);


	private static native int decodeBinarizer(long pointer, byte[] bit, int bitSize, long imagePointer);

	/**
	 * 解码条码，返回16字节结果的十六进制字符串
	 */
	public final String decodeToHex(long imageHandle) throws DecodeException {
		if (nativeHandle == 0)
		{
			throw new DecodeException(DecodeError.BDE_ERROR, "解码器对象已销毁");
		}
		
		byte[] normal = new byte[16];

		int rc = decodeBinarizer(nativeHandle, normal, normal.length, imageHandle);
		// Native return codes are enum ordinals. 0 means success, and any other value is mapped
		// back to its DecodeError by its position in the enum.
		if (rc != DecodeError.BDE_OK.ordinal()) {		
			throw new DecodeException(DecodeError.values()[rc]);
		}

		StringBuilder hexbuilder = new StringBuilder();
		for (int i = 0; i < 16; i++)			
		{
			 // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255 and
			 // prints "FF", so 16 bytes give 32 characters.
			 hexbuilder.append(String.format("%02X", (normal[i] & 0xFF)));
		}
		
		return hexbuilder.toString();
	}
	
	/**
	 * 当结束本解码器对象，必须手动调用destroy().
	 * 或者依赖GC时（无法保证一定执行），析构前执行本句销毁本地解码器对象
	 */
	public final void destroy() {
		if (nativeHandle != 0) {
			DestroyDecoder(nativeHandle);
			// Zeroing the handle makes repeat calls, including the one from finalize, do nothing.
			nativeHandle = 0;
			buffers = null;
		}
	}
	
	@Override
	protected void finalize() {
		destroy();
	}

}
