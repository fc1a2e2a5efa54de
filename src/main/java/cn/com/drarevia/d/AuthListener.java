/*
 * Receives the authorization outcome: success, or failure with a code and message.
 */
package cn.com.drarevia.d;

public interface AuthListener {
	 /**
     * 
     * 验证完成，可以进行二维码解析
     * 
     */
	public void onSuccess();

	 /**
     * 
     * 验证失败，无法进行二维码解析
     * 
     * 参数：
     * 	int code 错误代码
     * 	String result 错误消息描述
     */
	public void onFailure(int code,String result);
}
