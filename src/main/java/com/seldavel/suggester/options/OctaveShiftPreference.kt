/*
 * A list preference offering every OctaveShift.ALL value, shown as text from OctaveShiftFormatter
 * and stored as that value's integer in string form; loadValue reads the string back as an Int.
 */
package com.seldavel.suggester.options

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.ListPreference
import com.seldavel.music2.OctaveShift
import app.prefs.Settings
import notation2.OctaveShiftFormatter

class OctaveShiftPreference(context: Context, key: String) : ListPreference(context) {

    companion object {
        /**
         * Falls back to "0" when the key is unset; a stored string that is not an integer makes
         * toInt throw.
         */
        fun loadValue(prefs: SharedPreferences, key: String?): Int =
            prefs.getString(key, 0.toString())!!.toInt()
    }

    init {
        super.setKey(key)

        title = "Octave Shift"
        summary = "%s"
        entries = OctaveShift.ALL
            .map { OctaveShiftFormatter(Settings.InstanceHolder.getInstance()).formatOctaveShift(it.value, true) }
            .toTypedArray()
        entryValues = OctaveShift.ALL
            .map { it.value.toString() }
            .toTypedArray()
        setDefaultValue(0.toString())
    }
}
