/*
 * A Serializable item bean with getters only, apart from setImageRes, which stores the resource id
 * found for imageResource.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * An item of a home section. type and id decide the screen it opens; imageResource names a
 * drawable, whose id is looked up into imageRes.
 */
public class HomeBeanData implements Serializable {
    private int id;
    private String title;
    private int type;
    /**
     * The server host tied to this item.
     */
    private String host;
    private String imageResource;
    /**
     * 0 until setImageRes is called, the int default, so a tile shows no looked-up drawable before
     * then.
     */
    private int imageRes;
    private boolean rankingEnable;
    private boolean tabsDisplay;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getHost() {
        return host;
    }

    public String getImageResource() {
        return imageResource;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public boolean isRankingEnable() {
        return rankingEnable;
    }

    public boolean isTabsDisplay() {
        return tabsDisplay;
    }
}
