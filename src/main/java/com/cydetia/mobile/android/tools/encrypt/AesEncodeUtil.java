/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding through a BouncyCastle
 * provider. It uses a fixed key and IV held in constants and Base64 text as the ciphertext form.
 * Both methods report any failure as an empty string. The remaining static methods add and strip a
 * "$"-marked padding scheme that pads text to a 16-byte multiple. test applies that scheme only
 * when AES_TYPE is ECB without padding.
 */
package com.cydetia.mobile.android.tools.encrypt;

import com.cydetia.android.base.base64.BASE64Decoder;
import com.cydetia.android.base.base64.BASE64Encoder;

import java.io.File;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AesEncodeUtil {

    private final static String AES_KEY = "KEY_PLACEHOLDER3";
    public final static String VIPARA = "1234567876543210";
    public final static String AES_TYPE = "AES/CBC/PKCS7Padding";
    public final static String CODE_TYPE = "UTF-8";

    private static BouncyCastleProvider bc = new BouncyCastleProvider();

    /**
     * There are 17 codes, indexes 0 to 16. A padded tail stores the code at index padCount-1. The
     * single-byte case, which cannot fit a marker, uses index 16 instead.
     */
    private static final String[]  PAD_CODES ={"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G"};
    
    /**
     * 加密
     */
    public static String encrypt(String cleartext) {
        try {
            IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
            SecretKeySpec key = new SecretKeySpec(AES_KEY.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance(AES_TYPE,bc);

            cipher.init(Cipher.ENCRYPT_MODE, key,iv);
            byte[] encryptedData = cipher.doFinal(cleartext.getBytes(CODE_TYPE));
            BASE64Encoder encoder = new BASE64Encoder();
            return encoder.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a null argument, is printed and turned into "". Callers
        // therefore cannot tell a failure apart from a result.
        return "";
    }

    /**
     * 解密
     */
    public static String decrypt(String encrypted) {
        try {
            // Where File.separator is "/", this regex matches a backslash followed by "/" and
            // restores a plain "/". That turns an escaped "\/" back into a valid Base64 character
            // before decoding.
            String newEncrypted=encrypted.replaceAll("\\\\"+ File.separator,File.separator);
            BASE64Decoder decoder = new BASE64Decoder();
            byte[] encryptedBytes = decoder.decodeBuffer(newEncrypted);
            IvParameterSpec iv = new IvParameterSpec(VIPARA.getBytes());
            SecretKeySpec key = new SecretKeySpec(AES_KEY.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance(AES_TYPE,bc);

            cipher.init(Cipher.DECRYPT_MODE, key,iv);
            byte[] original = cipher.doFinal(encryptedBytes);
            return new String(original, CODE_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void main(String[] args) throws Exception {
        String cSrc = "13800000000";
        test(cSrc);
    }

    /** * 测试 */
    public static void test(String cSrc) throws UnsupportedEncodingException {

        System.out.println("加密内容："+cSrc);
        int cSrc_length = cSrc.getBytes(CODE_TYPE).length;
        System.out.println("加密内容字节数: " + cSrc_length);
        System.out.println("加密内容是否16倍数: "+(cSrc_length%16==0));

        // AES_TYPE is the CBC/PKCS7 transformation, so this branch and the one after decryption
        // are skipped, and the cipher's own padding applies.
        if (AES_TYPE.equals("AES/ECB/NoPadding")){
            System.out.println();
            cSrc = completionCodeFor16Bytes(cSrc);
            System.out.println("加密内容补全后: " + cSrc);
        }

        System.out.println();
        String enString = AesEncodeUtil.encrypt(cSrc);
        System.out.println("加密后："+enString);
        System.out.println();
        String atext = AesEncodeUtil.decrypt(enString);

        if (AES_TYPE.equals("AES/ECB/NoPadding")){
            System.out.println("解密内容还原前: "+atext);
            atext = resumeCodeOf16Bytes(atext);
        }
        System.out.println("解密完成后："+atext);
    }

    /**
     * For example, "13800000000" is 11 bytes, so padCount is 5. It appends "$", PAD_CODES[4] ("4")
     * and three zeros, giving "13800000000$4000", which is 16 bytes. Input that is already a
     * multiple of 16 is returned unchanged.
     */
    public static String completionCodeFor16Bytes(String cSrc) throws UnsupportedEncodingException{
        int cSrc_length = cSrc.getBytes(CODE_TYPE).length;
        if((cSrc_length % 16)!=0){
            StringBuffer sbuffer = new StringBuffer(cSrc);
            int padCount = 16-(cSrc_length % 16);
            // One free byte cannot hold "$" plus a code. So 17 characters are appended instead,
            // "$G" plus 15 zeros, which reaches the next multiple: 15 + 17 = 32.
            if (padCount==1){
                sbuffer.append("$"+PAD_CODES[16]+addStr(15));
            }else {
                sbuffer.append("$"+PAD_CODES[padCount-1]+addStr(padCount-2));
            }
            cSrc = sbuffer.toString();
        }
        return cSrc;
    }


    public static String addStr(int len){
        StringBuffer sbuffer = new StringBuffer("");
        for (int i=0;i<len;i++){
            sbuffer.append("0");
        }
        return sbuffer.toString();
    }


    public static String resumeCodeOf16Bytes(String cSrc){

        int markIndex=cSrc.lastIndexOf("$");
        if(markIndex==-1){
            return cSrc;
        }
        int padCode=0;
        // This reads the single character after the last "$" and finds its index in PAD_CODES.
        // Index 0 is never written by the padding method, so "0" or an unknown code leaves padCode
        // at 0.
        String mark=cSrc.substring(markIndex+1,markIndex+2).trim();
        for (int i=0;i<PAD_CODES.length;i++){
            if (mark.equals(PAD_CODES[i])){
                padCode=i;
            }
        }
        if (padCode==0){
            return cSrc;
        }else {
            // Everything from the "$" on is cut off, and trim also drops any whitespace at the
            // ends of the remaining text.
            cSrc=cSrc.substring(0,markIndex).trim();
            return cSrc;
        }
    }
}
