/*
 * Holds five link buttons as plain fields with getters only. The object is filled by Gson reading
 * the server's JSON into ResultDataModel, which extends this class, so each field name must match
 * the JSON key it reads.
 */
package letest.ncertbooks.result.bean;

/**
 * The five link buttons of a result page: text, URL and type (1 opens the external browser).
 */
public class ResultContentModel {
    /**
     * Button n uses link_textn, link_urln and linkTypen together. A button whose keys are absent
     * keeps null text and URL.
     */
    private String link_text1;
    private String link_url1;
    /**
     * An int type missing from the JSON stays 0, which is not the value 1 that means the external
     * browser.
     */
    private int linkType1;
    private String link_text2;
    private String link_url2;
    private int linkType2;
    private String link_text3;
    private String link_url3;
    private int linkType3;
    private String link_text4;
    private String link_url4;
    private int linkType4;
    private String link_text5;
    private String link_url5;
    private int linkType5;

    public String getLink_text1() {
        return link_text1;
    }

    public String getLink_url1() {
        return link_url1;
    }

    public int getLinkType1() {
        return linkType1;
    }

    public String getLink_text2() {
        return link_text2;
    }

    public String getLink_url2() {
        return link_url2;
    }

    public int getLinkType2() {
        return linkType2;
    }

    public String getLink_text3() {
        return link_text3;
    }

    public String getLink_url3() {
        return link_url3;
    }

    public int getLinkType3() {
        return linkType3;
    }

    public String getLink_text4() {
        return link_text4;
    }

    public String getLink_url4() {
        return link_url4;
    }

    public int getLinkType4() {
        return linkType4;
    }

    public String getLink_text5() {
        return link_text5;
    }

    public String getLink_url5() {
        return link_url5;
    }

    public int getLinkType5() {
        return linkType5;
    }
}
