/*
 * Receives either an error code with its message, or the response string.
 */
package cn.com.drarevia.b;

/**
 * 定义二维码解析过程中显示或处理的消息
 * 
 */
public interface ResultCallback {
	public void onDrareviaError(int code, String error);
	public void onDrareviaResponse(String sdkResponse);
}
