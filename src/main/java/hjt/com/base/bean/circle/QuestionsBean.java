/*
 * Carries a question's id, title, attached resources and one preferred answer as the server's JSON
 * gives them, with getters only. Gson fills the private fields by name, which is why the nested
 * answer's fields must keep their JSON spelling. Counts, level and auth status arrive as strings,
 * so readers must parse them and allow for null or non-numeric values.
 */
package hjt.com.base.bean.circle;

import java.util.List;

/**
 * One question of GET mp/v2/getQuestionList, shown through its preferred answer. The answer's
 * fields keep the server's snake_case names.
 */
public class QuestionsBean {

    private String id;
    private String title;
    private PreferredAnswerBean preferredAnswer;
    /**
     * Gson leaves this null when the JSON has no resources key, so callers must check before
     * iterating.
     */
    private List<ResourcesBean> resources;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public PreferredAnswerBean getPreferredAnswer() {
        return preferredAnswer;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public static class PreferredAnswerBean {
        /**
         * auth_status : "0" plain user, "1".."3" authenticated
         * lev_code : level index, numeric
         */
        private String content;
        private String user_id;
        private String user_name;
        private String avatar;
        /**
         * A string here, unlike the int authStatus in CircleListBean.UserBean, so comparisons must
         * use string values such as "0".
         */
        private String auth_status;
        /**
         * Numeric text; parsing it to index a level list needs a range check.
         */
        private String lev_code;
        private String thumbmp_count;
        private String replayCount;

        public String getContent() {
            return content;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAuth_status() {
            return auth_status;
        }

        public String getLev_code() {
            return lev_code;
        }

        public String getThumbmp_count() {
            return thumbmp_count;
        }

        public String getReplayCount() {
            return replayCount;
        }
    }

    public static class ResourcesBean {

        private String ourl;

        public String getOurl() {
            return ourl;
        }
    }
}
