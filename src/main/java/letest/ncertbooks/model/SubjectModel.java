/*
 * A Serializable book bean; apart from the three constructor fields, only isDownloaded can be
 * changed, the rest having getters only. Its formatted view count reuses
 * DailyUpdatesModel.formatCount.
 */
package letest.ncertbooks.model;

import java.io.Serializable;

/**
 * A book or chapter of a subject list: its PDF (name, and folder URL when not the default),
 * whether it is downloaded, and its counts.
 */
public class SubjectModel implements Serializable {
    private int id;
    private int modelId;
    private String title;
    private String subjectName;
    private String className;
    private String pdf;
    private String pdfPath;
    /**
     * An Integer, so it can be null when no counter was given.
     */
    private Integer counter;
    private int viewCount;
    private boolean isDownloaded;

    /**
     * Leaves every field at its default: null strings, 0 ids and not downloaded.
     */
    public SubjectModel() {
    }

    /**
     * A class tile or a stored book: its id, title and PDF name (null for a class).
     */
    public SubjectModel(int id, String title, String pdf) {
        this.id = id;
        this.title = title;
        this.pdf = pdf;
    }

    public int getId() {
        return id;
    }

    public int getModelId() {
        return modelId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getClassName() {
        // A null className returns "", so callers can show or concatenate it without a null check.
        return className == null ? "" : className;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public Integer getCounter() {
        return counter;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getViewCountFormatted() {
        // A viewCount of 1500 gives "1.5K".
        return DailyUpdatesModel.formatCount(viewCount);
    }

    public boolean getisDownloaded() {
        return isDownloaded;
    }

    public void setisDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
