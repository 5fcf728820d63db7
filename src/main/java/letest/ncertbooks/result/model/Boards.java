/*
 * Gson fills these from the get-boards answer. image is a bare file name that
 * SharedPrefUtil.getBoardImageUrl turns into a full URL.
 */
package letest.ncertbooks.result.model;

/**
 * A board the server lists for results: its category id, title and image name.
 */
public class Boards {
    private int id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
