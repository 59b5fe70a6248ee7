/*
 * Empty extension of BaseView that carries only the inherited members.
 */
package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

interface TopRecommendView:BaseView {
}
