package com.zalronix.app.bean.area

/**
 * A province-level division and its cities (assets/area.json).
 */
data class Area(
    val id: String = "",
    val name: String = "",
    val cities: ArrayList<City> = arrayListOf()
)
