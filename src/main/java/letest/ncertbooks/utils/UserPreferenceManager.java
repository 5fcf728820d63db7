/*
 * Saves and reads the user's category selection in a private preferences file. The selection is
 * stored as JSON under one key, so whether a saved value exists also tells whether the user has
 * chosen yet. The class list is stored separately through ListMaintainer. Reads and writes always
 * go through a fresh lookup of the same preferences file.
 */
package letest.ncertbooks.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.helper.util.GsonParser;
import com.helper.util.ListMaintainer;

import java.util.List;

import letest.ncertbooks.model.ClassModel;
import letest.ncertbooks.model.UserPreferencesEntity;

/**
 * The categories the user chose, kept on this device: the selection as JSON, and the list it was
 * chosen from under the "UserPreference" list the profile reads.
 */
public class UserPreferenceManager {

    private static final String PREFS = "user_preference";
    private static final String KEY_SELECTION = "selection";
    private static final String KEY_CLASS_LIST = "UserPreference";

    /**
     * Android returns the same preferences instance for the same name, so repeated lookups share
     * one in-memory copy.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The saved selection as JSON; empty when nothing is saved yet.
     */
    public static String getUserPreference(Context context) {
        return prefs(context).getString(KEY_SELECTION, "");
    }

    public static boolean isPreferenceSaved(Context context) {
        return !TextUtils.isEmpty(getUserPreference(context));
    }

    public static void saveSelectionList(Context context, List<UserPreferencesEntity> selection) {
        // The anonymous TypeToken subclass keeps the element type that generics erase. apply
        // writes to disk in the background, but later reads in this process see the new value at
        // once.
        prefs(context).edit().putString(KEY_SELECTION, GsonParser.toJson(selection, new TypeToken<List<UserPreferencesEntity>>() {
        })).apply();
    }

    /**
     * Null when nothing is saved.
     */
    public static List<UserPreferencesEntity> getSelectionList(Context context) {
        // Gson needs the full generic type, here List of UserPreferencesEntity, to build entity
        // objects rather than plain maps. Nothing saved yields null, not an empty list.
        return isPreferenceSaved(context) ? new Gson().fromJson(getUserPreference(context), new TypeToken<List<UserPreferencesEntity>>() {
        }.getType()) : null;
    }

    public static void saveClassList(Context context, List<ClassModel> classList) {
        // Stored under the "UserPreference" key, separate from the selection JSON.
        ListMaintainer.saveList(context, KEY_CLASS_LIST, classList);
    }
}
