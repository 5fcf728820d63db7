// Stand-in for the maker's helper library: kinds of stored data.
package com.helper.util;

public class BaseDatabaseHelper {

    public enum DataType {
        CATEGORY
    }
}
