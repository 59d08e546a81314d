package hjt.com.base.bean.circle;

/**
 * data of GET mp/v2/getDynamicTypeByIdz: the head of a topic page.
 */
public class TopicTopBean {

    private String title;
    private String icon;
    private String remarks;
    private int joinNum;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getJoinNum() {
        return joinNum;
    }
}
