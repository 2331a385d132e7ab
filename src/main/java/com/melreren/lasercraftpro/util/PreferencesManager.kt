/*
 * Exposes login state, user id and onboarding flags as typed properties over one private
 * SharedPreferences file. Each setter commits on its own with apply(), so the in-memory value
 * changes at once and the disk write follows later.
 */
package com.melreren.lasercraftpro.util

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "lasercraft_prefs",
        Context.MODE_PRIVATE
    )

    /**
     * Setting null removes the key, so later reads return null.
     */
    var userId: String?
        get() = prefs.getString("user_id", null)
        set(value) = prefs.edit().putString("user_id", value).apply()

    var isLoggedIn: Boolean
        get() = prefs.getBoolean("is_logged_in", false)
        set(value) = prefs.edit().putBoolean("is_logged_in", value).apply()

    var onboardingCompleted: Boolean
        get() = prefs.getBoolean("onboarding_completed", false)
        set(value) = prefs.edit().putBoolean("onboarding_completed", value).apply()

    var skipTutorial: Boolean
        get() = prefs.getBoolean("skip_tutorial", false)
        set(value) = prefs.edit().putBoolean("skip_tutorial", value).apply()


    /**
     * Afterwards every property reads its default, which is null or false.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

}
