/*
 * Encrypts a byte array with an RSA public key given as Base64 text. The text is decoded to X.509
 * key bytes, a KeyFactory turns them into a PublicKey, and a PKCS#1 v1.5 cipher encrypts the input
 * in a single doFinal call.
 */
package cn.com.drarevia.crypto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 公钥加密
 */

public abstract class RsaEncryptor extends CipherBase{

    /**
     * 使用Base64编码的RSA公钥加密数据
     * @param content 要加密的数据
     * @param publicKey Base64编码的X.509公钥
     * @return 加密后的数据
     */
    public static byte[] encryptWithPublicKey(byte [] content, String publicKey)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PublicKey rsaPublicKey = keyFactory.generatePublic(keySpec);

        // Because there is a single doFinal, the input must fit in one RSA block of at most the
        // key size in bytes minus 11. For a 2048-bit key that is 256 − 11 = 245 bytes, and the
        // output is 256 bytes.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

        byte[] encryptStr = cipher.doFinal(content);

        return encryptStr;
    }



}
