/*
 * Groups app-wide string constants: the app identifier, API base URL, the SharedPreferences file
 * name with its keys, and web page URLs.
 */
package com.melreren.lasercraftpro.util

object Constants {
    const val APP_ID = "YOUR_APP_ID"

    // API
    const val BASE_URL = "https://api.appbackend.example/"
    
    // SharedPreferences related
    const val PREFS_NAME = "lasercraft_prefs"
    /**
     * Keys for entries stored in the PREFS_NAME preferences file.
     */
    const val KEY_USER_ID = "user_id"
    const val KEY_SKIP_TUTORIAL = "skip_tutorial"
    const val KEY_ONBOARDING_COMPLETED = "onboarding_completed"
    const val KEY_IS_LOGGED_IN = "is_logged_in"
    
    // App URLs
    const val MARKETING_URL = "https://app.appbackend.example/appurls/marketing?app_id=YOUR_APP_ID"
    /**
     * These two and the marketing URL carry the app id as literal query text, so changing APP_ID
     * leaves them unchanged.
     */
    const val SUPPORT_URL = "https://app.appbackend.example/appurls/support?app_id=YOUR_APP_ID"
    const val PRIVACY_URL = "https://app.appbackend.example/appurls/privacy?app_id=YOUR_APP_ID"
}
