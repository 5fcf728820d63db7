// Stand-in for the maker's sign-in library: stored sign-in metadata (none, as no one is ever signed in).
package com.login.util;

public class LoginSharedPrefUtil {

    public static boolean isLibLoginMetadataVersion2() {
        return false;
    }
}
