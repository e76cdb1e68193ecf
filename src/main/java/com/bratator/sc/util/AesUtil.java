/*
 * Converts text to and from hex-encoded AES ciphertext with one fixed static key. encrypt encrypts
 * the UTF-8 bytes of the text and hex-encodes the result through bytesToHex; decrypt reverses this
 * through hexToBytes. Both methods catch every exception and return an empty string instead.
 */
package com.bratator.sc.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具
 */
public class AesUtil 
{
	private static String charsetName="utf-8";
	/**
	 * The key is this string's UTF-8 bytes, so that byte length must be a size AES accepts (16, 24
	 * or 32).
	 */
	private static String secretKey="PLACEHOLDER_KEY_";
	
 	/**
     * 方法功能：字节转为十六进制字符串（大写）
     * @param sourceSeq 源序列
     * @return String
     */
    public static String bytesToHex(byte[] sourceSeq) 
    {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < sourceSeq.length; i++)
        {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 gives "ff"
            // rather than "ffffffff". One-digit results get a leading zero so each byte takes
            // exactly two characters.
            String tmp = Integer.toHexString(0xFF & sourceSeq[i]);
            if (tmp.length() == 1)
            {
                sb.append("0").append(tmp);
            }
            else 
            {
                sb.append(tmp);
            }
        }
        return sb.toString().toUpperCase();
    }
    
    /**
     * 方法功能：十六进制字符串转为字节，长度为奇数或为null时返回null
     * @param source 源字符
     * @return byte[]
     */
    public static byte[] hexToBytes(String source)
    {
        byte[] singleBytes=null;
        // Null or odd-length input returns null. A non-hex pair makes parseInt throw, and decrypt
        // then returns an empty string.
        if ((source != null)&&source.length()%2!=1)
        {
            int j=source.length()/2;
            singleBytes = new byte[j];
            for (int i = 0; i != j; i++)
            {
            	singleBytes[i] = (byte) Integer.parseInt(source.substring(i * 2, i * 2 + 2), 16);
            }
        }
        return singleBytes;
    }
    
    /**
  	 * 方法功能：AES加密
  	 * @param decrypt 需要加密的字段
  	 * @return 加密后的字段（小写十六进制），失败时返回空字符串
  	 */
    public static String encrypt(String decrypt)
  	{
    	 String secret="";
    	 try
    	 {
    		 byte[] raw = secretKey.getBytes(charsetName);
    		 SecretKeySpec key= new SecretKeySpec(raw, "AES");
    		 Cipher cipher= Cipher.getInstance("AES");
    		 cipher.init(Cipher.ENCRYPT_MODE,key);
    		 byte[] content=cipher.doFinal(decrypt.getBytes(charsetName));
    		 // bytesToHex returns uppercase, so the output is lowercased here. parseInt in
    		 // hexToBytes reads either case.
    		 secret=bytesToHex(content).toLowerCase();
         } 
         catch (Exception e)
         {
        	 // 失败时返回空字符串
         }
    	 return secret;
  	}
    
    /**
  	 * 方法功能：AES解密
  	 * 参数：@param encrypt：需要解密的字段（十六进制）
  	 * @return 解密后的字段，失败时返回空字符串
  	 */
    public static String decrypt(String encrypt)
  	{
    	String source="";
    	try
        {
    		byte[] raw = secretKey.getBytes(charsetName);
            SecretKeySpec key = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            source=new String(cipher.doFinal(hexToBytes(encrypt)),charsetName);
        } 
        catch (Exception e)
        {
        	// 失败时返回空字符串
        } 
    	return source;
  	}
}
