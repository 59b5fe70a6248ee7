package com.zalronix.app.utils.local

import com.zalronix.app.utils.UserManager

/**
 * The one local store, the same instance as UserManager.AppLocalData.
 */
val AppLocalData: AppLocalDataStore get() = UserManager.AppLocalData
