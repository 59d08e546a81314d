package hjt.com.base.bean.circle;

/**
 * One advert of GET mp/getAdvertList, as the banners read it.
 */
public class CircleBannerBean {

    /**
     * showImg : picture URL
     * linkUrl : link, or "userId#userName" for the question banners
     * remarks : where the advert goes
     * showTime : seconds per page
     */
    private String showImg;
    private String linkUrl;
    private String remarks;
    private int showTime;

    public String getShowImg() {
        return showImg;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getShowTime() {
        return showTime;
    }
}
