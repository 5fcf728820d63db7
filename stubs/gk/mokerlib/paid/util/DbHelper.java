// Stand-in for the maker's quiz database helper: its column names.
package gk.mokerlib.paid.util;

public class DbHelper {
    public static final String COLUMN_SUB_CAT_ID = "sub_cat_id";
}
