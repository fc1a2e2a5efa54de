package cn.com.drarevia.crypto;

/**
 * 加密类的基类
 */

public class CipherBase {

}
