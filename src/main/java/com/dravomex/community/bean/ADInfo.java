/*
 * Holds one carousel entry as plain strings. In the code shown only the image address can be read
 * back, while the id, link, remarks, enabled flag and creation time are only set.
 */
package com.dravomex.community.bean;

/**
 * 轮播图的一页：广告 id、图片地址、跳转链接、备注、是否启用、创建时间
 */
public class ADInfo {
    private String advertId;
    private String showImg;
    private String linkUrl;
    private String remarks;
    private String isUse;
    private String createDate;

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
