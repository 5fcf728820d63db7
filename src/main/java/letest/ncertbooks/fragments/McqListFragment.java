/*
 * Narrows TestListFragment to practice by overwriting the settings of each test before it is used.
 */
package letest.ncertbooks.fragments;

import com.mcq.bean.MCQMockHomeBean;

/**
 * The MCQ practice sets of a category (NcertMcqActivity): started untimed, with one mark a
 * question, no negative marking and the answers to see.
 */
public class McqListFragment extends TestListFragment {

    public static McqListFragment newInstance() {
        return new McqListFragment();
    }

    /**
     * Rewrites the server's timing and marking on the same bean and returns it; a time of 0 is
     * what makes the test untimed.
     */
    @Override
    protected MCQMockHomeBean getTest(MCQMockHomeBean test) {
        test.setTestTime(0);
        test.setQuestMarks(1d);
        test.setNegativeMarking(0d);
        test.setSeeAnswer(true);
        return test;
    }
}
