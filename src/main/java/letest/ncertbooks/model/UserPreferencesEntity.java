/*
 * A value holder set once in the constructor; with no setters, an instance never changes after it
 * is built.
 */
package letest.ncertbooks.model;

/**
 * A class the user chose as a preference: its category id, parent id and server host.
 */
public class UserPreferencesEntity {
    private int categoryId;
    private int parentId;
    private String host;

    public UserPreferencesEntity(int categoryId, int parentId, String host) {
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.host = host;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getHost() {
        return host;
    }
}
