/*
 * Registers the class lists of two solution books in the caller's map. Each book key maps to an
 * insertion-ordered map from class id to label, so the classes come back in the order they are
 * put.
 */
package letest.ncertbooks.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The classes of the solution books, added to the home class lists.
 */
public class SolutionsListData {
    public static final int RD_SHARMA = 3838;
    public static final int HC_VERMA = 6110;

    /**
     * Any lists the map already holds under these two book keys are replaced.
     */
    public static void getAllClassesData(HashMap<Integer, LinkedHashMap<Integer, String>> data) {
        LinkedHashMap<Integer, String> classes = new LinkedHashMap<>();
        classes.put(3839, "Class XII");
        classes.put(3840, "Class XI");
        classes.put(3841, "Class X");
        classes.put(3842, "Class IX");
        data.put(RD_SHARMA, classes);

        // A fresh map is needed here: reusing the first one would make both book keys share, and
        // overwrite, the same list.
        classes = new LinkedHashMap<>();
        classes.put(6111, "Part 1");
        classes.put(6112, "Part 2");
        data.put(HC_VERMA, classes);
    }
}
