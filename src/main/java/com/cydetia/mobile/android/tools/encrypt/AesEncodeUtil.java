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

    private static final String[]  consult ={"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G"};
    
    /**
     * 加密
     */
    public static String encrypt(String cleartext) {
        try {
            IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());
            SecretKeySpec key = new SecretKeySpec(AES_KEY.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance(AES_TYPE,bc);

            cipher.init(Cipher.ENCRYPT_MODE, key,zeroIv);
            byte[] encryptedData = cipher.doFinal(cleartext.getBytes(CODE_TYPE));
            BASE64Encoder encoder = new BASE64Encoder();
            return encoder.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解密
     */
    public static String decrypt(String encrypted) {
        try {
            String newEncrypted=encrypted.replaceAll("\\\\"+ File.separator,File.separator);
            BASE64Decoder decoder = new BASE64Decoder();
            byte[] encrypted1 = decoder.decodeBuffer(newEncrypted);
            IvParameterSpec zeroIv = new IvParameterSpec(VIPARA.getBytes());
            SecretKeySpec key = new SecretKeySpec(AES_KEY.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance(AES_TYPE,bc);

            cipher.init(Cipher.DECRYPT_MODE, key,zeroIv);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, CODE_TYPE);
            return originalString;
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

        if (AES_TYPE.equals("AES/ECB/NoPadding")){
            System.out.println();
            cSrc = completionCodeFor16Bytes(cSrc);
            System.out.println("加密内容补全后: " + cSrc);
        }

        System.out.println();
        String enString = AesEncodeUtil.encrypt(cSrc);
        String text=new String(enString);
        System.out.println("加密后："+text);
        System.out.println();
        String DeString = AesEncodeUtil.decrypt(enString);
        String atext=new String(DeString);

        if (AES_TYPE.equals("AES/ECB/NoPadding")){
            System.out.println("解密内容还原前: "+atext);
            atext = resumeCodeOf16Bytes(atext);
        }
        System.out.println("解密完成后："+atext);
    }

    public static String completionCodeFor16Bytes(String cSrc) throws UnsupportedEncodingException{
        int cSrc_length = cSrc.getBytes(CODE_TYPE).length;
        if((cSrc_length % 16)!=0){
            StringBuffer sbuffer = new StringBuffer(cSrc);
            int r_count = 16-(cSrc_length % 16);
            if (r_count==1){
                sbuffer.append("$"+consult[16]+addStr(15));
            }else {
                sbuffer.append("$"+consult[r_count-1]+addStr(r_count-1-1));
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

        int result=cSrc.lastIndexOf("$");
        if(result==-1){
            return cSrc;
        }
        int ii=0;
        String astr=cSrc.substring(result+1,result+2).trim();
        for (int i=0;i<consult.length;i++){
            if (astr.equals(consult[i])){
                ii=i;
            }
        }
        if (ii==0){
            return cSrc;
        }else {
            cSrc=cSrc.substring(0,result).trim();
            return cSrc;
        }
    }
}
