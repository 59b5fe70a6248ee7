package com.zalronix.app.bean.area

/**
 * A city, named without the "市" suffix.
 */
data class City(val name: String = "")
