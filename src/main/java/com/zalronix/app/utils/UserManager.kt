package com.zalronix.app.utils

import com.zalronix.app.bean.InfoBean
import com.zalronix.app.utils.local.AppLocalDataStore

/**
 * 用户管理: the logged-in user's uuid, which is also the token and the user id, and the profile.
 */
object UserManager {
    val AppLocalData: AppLocalDataStore = AppLocalDataStore.getInstance()

    /**
     * Empty string when no login has been stored.
     */
    val token: String get() = AppLocalData.uuid

    /**
     * Stores the uuid of a login and marks the user logged in.
     */
    fun saveUuid(uuid: String) {
        AppLocalData.uuid = uuid
        // The uuid is written first, then the status that marks the user as logged in.
        AppLocalData.loginStatus = "1"
    }

    fun getUserInfo(): InfoBean = AppLocalData.userInfo
}
