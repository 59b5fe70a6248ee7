/*
 * Holds constant strings used as cache key names.
 */
package com.zalronix.dataservicelibrary.retrofit

/**
 * @Description: 缓存映射key
 */
object CacheKey {
    const val PERSONAL_INFO_BEAN: String = "PERSONAL_INFO_BEAN"
    const val SEEK_BUY_BEAN: String = "SEEK_BUY_BEAN"
    const val HOME_DATA_BEAN: String = "HOME_DATA_BEAN"
    const val CLASSIFY_DATA_LIST: String = "CLASSIFY_DATA_LIST"
    const val SEARCH_DATA_LIST: String = "SEARCH_DATA_LIST"
    const val RELEASE_SEEK_BUY: String = "RELEASE_SEEK_BUY"
    /**
     * The value differs from the identifier, so "MY_INVENTORY_DATA" is the actual key string.
     */
    const val INVENTORY_DATA: String = "MY_INVENTORY_DATA"
    const val CONTACT_INFO_DATA: String = "CONTACT_INFO_DATA"
}
