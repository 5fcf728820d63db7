/*
 * Gson builds this from the get-board-content answer. Next to the five inherited buttons it adds
 * the page texts. It creates OtherPropertiesResult on first use, so
 * getOtherPropertiesResult().getColors() never needs a null check.
 */
package letest.ncertbooks.result.bean;

/**
 * A board's result page: header, title, HTML description, its own link buttons and further
 * properties (colours, a nested content model).
 */
public class ResultDataModel extends ResultContentModel {
    private String title;
    private String header_message;
    private String description_mobile;
    private OtherPropertiesResult otherPropertiesResult;

    public String getTitle() {
        return title;
    }

    public String getHeader_message() {
        return header_message;
    }

    public String getDescription_mobile() {
        return description_mobile;
    }

    /**
     * Never null: a page without properties gets empty ones.
     */
    public OtherPropertiesResult getOtherPropertiesResult() {
        // Created once and then kept, so later calls return the same object.
        if (otherPropertiesResult == null) {
            otherPropertiesResult = new OtherPropertiesResult();
        }
        return otherPropertiesResult;
    }
}
