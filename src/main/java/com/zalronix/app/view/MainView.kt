/*
 * Declares nothing of its own, so only BaseView's members apply here.
 */
package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

interface MainView:BaseView {

}
