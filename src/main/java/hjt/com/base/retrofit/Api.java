/*
 * Declares the Retrofit endpoints, each a path relative to the client's base URL. Every method
 * takes all of its query parameters as a single map, so callers build the full parameter set
 * themselves. Each returns an RxJava Observable that emits the server's BaseRespone wrapper around
 * a typed payload. A BaseObserver of the matching type can consume that wrapper directly.
 */
package hjt.com.base.retrofit;

import com.belrobex.lib.retrofit.BaseRespone;

import hjt.com.base.bean.AuditStatusBean;
import hjt.com.base.bean.circle.CircleListBean;
import hjt.com.base.bean.circle.HotTopicBean;
import hjt.com.base.bean.circle.QuestionsBean;
import hjt.com.base.bean.circle.TopicTopBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 接口地址
 */

public interface Api {
    //常用动态
    @GET("mp/v2/getDynamicList")
    Observable<BaseRespone<List<CircleListBean>>> getCircleList(@QueryMap Map<String, String> map);

    //热门话题
    @GET("mp/v2/getDynamicTypeList")
    Observable<BaseRespone<List<HotTopicBean>>> getHotTopic(@QueryMap Map<String, String> map);

    //话题详情列表
    @GET("mp/v2/getQuestionList")
    Observable<BaseRespone<List<QuestionsBean>>> getQuestionsList(@QueryMap Map<String, String> map);

    //关注动态
    @GET("mp/v2/findfollwDynamicList")
    Observable<BaseRespone<List<CircleListBean>>> getCircleFollowList(@QueryMap Map<String, String> map);

    //话题详情
    @GET("mp/v2/getDynamicTypeByIdz")
    Observable<BaseRespone<TopicTopBean>> getTopicDetail(@QueryMap Map<String, String> map);

    //广告
    @GET("mp/getAdvertList")
    Observable<BaseRespone<Object>> getBanner(@QueryMap Map<String, String> map);

    //点赞、取消点赞
    @POST("mp/thumbup/{id}")
    Observable<BaseRespone<Object>> thumbup(@Path("id") String id, @QueryMap Map<String, String> map);

    //我的关注
    @GET("mp/v2/findMyfllowQuestion")
    Observable<BaseRespone<List<CircleListBean>>> getMyFollowQuestion(@QueryMap Map<String, String> map);

    /**
     * userId is substituted into the path. The remaining parameters still travel in the query
     * string even though this is a POST, the same as thumbup.
     */
    @POST("mp/editFans/{userId}")
    Observable<BaseRespone<Object>> editFans(@Path("userId") String userId, @QueryMap Map<String, String> map);

    //问题列表
    @GET("mp/getQuestionList")
    Observable<BaseRespone<List<CircleListBean>>> questionGetQuestionList(@QueryMap Map<String, String> map);

    //GET /version/auditStatus
    @GET("version/auditStatus")
    Observable<BaseRespone<AuditStatusBean>> auditStatus(@QueryMap Map<String, String> map);

    //积分等级
    @GET("mp/findLevList")
    Observable<BaseRespone<List<CircleListBean.LevelBean>>> getLevelList(@QueryMap Map<String, String> map);
}
