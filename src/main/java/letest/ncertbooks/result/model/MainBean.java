/*
 * Set once through the constructor and never changed. Unlike Boards, it names a local drawable
 * resource id and not a server image file.
 */
package letest.ncertbooks.result.model;

/**
 * A fixed result entry: its board category id, title and drawable.
 */
public class MainBean {
    private final int id;
    private final String title;
    private final int imgRes;

    public MainBean(int id, String title, int imgRes) {
        this.id = id;
        this.title = title;
        this.imgRes = imgRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImgRes() {
        return imgRes;
    }
}
