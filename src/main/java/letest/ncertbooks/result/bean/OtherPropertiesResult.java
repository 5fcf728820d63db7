/*
 * Carries the two extra parts of a result page. getColors builds an empty Colors on its first call
 * and keeps it, so callers can read any link colour without a null check. The content model gets
 * no such default and is handed back as it was filled.
 */
package letest.ncertbooks.result.bean;

/**
 * Further properties of a result page: the button colours and, optionally, a content model whose
 * links replace the page's own.
 */
public class OtherPropertiesResult {
    private Colors colors;
    /**
     * Stays null when the page has none, so callers must check getResultContentModel before
     * reading its links.
     */
    private ResultContentModel resultContentModel;

    /**
     * Never null: without colours every button keeps its own background.
     */
    public Colors getColors() {
        if (colors == null) {
            colors = new Colors();
        }
        return colors;
    }

    public ResultContentModel getResultContentModel() {
        return resultContentModel;
    }

    /**
     * Background colours of the five link buttons, such as "#00C3D8".
     */
    public static class Colors {
        private String linkColor1;
        private String linkColor2;
        private String linkColor3;
        private String linkColor4;
        private String linkColor5;

        public String getLinkColor1() {
            return linkColor1;
        }

        public String getLinkColor2() {
            return linkColor2;
        }

        public String getLinkColor3() {
            return linkColor3;
        }

        public String getLinkColor4() {
            return linkColor4;
        }

        public String getLinkColor5() {
            return linkColor5;
        }
    }
}
