/*
 * Edits an existing seek-buy post. initView fills in the title and price from the intent and keeps
 * infoid. The confirm button asks the presenter to submit with that id, and the presenter reads
 * the form through the three edit getters. On success an event is posted on the default EventBus,
 * and the success screen opens with the id, title and content before this screen closes.
 */
package com.zalronix.app.ui.activity

import android.content.Intent
import com.zalronix.app.R
import com.zalronix.app.bean.EditMessage
import com.zalronix.app.presenter.EditSeekBuyPresenter
import com.zalronix.app.view.EditSeekBuyView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_edit_seek_buy.*
import org.greenrobot.eventbus.EventBus

class EditSeekBuyActivity : BaseMVPActivity<EditSeekBuyView, EditSeekBuyPresenter>(),EditSeekBuyView {
    override fun initPresenter() = EditSeekBuyPresenter()

    override fun attachView() = this

    /**
     * Set in initView from the "infoid" extra; the confirm click asserts that it is non-null.
     */
    var infoid:String ?= null

    override fun editFaild() {

    }



    override fun editTitle(): String {
        // Input is trimmed, so a field holding only spaces yields an empty string.
        return  title_edit.text.toString().trim()
    }

    override fun editPrice(): String  = price_edit.text.toString().trim()

    override fun editContent() :String=detail_edit.text.toString().trim()

    override fun editSuccess() {
        EventBus.getDefault().post(EditMessage())
        // The title and content extras are read again from the fields, giving the same trimmed
        // text that was submitted.
        var intent = Intent(this, PostInventorySuccessActivity::class.java)
        intent.putExtra("status",true)
        intent.putExtra("id",infoid)
        intent.putExtra("title",editTitle())
        intent.putExtra("content",editContent())
        startActivity(intent)
        finish()
    }

    override fun initData() {
        setLightMode()
        tv_title.text="编辑我的求购"
    }

    override fun initView() {

        var title = intent.getStringExtra("title")
        var price = intent.getStringExtra("price")
        infoid = intent.getStringExtra("infoid")
        if(title!=null){
            title_edit.setText(title)
            // Puts the cursor at the end of the filled-in title.
            title_edit.setSelection(title.length)
        }
        if(price!=null){
            price_edit.setText(price)
        }
    }

    override fun initListener() {
        sure_btn.setOnClickListener { mPresenter.editSeekBuy(infoid!!) }
        btn_back.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_seek_buy
    }

}
