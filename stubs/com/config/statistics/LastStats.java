// Stand-in for the maker's config library: the trail of statistics levels the user has opened, kept in preferences.
package com.config.statistics;

import android.content.Context;

import com.config.statistics.model.StatisticsLevel;
import com.google.gson.reflect.TypeToken;
import com.helper.util.ListMaintainer;

import java.util.ArrayList;
import java.util.List;

public class LastStats {

    private static final String KEY = "last_stats";

    private static List<StatisticsLevel> load(Context context) {
        List<StatisticsLevel> levels = ListMaintainer.getList(context, KEY, new TypeToken<List<StatisticsLevel>>() {
        });
        return levels == null ? new ArrayList<>() : levels;
    }

    static void add(Context context, StatisticsLevel level) {
        List<StatisticsLevel> levels = load(context);
        levels.add(level);
        ListMaintainer.saveList(context, KEY, levels);
    }

    /** Removes the latest entry equal to each given level. */
    static void remove(Context context, List<StatisticsLevel> removed) {
        List<StatisticsLevel> levels = load(context);
        for (StatisticsLevel level : removed) {
            int index = levels.lastIndexOf(level);
            if (index >= 0) {
                levels.remove(index);
            }
        }
        ListMaintainer.saveList(context, KEY, levels);
    }

    public static void clear(Context context) {
        ListMaintainer.saveList(context, KEY, new ArrayList<StatisticsLevel>());
    }
}
