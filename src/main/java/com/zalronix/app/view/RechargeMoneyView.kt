/*
 * Adds no members to BaseView, so implementers only meet BaseView's contract.
 */
package com.zalronix.app.view

import com.zalronix.commonlibrary.base.BaseView

interface RechargeMoneyView:BaseView {
}
