/*
 * Adds nothing but a factory method; listing and starting the tests is left to TestListFragment.
 */
package letest.ncertbooks.fragments;

/**
 * The exam papers of a category (NcertMcqActivity): started with the time and marking the server
 * gives them.
 */
public class ExamListFragment extends TestListFragment {

    public static ExamListFragment newInstance() {
        return new ExamListFragment();
    }
}
