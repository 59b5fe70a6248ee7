/*
 * Hands out one eagerly created instance. getAreaList reads the whole asset file and parses it
 * with Gson again on every call, keeping nothing between calls.
 */
package com.zalronix.app.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalronix.app.bean.area.Area
import com.zalronix.commonlibrary.App

/**
 * 省市数据: the province-level divisions of China and their cities, read from assets/area.json.
 */
class AreaHelper private constructor() {
    companion object {
        private val instance = AreaHelper()

        fun getInstance() = instance
    }

    fun getAreaList(context: Context?): ArrayList<Area> {
        // A null context falls back to the application context.
        val json = (context ?: App.getAppContext()).assets.open("area.json").bufferedReader().use { it.readText() }
        return Gson().fromJson(json, object : TypeToken<ArrayList<Area>>() {}.type)
    }
}
