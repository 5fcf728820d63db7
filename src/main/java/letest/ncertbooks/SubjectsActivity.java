package letest.ncertbooks;

/**
 * The solution books (RD Sharma 3838, HC Verma 6110): the subjects of "classid" as
 * NewSubjectsActivity shows them; with "isSubjectAgainOpen" a subject opens this screen again
 * for its own subjects (see SubjectListFragment).
 */
public class SubjectsActivity extends NewSubjectsActivity {
}
