/*
 * Declares the string keys isDebug and accessToken as shared constants.
 */
package hjt.com.base.constant;

public interface SPConstants {
    String IS_DEBUG = "isDebug";

    String ACCESSTOKEN = "accessToken";
}
