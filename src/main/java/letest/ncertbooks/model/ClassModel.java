/*
 * Apart from selected, nothing can change after construction: id, parentId, title, ranking and
 * property have getters only and are null or 0 until the object is filled.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * A node of the server's category tree (a class or a video list); selected marks a user's
 * preference.
 */
public class ClassModel implements Serializable {
    private int id;
    /**
     * The id of the node's parent in the tree.
     */
    private int parentId;
    private String title;
    private int ranking;
    private Property property;
    private boolean selected;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public int getRanking() {
        return ranking;
    }

    public Property getProperty() {
        return property;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter, so marking a preference is the one change callers can make.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Display options of a node.
     */
    public static class Property implements Serializable {
        /**
         * Whether the node is shown in a horizontal scroll rather than a grid.
         */
        private boolean uiScrollHorizontal;
        private boolean description;

        public boolean isUiScrollHorizontal() {
            return uiScrollHorizontal;
        }

        /**
         * A leaf whose content is a text (an important-info id) rather than books.
         */
        public boolean isDescription() {
            return description;
        }
    }
}
