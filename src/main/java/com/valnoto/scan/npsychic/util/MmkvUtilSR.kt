package com.valnoto.scan.npsychic.util

import android.content.Context
import android.content.SharedPreferences

import com.valnoto.scan.npsychic.ScanApplicationCN

/**
 * Key-value store of the app, kept in the Application's SharedPreferences file "mmkv". Missing
 * keys read as null, false or 0.
 */
object MmkvUtilSR {

    private fun prefs(): SharedPreferences =
        ScanApplicationCN.instance.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    /**
     * Stores a String, Boolean, Int, Long or Float under key.
     */
    @JvmStatic
    fun set(key: String, value: Any) {
        val editor = prefs().edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
        }
        editor.apply()
    }

    @JvmStatic
    fun setLong(key: String, value: Long) = set(key, value)

    @JvmStatic
    fun getString(key: String): String? = prefs().getString(key, null)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)

    @JvmStatic
    fun getInt(key: String): Int = prefs().getInt(key, 0)
}
