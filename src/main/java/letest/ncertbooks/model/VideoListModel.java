/*
 * Holds two lists of ClassModel nodes, one for each display form; both are null until their
 * setters run, and the getters return the stored lists themselves.
 */
package letest.ncertbooks.model;

import java.util.ArrayList;

/**
 * A category tree split for display: the horizontally scrolled rows and the grid.
 */
public class VideoListModel {
    private ArrayList<ClassModel> scrollList;
    private ArrayList<ClassModel> gridList;

    public ArrayList<ClassModel> getScrollList() {
        return scrollList;
    }

    public void setScrollList(ArrayList<ClassModel> scrollList) {
        this.scrollList = scrollList;
    }

    public ArrayList<ClassModel> getGridList() {
        return gridList;
    }

    public void setGridList(ArrayList<ClassModel> gridList) {
        this.gridList = gridList;
    }
}
