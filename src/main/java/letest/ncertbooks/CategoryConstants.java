/*
 * Fixed per-category data for the MCQ section, read by shared index. Index 3, for example, is
 * "Mock Test" with id 4742, SUB_CATS false and SEE_ANSWERS true. Every array has eleven entries.
 * Adding or removing a category means changing every array at the same index, or the entries fall
 * out of step.
 */
package letest.ncertbooks;

import telangana.board.textbooks.R;

/**
 * The MCQ categories of the "Books & Solutions" section, as parallel arrays: entry i of each
 * array belongs to the same category.
 */
public class CategoryConstants {
    public static final String[] TITLES = {"General Knowledge", "Mathematics", "Science", "Mock Test",
            "Physics", "Chemistry", "Biology", "Mock Test 2", "English", "Social Science", "Computer"};
    public static final int[] IDS = {0, 4549, 4542, 4742, 4615, 4668, 4556, 4747, 4951, 7315, 15798};
    public static final int[] IMAGE_RES_IDS = {R.drawable.mcq_test, R.drawable.mcq_test, R.drawable.mcq_test,
            R.drawable.mcq_test, R.drawable.mcq_test, R.drawable.mcq_test, R.drawable.mcq_test, R.drawable.mcq_test,
            R.drawable.mcq_test, R.drawable.mcq_test, R.drawable.mcq_test};
    /**
     * False only for the two mock test entries, at indexes 3 and 7.
     */
    public static final boolean[] SUB_CATS = {true, true, true, false, true, true, true, false, true, true, true};
    public static final boolean[] SEE_ANSWERS = {true, true, true, true, true, true, true, true, true, true, true};
    /**
     * Every category uses the same default host.
     */
    public static final String[] HOSTS = {McqApplication.DEFAULT_HOST, McqApplication.DEFAULT_HOST,
            McqApplication.DEFAULT_HOST, McqApplication.DEFAULT_HOST, McqApplication.DEFAULT_HOST,
            McqApplication.DEFAULT_HOST, McqApplication.DEFAULT_HOST, McqApplication.DEFAULT_HOST,
            McqApplication.DEFAULT_HOST, McqApplication.DEFAULT_HOST, McqApplication.DEFAULT_HOST};
}
