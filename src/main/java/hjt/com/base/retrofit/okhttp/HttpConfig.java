/*
 * HTTP client settings: a base URL chosen by RetrofitUtils.IS_DEBUG, connect, read and write
 * timeouts of 15 each, and a retry count of zero.
 */
package hjt.com.base.retrofit.okhttp;

import hjt.com.base.retrofit.RetrofitUtils;

public interface HttpConfig {
    String BASE_URL = RetrofitUtils.IS_DEBUG ? "http://203.0.113.10:8092/" : "https://api.service.example/";
    //HTTP连接超时时间
    int HTTP_CONNECT_TIME = 15;
    //HTTP下载超时时间
    int HTTP_READ_TIME = 15;
    //HTTP上传超时时间
    int HTTP_WRITE_TIME = 15;
    int RETRY_COUNT = 0;
}
