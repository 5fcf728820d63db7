// Stand-in for the maker's config library: an ads activity (showing no ads) that records the statistics levels it shows.
package com.config.statistics;

import com.adssdk.AdsAppCompactActivity;
import com.config.statistics.model.StatisticsLevel;

import java.util.ArrayList;
import java.util.List;

public class BaseStatsAdsActivity extends AdsAppCompactActivity {

    private final List<StatisticsLevel> addedLevels = new ArrayList<>();
    private boolean removeOnDestroy;

    public StatisticsLevel getStatisticsLevel(int id, String title) {
        return new StatisticsLevel(id, title);
    }

    public void addStatistics(StatisticsLevel level) {
        if (level != null) {
            addedLevels.add(level);
            LastStats.add(this, level);
        }
    }

    /** Once set, the levels this screen added leave the trail when it is destroyed. */
    public void setEnableOnDestroyMethod() {
        removeOnDestroy = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (removeOnDestroy) {
            LastStats.remove(this, addedLevels);
        }
    }
}
