/*
 * Turns app actions into requests to a remote API. Each static method fills a new HashMap with its
 * call's fields, adds accessToken, timestamp, randomStr and a sign, and hands the map, a relative
 * path and the caller's Handler to NetUtil. It returns whatever NetUtil returns. The caller
 * supplies accessToken and timestamp on every call, and sign() is fed exactly those two values, so
 * the sign and the timestamp sent with it come from the same arguments. randomStr is the only
 * state shared across calls: it is set once when the class loads and reused by every request.
 * Methods differ in field names, path and helper: NetUtil.get, postJsonHttpConnection, or
 * NetUtil.delete for one call.
 */
package com.dravomex.community.util;

import android.content.Context;
import android.os.Handler;

import com.belrobex.lib.utils.DateUtils;

import java.util.HashMap;

/**
 * Every member shown is static and nothing here is stored per call, so callers use
 * DataProvider.method(...) without an instance. Each method builds its own map, so two calls never
 * share parameters, even when they run at the same time.
 */
public class DataProvider {
    public static long timeinterval = 15000000;
    /**
     * Evaluated once, when the class is first initialised, then reused by every sign computation
     * and every request in the process. Because the field is public and not final, reassigning it
     * anywhere changes both the hashed and the sent randomStr for all later calls. Appending ""
     * turns whatever getRandomString returns into a String; a null result would become the text
     * null.
     */
    public static String randomStr = DateUtils.getRandomString(32)+"";
    /**
     * Only accessToken, timestamp, randomStr and the fixed literal feed the hash. A method's other
     * fields, such as phone or content, never enter it, so adding or renaming them needs no change
     * here. Null arguments do not throw, because Java concatenation writes them as the text null:
     * sign(null, "123") hashes "null123", then randomStr, then the literal. randomStr is read here
     * and again right after when the caller puts it in the map. Both reads give the same value
     * unless another thread reassigns the field between them.
     */
    public static String sign(String accessToken,String timestamp){
        // sign = MD5(accessToken + timestamp + randomStr + app secret), 32 hex chars
        String sign = MD5.md5Hex(accessToken+timestamp+randomStr+"YOUR_APP_SECRET");
        return sign;
    }

