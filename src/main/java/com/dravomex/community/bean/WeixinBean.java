package com.dravomex.community.bean;

/**
 * 微信 OAuth 接口 sns/oauth2/access_token 的回答（Gson 按字段名解析）：
 * 接口调用凭证 access_token 和用户在本应用的 openid
 */
public class WeixinBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    @Override
    public String toString() {
        return "WeixinBean{access_token='" + access_token + "', openid='" + openid + "'}";
    }
}
