/*
 * A mutable bean of id, quote text and author; unlike most models here it is not Serializable, so
 * it cannot be put in a Bundle as a Serializable extra.
 */
package letest.ncertbooks.model;

/**
 * A home-screen quote.
 */
public class QuoteData {
    private int id;
    private String quote;
    private String author;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