    //第三方登录
    public static String thirdPartyLogin(Handler handler, String loginModel, String openId, String nickName, String avatarUrl, int sex, String province, String city, String userId, String inviter, String code, String sessionKey, String accessToken, String timestamp, Context context){

        // The map's value type is Object so the int sex can sit beside the Strings. Autoboxing
        // stores sex as an Integer, the one non-String value this method adds.
        HashMap<String,Object> params=new HashMap();
        params.put("loginModel", loginModel);
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("avatarUrl", avatarUrl);
        params.put("sex", sex);
        params.put("province", province);
        params.put("city", city);
        params.put("userId", userId);
        params.put("inviter", inviter);
        params.put("code", code);
        params.put("sessionKey", sessionKey);
        params.put("accessToken", accessToken);
        // sign is computed from the same accessToken and timestamp variables that are stored under
        // their own keys, which keeps the three entries consistent. Computing it from any other
        // timestamp than the one sent would break that pairing.
        params.put("sign", sign(accessToken,timestamp));
        // HashMap keeps no insertion order, so putting sign before timestamp and randomStr does
        // not decide the order in which the entries are iterated later. The same holds for every
        // method in this class.
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/app/thirdPartyLogin";
        // The String comes straight back from NetUtil.postJsonHttpConnection, and the Handler is
        // passed along untouched. There is no try/catch here, so anything NetUtil throws
        // propagates to the caller of thirdPartyLogin.
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //绑定手机号
    public static String bingdingPhone(Handler handler,String platform,String channel,String phone,String code,String loginMode,String openId,String  unboundPhone, String unregistered, String userId, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("platform", platform);
        params.put("channel", channel);
        params.put("phone", phone);
        params.put("code", code);
        // The key is LoginMode with a capital L, while thirdPartyLogin uses loginModel. Keys are
        // case-sensitive strings, and the key, not the parameter name, is what NetUtil receives,
        // so keep the exact spelling.
        params.put("LoginMode", loginMode);
        params.put("openId", openId);
        params.put("unboundPhone", unboundPhone);
        params.put("unregistered", unregistered);
        params.put("userId", userId);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // The bingding spelling and the v2 segment are part of the literal path. Changing either
        // one changes the URL handed to NetUtil.
        String url = "mp/v2/bingding/phone";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };
    //发送短信
    public static String sendSMS(Handler handler,String phone,String type,String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("phone", phone);
        params.put("type", type);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // sendMessage sends the same two call fields, phone and type, through the same helper. The
        // two methods differ only in the path, mp/sms/send here and mp/sendMessage there.
        String url = "mp/sms/send";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };
    //校验手机
    public static String checkMobileNumber(Handler handler,String phone,String code,String accessToken,String  timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("phone", phone);
        params.put("code", code);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/app/checkMobileNumber";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };
    //设置密码
    public static String setPwd(Handler handler,String pwd,String againPwd,String code,String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // pwd and againPwd are both forwarded exactly as given. This method does not compare them,
        // so a mismatch between the two is not caught here.
        params.put("pwd", pwd);
        params.put("againPwd", againPwd);
        params.put("code", code);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/app/setPwd";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };
    //手机-验证码登录
    public static String codeLogin(Handler handler,String platform,String channel,String phone,String code, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // platform and channel are sent here and in bingdingPhone but not in pwdLogin or register.
        // A caller switching between these login paths must supply them only where the map expects
        // them.
        params.put("platform", platform);
        params.put("channel", channel);
        params.put("phone", phone);
        params.put("code", code);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/app/phone/code/login";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };
    //手机-密码登录
    public static String pwdLogin(Handler handler,String phone,String password,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("phone", phone);
        params.put("password", password);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Shares the mp/app/phone prefix with codeLogin and register. Only the trailing segments,
        // pwd/login, code/login and register, tell the three apart.
        String url = "mp/app/phone/pwd/login";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };


    //注册
    public static String register(Handler handler, String phone, String password, String code, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // register sends phone, password and code together. That is the union of what pwdLogin and
        // codeLogin send, minus codeLogin's platform and channel.
        String url = "mp/app/phone/register";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };


    //获取广告
    public static String getAdvertList(Handler handler, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getAdvertList";
        // Goes through NetUtil.get rather than postJsonHttpConnection. page and pageSize are typed
        // as String, so a caller holding ints must convert them first, for example
        // String.valueOf(1) gives "1".
        return NetUtil.get(params, url,  handler);
    };
    //按图片类型获取广告
    public static String getAdvertList2(Handler handler, String imgType, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("imgType", imgType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Same path as getAdvertList, with imgType added beside the paging fields. A null imgType
        // is still put, because HashMap accepts null values.
        String url = "mp/getAdvertList";
        return NetUtil.get(params, url,  handler);
    };
    //按图片类型获取广告
    public static String getAdvertList1(Handler handler, String imgType, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("imgType", imgType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Builds exactly the same keys, values and path as getAdvertList2 from the same
        // parameters. Equal arguments give the same map and URL in both methods.
        String url = "mp/getAdvertList";
        return NetUtil.get(params, url,  handler);
    };
    //删除账号
    public static String delAccount(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/delAccount";
        // The only method in this class that calls NetUtil.delete. Its map holds nothing but the
        // four fields every method adds.
        return NetUtil.delete(params, url,  handler);
    }
    //提醒计划
    public static String addTaskPlan(Handler handler,String userId,String title,String typeId,String id,String planTimeStr,String reminder, String cycle, String remarks, String linkPetId,  String synchronizationJournal, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("userId",userId);
        params.put("title",title);
        params.put("typeId",typeId);
        params.put("id",id);
        // planTimeStr is passed through as text. No parsing or format check happens here, so the
        // caller must already have it in the form the endpoint expects.
        params.put("planTimeStr",planTimeStr);
        params.put("reminder",reminder);
        params.put("cycle",cycle);
        params.put("remarks",remarks);
        params.put("linkPetId",linkPetId);
        params.put("synchronizationJournal",synchronizationJournal);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // The plain path segment is shared by every reminder-plan call: this one, findPlanList,
        // findTypeList, findPlanHistroyList, delPlanHistory and delPlan.
        String url = "mp/plain/addTaskPlan";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }

    //社区全部动态

    public static String getDynamicList(Handler handler,String petType,String orderBy,String  typeId, String page, String pageSize,String accessToken,  String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // All five filters are stored even when null, since HashMap accepts null values. Whether a
        // null entry is sent, encoded or dropped is decided inside NetUtil.get, not here.
        params.put("petType",petType);
        params.put("orderBy",orderBy);
        params.put("typeId",typeId);
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/v2/getDynamicList";
        // Carries the v2 segment, as do findfollwDynamicList and findDynamicListByUserId. Those
        // two send other filters to their own paths.
        return NetUtil.get(params, url,  handler);
    }
    //获取求助标签
    public static String getAmbushList(Handler handler, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Only paging is sent with the common fields. No filter value is added here.
        String url = "mp/getAmbushList";
        return NetUtil.get(params, url,  handler);
    }
    //我的收藏-全部
    public static String findFavorites(Handler handler, String type, String petType, String pageNo, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("type", type);
        params.put("petType", petType);
        // Uses the key pageNo where most list calls here use page. findFavoritesItem and
        // findFavoritesItemSearch do the same, so reuse pageNo when adding fields to these three.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findFavorites";
        return NetUtil.get(params, url,  handler);
    }
    //我的收藏-通过文件夹查询
    public static String findFavoritesItem(Handler handler,String petType, String orderBy, String favoritesId,String pageNo,String pageSize,String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("petType",petType);
        params.put("orderBy",orderBy);
        params.put("favoritesId",favoritesId);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // platform is fixed to the string "2" on every call, whatever the caller passes. It is not
        // a parameter of this method, so changing it means editing this line.
        params.put("platform", "2");
        String url = "mp/findFavoritesItem";
        return NetUtil.get(params, url,  handler);
    }
    //搜索收藏的动态
    public static String findFavoritesItemSearch(Handler handler,String petType,String keyword,String orderBy,String favoritesId,String pageNo,String pageSize,String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("petType",petType);
        params.put("keyword",keyword);
        params.put("orderBy",orderBy);
        params.put("favoritesId",favoritesId);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Same path and same fixed platform value as findFavoritesItem. The only difference in the
        // map is the extra keyword entry.
        params.put("platform", "2");
        String url = "mp/findFavoritesItem";
        return NetUtil.get(params, url,  handler);
    }
    //发表动态
    public static String addDynamic(Handler handler, String petType,String formId,String content,String resourceType,String  resourceslist, String userTypeId, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("petType",petType);
        params.put("formId",formId);
        params.put("content",content);
        params.put("resourceType",resourceType);
        // The parameter resourceslist goes under the key resourcesList, with a capital L. The next
        // line stores userTypeId under typeId. Only the keys reach NetUtil.
        params.put("resourcesList",resourceslist);
        params.put("typeId",userTypeId);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/v2/addDynamic";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //编辑个人资料
    public static String editUserInfo(Handler handler, String avatar, String userName, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("avatar", avatar);
        params.put("userName", userName);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/editUserInfo";
        // Both avatar and userName are always put. A caller that passes null for the one it is not
        // changing sends a null entry rather than leaving the key out.
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //添加问题
    public static String addQuestion(Handler handler, String formId,String title,String content,String qType, String resourceType, String resourceList, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("formId", formId);
        params.put("title", title);
        params.put("content", content);
        params.put("qType", qType);
        params.put("resourceType", resourceType);
        // resourceList, singular, is stored under resourcesList, the same key used by addDynamic,
        // addSeek, editPet, addAnswerOrReplay, insertLeaveMsg and addRecord.
        params.put("resourcesList", resourceList);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/addQuestion";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //我的-粉丝
    public static String findMyFanList(Handler handler, String userId, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findMyFanList";
        // userId is sent explicitly next to accessToken. The listed user is whichever id the
        // caller supplies; nothing here derives it from the token.
        return NetUtil.get(params, url,  handler);
    }
    //我的-关注列表
    public static String getFollowByUserId(Handler handler, String userId , String page, String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Same three call fields as findMyFanList, userId, page and pageSize. Only the path
        // differs.
        String url = "mp/getFollowByUserId";
        return NetUtil.get(params, url,  handler);
    }
    //按关键词查询用户
    public static String findUserBykeyword(Handler handler, String keyword ,String page,String pageSize,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        // keyword is stored unmodified. No trimming, encoding or empty check happens here, so an
        // empty string is sent as an empty value.
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findUserBykeyword";
        return NetUtil.get(params, url,  handler);
    }
    //查询所有急症列表
    public static String getEmergencyDiseaseList(Handler handler, String orderBy, String  typeId,String page,String pageSize,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("orderBy", orderBy);
        // orderBy and typeId are stored as given. No default ordering is chosen here when orderBy
        // is null or empty.
        params.put("typeId", typeId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getEmergencyDiseaseList";
        return NetUtil.get(params, url,  handler);
    }
    //查询动态详情
    public static String dynamicDeatils(Handler handler, String id,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // The path segment is spelled deatils, as in questionDeatils. The literal is the URL, so
        // any respelling requests a different path.
        String url = "mp/v2/findDynamic/deatils";
        return NetUtil.get(params, url,  handler);
    }
    //答案列表
    public static String getAnswerList(Handler handler, String id, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // A record id plus paging: the same three fields getReplayByLinkCode sends to its own
        // path.
        params.put("id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getAnswerList";
        return NetUtil.get(params, url,  handler);
    }
    //寻宠详情
    public static String seekDeSatils(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // The id goes under id here. seekFindById, delSeek, editStatusSeek, seekBrowseRecord and
        // loveList put their id under seekId instead.
        String url = "mp/seek/info";
        return NetUtil.get(params, url,  handler);
    }
    //获取宠物列表，petType和id不发送
    public static String petList(Handler handler,String petType, String id,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("accessToken", accessToken);

        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/pet/list";
        return NetUtil.get(params, url,  handler);
    }
    //查询我的求宠列表
    public static String myListSeek(Handler handler,String page,String pageSize,String accessToken,String timestamp,Context context) {
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Only paging and the common fields go out, with no user id. That differs from
        // findMyFanList, which sends userId explicitly.
        String url = "mp/seek/mylist";
        return NetUtil.get(params, url,  handler);
    }
    //寻宠求助
    public static String addSeek(Handler handler,String id,String petId,String title, String beLostTime,String content, String lostAddress,String lostLgt, String lostLat,String province,String city,String phone,String wxCode,String offerAReward,String resourceslist,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("petId", petId);
        params.put("title", title);
        params.put("beLostTime", beLostTime);
        params.put("content", content);
        params.put("lostAddress", lostAddress);
        params.put("lostLgt", lostLgt);
        // lostLgt keeps its lower-case key, but lostLat is stored under LostLat with a capital L.
        // nearbyList sends lostLat in lower case, so the same value travels under different keys
        // in the two calls.
        params.put("LostLat", lostLat);
        params.put("province", province);
        params.put("city", city);
        params.put("phone", phone);
        params.put("wxCode", wxCode);
        // offerAReward is forwarded as text. Any number formatting or currency handling must be
        // done by the caller before this call.
        params.put("offerAReward", offerAReward);
        params.put("resourcesList", resourceslist);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/seek/add";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //交流互助列表
    public static String interflowList(Handler handler, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/interflow/list";
        return NetUtil.get(params, url,  handler);
    }
    //求助浏览，page和pageSize不发送
    public static String seekBrowseRecord(Handler handler, String id, String page,String pageSize,  String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // The id parameter is renamed to seekId in the map. page and pageSize never reach the map.
        params.put("seekId", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/seek/browse/record";
        return NetUtil.get(params, url,  handler);
    }
    //求助点赞人数，page和pageSize不发送
    public static String loveList(Handler handler, String id, String page, String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("seekId", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/seek/love/list";
        return NetUtil.get(params, url,  handler);
    }
    //交流互助-更多
    public static String findLostMsg(Handler handler, String  id, String page,String pageSize,String  accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // Unlike seekBrowseRecord and loveList, page and pageSize are put here, and the id keeps
        // the key id rather than seekId.
        params.put("id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findLostMsg";
        return NetUtil.get(params, url,  handler);

    }
    //发表答案
    public static String addAnswerOrReplay(Handler handler, String formId,String questionId,String content,String type,String resourcesList, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("formId", formId);
        params.put("questionId", questionId);
        params.put("content", content);
        // type is forwarded as given. This method does not branch on it, so which kind of post is
        // created depends only on the value the caller passes.
        params.put("type", type);
        params.put("resourcesList", resourcesList);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/addAnswerOrReplay";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //留言，leaveId不发送
    public static String insertLeaveMsg(Handler handler, String leaveId, String contact, String content, String resourcesList, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("contact", contact);
        params.put("content", content);
        params.put("resourcesList", resourcesList);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/insertLeaveMsg";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //热门宠物
    public static String findPopularPetByType(Handler handler, String petType, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("petType", petType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findPopularPetByType";
        return NetUtil.get(params, url,  handler);
    }
    //编辑宠物
    public static String editPet(Handler handler, String id, String petType, String name, String varieties, String sex, String age, String weight, String resourcesList, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        // editPet writes to mp/pet with the keys name and sex. addPet writes to
        // mp/growth/record/pet with petName and petSex. Keep each method's keys matched to its own
        // path.
        params.put("id", id);
        params.put("petType", petType);
        params.put("name", name);
        params.put("varieties", varieties);
        params.put("sex", sex);
        params.put("age", age);
        // age and weight are Strings, so no unit or number conversion happens here. The values go
        // out exactly as passed.
        params.put("weight", weight);
        params.put("resourcesList", resourcesList);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/pet/edit";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //根据求助查找
    public static String seekFindById(Handler handler, String id,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("seekId", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/seek/findById";
        return NetUtil.get(params, url,  handler);
    }
    //我的宠物中查询宠物
    public static String findByIdPet(Handler handler, String id,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // mp/pet and mp/growth/record/pet are separate paths. This call reads from the first and
        // findByIdMyPets from the second, both with an id key.
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/pet/findById";
        return NetUtil.get(params, url,  handler);
    }
    //社区问题列表
    public static String getQuestionList(Handler handler,String keyworld,String orderBy,String qType, String page,String pageSize,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // The key is keyworld, not keyword, here and in getV2QuestionList and
        // getSearchQuestionList. findUserBykeyword and findFavoritesItemSearch use keyword.
        params.put("keyworld", keyworld);
        params.put("orderBy", orderBy);
        params.put("qType", qType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getQuestionList";
        return NetUtil.get(params, url,  handler);
    }
    //社区问题列表-新
    public static String getV2QuestionList(Handler handler,String keyworld,String orderBy,String qType,String page,String pageSize,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("keyworld", keyworld);
        params.put("orderBy", orderBy);
        params.put("qType", qType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Builds the same map as getQuestionList from the same parameters. The path adds the v2
        // segment.
        String url = "mp/v2/getQuestionList";
        return NetUtil.get(params, url,  handler);
    }
    //新-搜索回答过的记录
    public static String findV2AnswerHistoryList(Handler handler,String userId,String page,String pageSize,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Differs from findV3AnswerHistoryList only in the v2 versus v3 path segment. The two maps
        // are identical for equal arguments.
        String url = "mp/v2/findAnswerHistory";
        return NetUtil.get(params, url,  handler);
    }
    //v3-搜索回答过的记录
    public static String findV3AnswerHistoryList(Handler handler,String userId,String page,String pageSize,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/v3/findAnswerHistory";
        return NetUtil.get(params, url,  handler);
    }
    //我的问题点过的赞
    public static String findMyZanQuestion(Handler handler, String page,String pageSize,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findMyZanQuestion";
        return NetUtil.get(params, url,  handler);
    }
    //我的最近搜索
    public static String findMySearchQuestion(Handler handler, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
    params.put("page", page);
    params.put("pageSize", pageSize);
    params.put("accessToken", accessToken);
    params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findMySearchQuestion";
        return NetUtil.get(params, url,  handler);
    }
    //查询动态浏览历史
    public static String findbrowseHistoryData(Handler handler, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Same map as findbrowseHistory. The two differ only in the last path segment,
        // findbrowseHistoryData versus findbrowseHistory.
        String url = "mp/v2/findbrowseHistoryData";
        return NetUtil.get(params, url,  handler);
    }
    //根据type查询浏览历史
    public static String findbrowseHistoryByType(Handler handler, String type,String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // type is the only filter besides paging. It is sent as a String under the key type.
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/v2/findbrowseHistoryByType";
        return NetUtil.get(params, url,  handler);
    }
    //通过关键词检索问题
    public static String getSearchQuestionList(Handler handler, String qType,String keyworld,String page,String pageSize,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("qType", qType);
        params.put("keyworld", keyworld);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Shares the mp/v2/getQuestionList path with getV2QuestionList but puts no orderBy entry.
        // Any ordering on that path is left to whatever the endpoint applies.
        String url = "mp/v2/getQuestionList";
        return NetUtil.get(params, url,  handler);
    }
    //查询我的问题
    public static String findMyQuestion(Handler handler, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // No userId is put in the map, unlike getHisQuestions, which sends one.
        // getMyCollectQuestionList and getMyAnswerQuestionList send the same paging-only map.
        String url = "mp/findMyQuestion";
        return NetUtil.get(params, url,  handler);
    }
    //查询我收藏的问题
    public static String getMyCollectQuestionList(Handler handler, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getMyCollectQuestionList";
        return NetUtil.get(params, url,  handler);
    }
    //查询我回答过的
    public static String getMyAnswerQuestionList(Handler handler, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getMyAnswerQuestionList";
        return NetUtil.get(params, url,  handler);
    }
    //删除回答的消息
    public static String delAnswer(Handler handler, String answerId, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("answerId", answerId);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/delAnswer";
        // Deletions here go through postJsonHttpConnection. NetUtil.delete is used only by
        // delAccount, so moving this call to delete would change how the request is sent.
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //删除评论
    public static String delReplay(Handler handler, String replayId, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("replayId", replayId);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/delReplay";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //删除问题
    public static String delQuestion(Handler handler, String questionId, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("questionId", questionId);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/delQuestion";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //删除宠物
    public static String delByIdPet(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Posts to mp/pet/delById. delByIdMyPets posts the same single id to
        // mp/growth/record/pet/delById, so pick the method matching the path the pet came from.
        String url = "mp/pet/delById";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //删除求助
    public static String delSeek(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("seekId", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/seek/del";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //修改求助状态
    public static String editStatusSeek(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // Only seekId and the common fields are sent. No target status value is in the map, so
        // this method does not choose the new status.
        params.put("seekId", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/seek/editStatus";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //我关注的人的问题
    public static String findMyfllowQuestion(Handler handler, String qType, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("qType", qType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findMyfllowQuestion";
        return NetUtil.get(params, url,  handler);
    }
    //关注的人的问题 new
    public static String findV2MyfllowQuestion(Handler handler, String qType, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("qType", qType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Differs from findMyfllowQuestion only in the v2 segment. Both send qType with paging.
        String url = "mp/v2/findMyfllowQuestion";
        return NetUtil.get(params, url,  handler);
    }
    //未回答的问题
    public static String findnoAnwerQuestion(Handler handler, String qType, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("qType", qType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // qType is the only filter. A null qType is still put into the map.
        String url = "mp/findnoAnwerQuestion";
        return NetUtil.get(params, url,  handler);
    }
    //关注人或取消关注
    public static String editFans(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // id goes into the path, not the map. id "42" gives mp/editFans/42. It is concatenated
        // without URL encoding, and a null id yields mp/editFans/null.
        String url = "mp/editFans/"+ id;
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //根据用户id获取用户信息
    public static String getUserInfoByUserId(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // Sends an explicit id, whereas getUserInfo sends none and relies only on the common
        // fields.
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getUserInfoByUserId";
        return NetUtil.get(params, url,  handler);
    }
    //动态id删除
    public static String delDynamicById(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Posted through the JSON helper to a v2 path, as getDynamicList and dynamicDeatils also
        // use v2.
        String url = "mp/v2/delDynamicById";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //根据用户id查询其发布的动态 new
    public static String findDynamicListByUserId(Handler handler, String userId, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // userId plus paging, the same three fields getHisAnswer and getHisQuestions send. The
        // three differ in path.
        String url = "mp/v2/findDynamicListByUserId";
        return NetUtil.get(params, url,  handler);
    }
    //获取某用户的回答
    public static String getHisAnswer(Handler handler, String userId, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Same map shape as getHisQuestions. The path is the only difference.
        String url = "mp/getHisAnswer";
        return NetUtil.get(params, url,  handler);
    }
    //获取某用户的问题
    public static String getHisQuestions(Handler handler, String userId, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getHisQuestions";
        return NetUtil.get(params, url,  handler);
    }
    //查询我关注的人的动态
    public static String findfollwDynamicList(Handler handler,String page,String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Paging only. The map carries no user id, unlike findDynamicListByUserId.
        String url = "mp/v2/findfollwDynamicList";
        return NetUtil.get(params, url,  handler);
    }
    /**
     * Posts a single id to mp/reading through postJsonHttpConnection. id is the only call-specific
     * field; there is no paging.
     */
    public static String reading(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();


        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/reading";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //提交验证
    public static String submitValidate(Handler handler, String validateType, String validateName, String validateRemarks, String phone, String code, String email, String idCardFace, String idCardBack, String validateResources, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        // Every call-specific value is a String stored under its own name. idCardFace, idCardBack
        // and validateResources are forwarded exactly as given, so any conversion of them must
        // happen before this call.
        params.put("validateType", validateType);
        params.put("validateName", validateName);
        params.put("validateRemarks", validateRemarks);
        params.put("phone", phone);
        params.put("code", code);
        params.put("email", email);
        params.put("idCardFace", idCardFace);
        params.put("idCardBack", idCardBack);
        params.put("validateResources", validateResources);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/submitValidate";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //发送验证码
    public static String sendMessage(Handler handler, String phone, String type, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("phone", phone);
        params.put("type", type);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Sends phone and type like sendSMS but to mp/sendMessage. Choose by path, since the two
        // maps are identical.
        String url = "mp/sendMessage";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //申请达人
    public static String applyDaren(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Sends no fields beyond the common four. findDarenApplyCondition reads from a separate
        // path with the same empty call payload.
        String url = "mp/daren/apply";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //点赞
    public static String thumbup(Handler handler, String id, String type, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("type", type);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // id is sent twice, appended to the path and stored under id. With id "42" and type "1"
        // the path is mp/thumbup/42 and the map holds id=42 and type=1. editFans and collect put
        // the id only in the path.
        String url = "mp/thumbup/" + id;
        return NetUtil.get(params, url,  handler);
    }
    //收藏
    public static String collect(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // As in editFans, the id is only in the path: id "7" gives mp/collect/7. This call goes
        // through NetUtil.get, while editFans uses postJsonHttpConnection.
        String url = "mp/collect/" + id;
        return NetUtil.get(params, url,  handler);
    }
    //版本更新
    public static String versionInfo(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // The only path in this class not under the mp/ prefix.
        String url = "version/info";
        return NetUtil.get(params, url,  handler);
    }
    //等级表查询
    public static String findLevList(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Sends no call fields. getLevelAll does the same to mp/getLevelAll, so the two differ
        // only in path.
        String url = "mp/findLevList";
        return NetUtil.get(params, url,  handler);
    }
    //查询提醒计划列表
    public static String findPlanList(Handler handler, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/plain/findPlanList";
        return NetUtil.get(params, url,  handler);
    }
    //查询提醒类型
    public static String findTypeList(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Reads from mp/plain. findTypeListRecord sends the same empty payload to
        // mp/growth/record/findTypeList.
        String url = "mp/plain/findTypeList";
        return NetUtil.get(params, url,  handler);
    }


    /**
     * largeClass is the only call-specific field. It is stored as given, and null is kept as a
     * null entry.
     */
    public static String findDiseaseLabel(Handler handler, String largeClass, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("largeClass", largeClass);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findDiseaseLabel";
        return NetUtil.get(params, url,  handler);
    }

    /**
     * Carries only the common fields and differs from getDiseaseTypeByTree only in the path.
     */
    public static String getDiseaseByTree(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getDiseaseByTree";
        return NetUtil.get(params, url,  handler);
    }

    /**
     * Same empty call payload as getDiseaseByTree, sent to mp/getDiseaseTypeByTree.
     */
    public static String getDiseaseTypeByTree(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getDiseaseTypeByTree";
        return NetUtil.get(params, url,  handler);
    }
    /**
     * Paging under the plain segment, alongside findPlanList, which sends the same fields to its
     * own path.
     */
    public static String findPlanHistroyList(Handler handler, String  page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/plain/findPlanHistroyList";
        return NetUtil.get(params, url,  handler);
    }

    /**
     * Posts only an id. delPlan sends the same map to mp/plain/delPlan, so the path alone chooses
     * which record kind is targeted.
     */
    public static String delPlanHistory(Handler handler, String  id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/plain/delPlanHistory";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }

    /**
     * Same map as delPlanHistory with a different final path segment.
     */
    public static String delPlan(Handler handler, String  id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/plain/delPlan";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }

    /**
     * Sends city, province, lostType and orderBy plus paging. nearbyList shares city, province and
     * paging but swaps lostType and orderBy for coordinates.
     */
    public static String seekList(Handler handler, String city, String province, String lostType, String orderBy, String page, String pageSize, String accessToken, String timestamp, Context context){
    HashMap<String,Object> params=new HashMap();
    params.put("city", city);
    params.put("province", province);
    params.put("lostType", lostType);
    params.put("orderBy", orderBy);
    params.put("page", page);
    params.put("pageSize", pageSize);
    params.put("accessToken", accessToken);
    params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/seek/list";
        return NetUtil.get(params, url,  handler);
}

    /**
     * lostLat and lostLgt go in as Strings with lower-case keys. No parsing or range check is done
     * here, so the caller decides their precision and format.
     */
    public static String nearbyList(Handler handler, String city, String province, String lostLat, String lostLgt,  String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("city", city);
        params.put("province", province);
        params.put("lostLat", lostLat);
        params.put("lostLgt", lostLgt);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/seek/nearby/list";
        return NetUtil.get(params, url,  handler);
    }
    /**
     * No id is sent, unlike getUserInfoByUserId. The map holds only the common fields.
     */
    public static String getUserInfo(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getUserInfo";
        return NetUtil.get(params, url,  handler);
}
    //私信列表
    public static String getLetterList(Handler handler,String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Paging only. getLetterListHistory adds a roomId to page through one conversation.
        String url = "mp/getLetterList";
        return NetUtil.get(params, url,  handler);
    }
    //私信详情
    public static String getRoomIdByUserId(Handler handler,String userId, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("userId", userId);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // userId is the single call field, sent through NetUtil.get.
        String url = "mp/getRoomIdByUserId";
        return NetUtil.get(params, url,  handler);
    }
    //设置已读
    public static String editSetRead(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        // The id argument is stored under resourcesList rather than id. Whatever String is passed,
        // including a joined list, goes out as one value.
        params.put("resourcesList", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/editSetRead";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //查询聊天列表
    public static String getLetterListHistory(Handler handler,String roomId, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("roomId", roomId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/v2/getLetterListHistory";
        return NetUtil.get(params, url,  handler);
    }
    //写信
    public static String sendLetter(Handler handler,String msgTo, String content,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        // msgTo and content are the only call fields. content is sent unmodified, with no length
        // or empty check here.
        params.put("msgTo", msgTo);
        params.put("content", content);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/sendletter";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //屏蔽添加
    public static String shieldadd(Handler handler,String userId, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        // shieldadd and shielddel send the same single userId field and differ only in path.
        params.put("userId", userId);

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/shield/add";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };
    //移除屏蔽
    public static String shielddel(Handler handler, String userId,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("userId", userId);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/shield/del";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };
    //查询屏蔽列表
    public static String shieldlist(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/shield/list";
        // Only the common fields go out. It is read through NetUtil.get, while the add and del
        // calls post.
        return NetUtil.get(params, url,  handler);
    };
    //查询未读数量
    public static String findNoReadletterCount(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/v2/findNoReadletterCount";
        return NetUtil.get(params, url,  handler);
    };
    //我的-等级查询
    public static String getLevelAll(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getLevelAll";
        return NetUtil.get(params, url,  handler);
    };

    //我的-获取用户积分
    public static String getCurrentUserAccount(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getCurrentUserAccount";
        return NetUtil.get(params, url,  handler);
    };
    //我的-获取升级所需积分
    public static String requiredForUpgrade(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/requiredForUpgrade";
        return NetUtil.get(params, url,  handler);
    };
    //动态类型列表
    public static String getDynamicTypeList(Handler handler, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Paging only. getDynamicTypeByIdz fetches a single type by id from a sibling v2 path.
        String url = "mp/v2/getDynamicTypeList";
        return NetUtil.get(params, url,  handler);
    };
    //我的-获取用户认证信息
    public static String findMyValidateInfo(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findMyValidateInfo";
        return NetUtil.get(params, url,  handler);
    };
    //我的-达人申请条件
    public static String findDarenApplyCondition(Handler handler, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/findDarenApplyCondition";
        return NetUtil.get(params, url,  handler);
    };
    //根据id查询动态类型
    public static String getDynamicTypeByIdz(Handler handler, String id, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // The path literal ends in getDynamicTypeByIdz and is used exactly as written.
        String url = "mp/v2/getDynamicTypeByIdz";
        return NetUtil.get(params, url,  handler);
    };
    //意见反馈
    public static String feedback(Handler handler, String contact,String remark,String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        // contact and remark are forwarded as given. Neither is checked for null or empty here.
        params.put("contact", contact);
        params.put("remark", remark);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/feedback";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    };
    //大家都在搜
    public static String getRandKeyworld(Handler handler,  String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getRandKeyworld";
        return NetUtil.get(params, url,  handler);
    };
    //查询动态浏览历史 new
    public static String findbrowseHistory(Handler handler, String page,String pageSize, String accessToken,String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/v2/findbrowseHistory";
        return NetUtil.get(params, url,  handler);
    };
    //问题详情
    public static String questionDeatils(Handler handler, String id,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();

        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Same deatils spelling as dynamicDeatils, but without the v2 segment.
        String url = "mp/findQuestion/deatils";
        return NetUtil.get(params, url,  handler);
    }
    //评论列表
    public static String getReplayByLinkCode(Handler handler, String id, String page, String pageSize, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // id and paging are sent as Strings. getAnswerList sends the same three keys to
        // mp/getAnswerList.
        params.put("id", id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/getReplayByLinkCode";
        return NetUtil.get(params, url,  handler);
    }
    //添加评论
    public static String addReplay(Handler handler,String formId,String answerId,String content,String pId,String type,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("formId", formId);
        params.put("answerId", answerId);
        params.put("content", content);
        // pId is stored under PId with a capital P. Keys are case-sensitive, so pId or pid would
        // be a separate entry.
        params.put("PId", pId);
        params.put("type", type);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/addReplay";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //获取宠物列表
    public static String findPetListByUser(Handler handler,String page,String pageSize,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Paging under the growth/record/pet path. This is distinct from petList, which reads
        // mp/pet/list with no paging.
        String url = "mp/growth/record/pet/findByUser";
        return NetUtil.get(params, url,  handler);
    }
    //添加宠物
    public static String addPet(Handler handler,String id,String birthday,String homeTime,String petName, String petType, String petSex, String picUrl, String accessToken, String timestamp, Context context){
        HashMap<String,Object> params=new HashMap();
        // Uses petName, petSex and picUrl, unlike editPet's name and sex. id goes in with the
        // rest, so one call carries both the identifier and the pet fields.
        params.put("id", id);
        params.put("birthday", birthday);
        params.put("homeTime", homeTime);
        params.put("petName", petName);
        params.put("petType", petType);
        params.put("petSex", petSex);
        params.put("picUrl", picUrl);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/growth/record/pet/addPet";
        return NetUtil.postJsonHttpConnection(params, url,  handler);

    }
    //通过id查询宠物
    public static String findByIdMyPets(Handler handler,String id,String accessToken,String timestamp,Context  context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // The GET counterpart under growth/record/pet to findByIdPet under mp/pet. Both send only
        // id.
        String url = "mp/growth/record/pet/findById";
        return NetUtil.get(params, url,  handler);
    }
    //根据宠物id查询最新记录
    public static String findNewestTzByPetId(Handler handler,String id,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        // The pet's id is sent under id, not petId, whereas findRecordByPet uses petId for the
        // same kind of value.
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/growth/record/findNewestTzByPetId";
        return NetUtil.get(params, url,  handler);

    }
    //删除宠物
    public static String delByIdMyPets(Handler handler,String id,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // Posts to growth/record/pet/delById. delByIdPet targets mp/pet/delById with the same map.
        String url = "mp/growth/record/pet/delById";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //查当前宠物的疫苗记录
    public static String findVaccineByPetId(Handler handler,String id,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        // As in findNewestTzByPetId, the pet's id goes under the key id.
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/growth/record/findVaccineByPetId";
        return NetUtil.get(params, url,  handler);
    }
    //查询记录类型列表
    public static String findTypeListRecord(Handler handler,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/growth/record/findTypeList";
        return NetUtil.get(params, url,  handler);
    }
    //发表（新增）记录
    public static String addRecord(Handler handler,String formId,String id,String petId,String type,String content,String remarks,String resourceslist,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        // The value passed as formId is stored under orderTime, and no formId key is sent.
        // Whatever a caller puts in that position is what the request carries as orderTime.
        params.put("orderTime", formId);
        params.put("id", id);
        params.put("petId", petId);
        params.put("type", type);
        params.put("content", content);
        params.put("remarks", remarks);
        params.put("resourcesList", resourceslist);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/growth/record/addRecord";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //查询记录
    public static String findRecordByPet(Handler handler,String petId,String page,String pageSize,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("petId", petId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        // petId with paging. It is the one growth-record list here that sends petId rather than
        // id.
        String url = "mp/growth/record/findRecordByPet";
        return NetUtil.get(params, url,  handler);
    }
    //删除记录
    public static String delByIdRecord(Handler handler,String id,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/growth/record/delById";
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
    //编辑时查询
    public static String findByIdRecord(Handler handler,String id,String accessToken,String timestamp,Context context){
        HashMap<String,Object> params=new HashMap();
        params.put("id", id);
        params.put("accessToken", accessToken);
        params.put("sign", sign(accessToken,timestamp));
        params.put("timestamp", timestamp);
        params.put("randomStr", randomStr);
        String url = "mp/growth/record/findById";
        // Although it looks up a record by id, this uses postJsonHttpConnection, while
        // findByIdMyPets uses NetUtil.get. Switching helpers would change how the request is sent.
        return NetUtil.postJsonHttpConnection(params, url,  handler);
    }
}
