package prefs

import android.content.SharedPreferences

/** Writes one string value into these preferences (see [PreferenceWriter]). */
fun SharedPreferences.writeString(key: String, value: String?) {
    PreferenceWriter.putString(this, key, value)
}
