/*
 * Holds category ids that need their own routing, and two lookups over lists held by
 * SolutionsListData and HomeListData.
 */
package letest.ncertbooks.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Category ids with their own routing.
 */
public class Constants {
    // The NCERT book sets, whose classes come from the server's category tree.
    public static final int ENGLISH_NCERT_BOOKS_2022_2023 = 387;
    public static final int HINDI_NCERT_BOOKS_2022_2023 = 388;
    public static final int URDU_NCERT_BOOKS_2022_2023 = 389;

    /**
     * Categories whose subjects screen may open again from inside itself.
     */
    public static List<Integer> getSubjects() {
        // Arrays.asList gives a fixed-size list, so adding to it throws.
        return Arrays.asList(SolutionsListData.RD_SHARMA);
    }

    /**
     * A category's classes are dynamic (from the server's tree) when the app holds no class list
     * for it.
     */
    public static boolean isDataDynamicClass(int catId) {
        // Only the keys of HomeListData's map decide this. An id missing there counts as dynamic.
        return !HomeListData.getHomeAllData().containsKey(catId);
    }
}
