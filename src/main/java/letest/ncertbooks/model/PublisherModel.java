/*
 * An immutable tile bean: every field is final and set once by the constructor.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * A home tile (a medium or book set): server category id, name, icon, background and whether its
 * classes show as tabs.
 */
public class PublisherModel implements Serializable {
    private final int serverId;
    private final String publisherName;
    private final int imageId;
    private final int backgroundRes;
    private final boolean isTabsShow;

    /**
     * Arguments in order: server id, display name, icon resource, background resource and the tabs
     * flag.
     */
    public PublisherModel(int serverId, String publisherName, int imageId, int backgroundRes, boolean isTabsShow) {
        this.serverId = serverId;
        this.publisherName = publisherName;
        this.imageId = imageId;
        this.backgroundRes = backgroundRes;
        this.isTabsShow = isTabsShow;
    }

    public int getServerId() {
        return serverId;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * Callers must use the name getIsTabsShow; no isTabsShow accessor exists.
     */
    public boolean getIsTabsShow() {
        return isTabsShow;
    }
}
