/*
 * Builds the common request parameters and their signature. getNormalParamsMap stamps the current
 * time, signs the access token, the timestamp, the process-wide randomStr and a fixed key with
 * md5Hex, and returns the four fields in a new map. Login state is simply whether AccessToken is
 * non-empty.
 */
package hjt.com.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class ParamUtils {

    //默认随机字符串
    public static String randomStr = "" + getRandomString(32);

    /**
     * 登录的AccessToken
     */
    public static String AccessToken = "";

    /**
     * 用户是否登录
     */
    public static boolean isLogin() {
        // An empty AccessToken means logged out; any other string counts as logged in.
        return !AccessToken.equals("");
    }

    /**
     * 基础参数
     */
    public static Map<String, String> getNormalParamsMap() {
        // The same timeStamp goes into both the map and the signature; otherwise the sign would
        // not match the timestamp that is sent.
        String timeStamp = "" + System.currentTimeMillis();
        Map<String, String> normalParamsMap = new HashMap<>();
        //基础参数
        normalParamsMap.put("accessToken", AccessToken);
        normalParamsMap.put("sign", sign(AccessToken, timeStamp));
        normalParamsMap.put("timestamp", timeStamp);
        normalParamsMap.put("randomStr", randomStr);
        return normalParamsMap;
    }

    /**
     * 签名
     */
    public static String sign(String accessToken, String timeStamp) {
        //签名密钥
        String randomKey = "YOUR_SIGN_KEY";
        // The concatenation order is token, timestamp, randomStr, key; changing that order changes
        // every signature.
        return md5Hex("" + accessToken + timeStamp + randomStr + randomKey + "");
    }

    /**
     * 指定长度的随机字符串 （字母数字）
     */
    public static String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            // nextInt(36) gives 0 to 35, which covers exactly the 26 letters and 10 digits of str.
            int number = random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * MD5加密
     */
    public static String md5Hex(String text) {
        try {
            StringBuffer sBuffer = new StringBuffer();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            byte[] b = messageDigest.digest();
            for (int i = 0; i < b.length; i++) {
                // Java bytes are signed, so -1 becomes 255 and then "ff", while 10 gets a leading
                // 0 to give "0a". That keeps two hex digits per byte, 32 in all.
                int value = b[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    sBuffer.append("0");
                }
                sBuffer.append(Integer.toHexString(value));
            }
            return sBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable, in which case the sign is null.
        return null;
    }

}
