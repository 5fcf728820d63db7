// Stand-in for the maker's config library: one level (category id and title) of the statistics trail.
package com.config.statistics.model;

import java.util.Objects;

public class StatisticsLevel {

    private final int id;
    private final String title;

    public StatisticsLevel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StatisticsLevel && ((StatisticsLevel) other).id == id
                && Objects.equals(((StatisticsLevel) other).title, title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, title);
    }
}
