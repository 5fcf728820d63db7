package letest.ncertbooks.activity;

import letest.ncertbooks.ClassesActivity;

/**
 * The sections (category 997, sent as "cat_id") as ClassesActivity shows a category's classes.
 */
public class SectionClassActivity extends ClassesActivity {
}
