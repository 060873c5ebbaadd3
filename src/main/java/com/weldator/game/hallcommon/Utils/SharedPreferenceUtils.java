package com.weldator.game.hallcommon.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldator.game.Game;

/**
 * String and boolean preferences, all kept in one preferences file of Game.gameContext.
 */
public class SharedPreferenceUtils {
    private static final String PREFERENCES_NAME = "hallcommon";

    private static SharedPreferences getPreferences() {
        return Game.gameContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void writeSharedPreference(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Answers "" for a key never written.
     */
    public static String readSharedPreference(String key) {
        return getPreferences().getString(key, "");
    }

    public static void writeBooleanSharedPreference(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Answers false for a key never written.
     */
    public static boolean readBooleanSharedPreference(String key) {
        return getPreferences().getBoolean(key, false);
    }
}
