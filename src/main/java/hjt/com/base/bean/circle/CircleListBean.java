package hjt.com.base.bean.circle;

import java.util.List;

/**
 * One post of GET mp/v2/getDynamicList and findfollwDynamicList; the question lists
 * (mp/getQuestionList, mp/v2/findMyfllowQuestion) use it too.
 */
public class CircleListBean {

    /**
     * createTime : "yyyy-MM-dd HH:mm:ss"
     * thumbupCount : numeric string
     * showType : 0 an answer, otherwise a question (findMyfllowQuestion)
     */
    private String id;
    private String userId;
    private String title;
    private String content;
    private String createTime;
    private String thumbupCount;
    private String answerCount;
    private boolean isFollow;
    private boolean isThumbup;
    private int showType;
    private UserBean user;
    private LevelBean level;
    private DynamicTypeBean dynamicType;
    private AnswerBean answer;
    private List<ResourcesBean> resources;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getThumbupCount() {
        return thumbupCount;
    }

    public void setThumbupCount(String thumbupCount) {
        this.thumbupCount = thumbupCount;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public boolean isIsFollow() {
        return isFollow;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isIsThumbup() {
        return isThumbup;
    }

    public void setIsThumbup(boolean isThumbup) {
        this.isThumbup = isThumbup;
    }

    public int getShowType() {
        return showType;
    }

    public UserBean getUser() {
        return user;
    }

    public LevelBean getLevel() {
        return level;
    }

    public DynamicTypeBean getDynamicType() {
        return dynamicType;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public List<ResourcesBean> getResources() {
        return resources;
    }

    public static class UserBean {
        /**
         * authStatus : 0 plain user, 1..3 authenticated
         */
        private String userId;
        private String userName;
        private String avatar;
        private int authStatus;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAuthStatus() {
            return authStatus;
        }
    }

    /**
     * Also the items of GET mp/findLevList.
     */
    public static class LevelBean {

        private String icon;
        private String iconSmall;

        public String getIcon() {
            return icon;
        }

        public String getIconSmall() {
            return iconSmall;
        }
    }

    public static class DynamicTypeBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class AnswerBean {
        /**
         * The server sends the answer's like flag as "isThumbmp" (the community screens read that
         * name), so the field keeps it and the getter is isThumbmp().
         */
        private String id;
        private String content;
        private boolean isThumbmp;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public boolean isThumbmp() {
            return isThumbmp;
        }
    }

    public static class ResourcesBean {
        /**
         * ourl : picture or video URL (a video ends in "mp4")
         * width, height : pixels
         */
        private String ourl;
        private int width;
        private int height;

        public String getOurl() {
            return ourl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
