/*
 * Process-wide holder for the selected pet type and the points-level list, reached through a
 * singleton created on first use; the values live only in memory.
 */
package hjt.com.base.utils;

import hjt.com.base.bean.circle.CircleListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用的参数类
 */
public class NormalParamsUtils {

    /**
     * 宠物类型
     * 0 -> 狗
     * 1 -> 猫
     */
    private String petType = "0";
    /**
     * 积分等级
     */
    private List<CircleListBean.LevelBean> levelList = new ArrayList<>();

    public String getPetType() {
        return petType;
    }

    public void setPetType(String petType) {
        this.petType = petType;
    }

    /**
     * Double-checked creation: the first caller builds the instance under the class lock, and
     * later callers return it without locking.
     */
    public static NormalParamsUtils getInstance() {
        if (mInstance == null) {
            synchronized (NormalParamsUtils.class) {
                if (mInstance == null) {
                    mInstance = new NormalParamsUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 单例
     */
    private static NormalParamsUtils mInstance = null;

    private NormalParamsUtils() {

    }

    public List<CircleListBean.LevelBean> getLevelList() {
        return levelList;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show up in
     * getLevelList.
     */
    public void setLevelList(List<CircleListBean.LevelBean> levelList) {
        this.levelList = levelList;
    }
}
