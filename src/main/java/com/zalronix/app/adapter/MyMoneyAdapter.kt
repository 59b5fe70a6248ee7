/*
 * Binds each money-detail record to one row of an account history list. convert turns the record's
 * seconds timestamp into milliseconds and picks a label, a signed amount and a colour from its
 * type code. It then sets the type, amount and time texts in one chained call.
 */
package com.zalronix.app.adapter

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.app.bean.MyMoneyBean
import com.zalronix.commonlibrary.utils.DateFormatter

class MyMoneyAdapter:BaseQuickAdapter<MyMoneyBean.MoneyDetailBean, BaseViewHolder>(R.layout.item_money_detail_layout, null) {
    override fun convert(helper: BaseViewHolder, item: MyMoneyBean.MoneyDetailBean) {
        // ctime holds seconds as a string, so appending "000" gives milliseconds, e.g.
        // "1500000000" becomes 1500000000000; a non-numeric ctime makes toLong throw.
        val time: Long = (item.ctime + "000").toLong()
        var detailStr = ""
        var priceStr = ""
        // Every branch below sets this view's colour because row holders are recycled and would
        // otherwise keep the colour of an earlier row.
        val tvDetail = helper.getView<TextView>(R.id.tv_detail)
        /**
         * 充值类型：zf；money充值金额；ctime充值时间
         * 1：微信充值   2：支付包充值  3：积分扣减   4：购买推荐
         */
        when(item.zf){
            // Types 1 and 2 add money, shown with a plus sign and the red colour; types 3 and 4
            // take money away, shown with a minus sign and the other colour.
            1 ->{
                detailStr = "微信充值"
                priceStr = "+ " + item.money
                tvDetail.setTextColor(ContextCompat.getColor(mContext, R.color.redColor_ff5211))
            }
            2->{
                detailStr = "支付包充值"
                priceStr = "+ " + item.money
                tvDetail.setTextColor(ContextCompat.getColor(mContext, R.color.redColor_ff5211))
            }
            3->{
                detailStr = "积分扣减"
                priceStr = "- " + item.money
                tvDetail.setTextColor(ContextCompat.getColor(mContext, R.color.blackColor_8492af))
            }
            4->{
                detailStr = "购买推荐"
                priceStr = "- " + item.money
                tvDetail.setTextColor(ContextCompat.getColor(mContext, R.color.blackColor_8492af))
            }
            else->{
                //其他类型：说明和金额留空
                tvDetail.setTextColor(ContextCompat.getColor(mContext, R.color.blackColor_8492af))
            }
        }
        helper.setText(R.id.tv_type,detailStr)
                .setText(R.id.tv_detail,priceStr)
                .setText(R.id.tv_time,DateFormatter.format("yyyy-MM-dd HH:mm:ss",time))
    }
}
