package com.zalronix.app.utils

import com.zalronix.app.utils.local.AppLocalDataStore

/**
 * The one local store, the same instance as UserManager.AppLocalData.
 */
val AppLocalData: AppLocalDataStore get() = UserManager.AppLocalData
