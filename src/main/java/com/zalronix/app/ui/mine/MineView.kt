/*
 * Contract through which the presenter passes loaded user info to the screen.
 */
package com.zalronix.app.ui.mine

import com.zalronix.app.bean.InfoBean
import com.zalronix.commonlibrary.base.BaseView

interface MineView :BaseView{
    fun setPersonalInfo(infoBean: InfoBean)
}
