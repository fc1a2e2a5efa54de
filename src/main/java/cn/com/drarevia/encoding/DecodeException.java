/*
 * Checked exception carrying a DecodeError. Its message is the constant's name, or a text the
 * caller supplies.
 */
package cn.com.drarevia.encoding;

/**
 * 解析器异常基础
 * 
 */
public final class DecodeException extends Exception {

	/**
	 * 错误信息代码
	 */
	private DecodeError error;

	/**
	 * 以错误码的名称作为异常信息
	 * @param err 错误码
	 */
	public DecodeException(DecodeError err)
	{
		super(err.toString());
		error = err;
	}

	public DecodeException(DecodeError err, String message) {
		super(message);
		error = err;
	}
}
