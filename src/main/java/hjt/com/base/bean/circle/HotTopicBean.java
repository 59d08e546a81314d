/*
 * Holds a topic's id, title and icon as strings, with getters only, leaving the private fields for
 * Gson to fill.
 */
package hjt.com.base.bean.circle;

/**
 * One topic of GET mp/v2/getDynamicTypeList.
 */
public class HotTopicBean {

    private String id;
    private String title;
    private String icon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
