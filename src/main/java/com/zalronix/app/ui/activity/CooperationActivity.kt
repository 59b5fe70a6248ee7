/*
 * Shows one of two content pages, each fetched by a fixed id and switched between with two tabs,
 * and renders the returned HTML. initData picks the starting tab from the "isContact" intent
 * extra. Each tab click asks the presenter for its id and flips both tabs' selected state, and
 * setData fills the title and HTML body when the presenter replies.
 */
package com.zalronix.app.ui.activity

import android.os.Build
import android.text.Html
import android.widget.ImageButton
import android.widget.TextView
import com.zalronix.app.R
import com.zalronix.app.bean.CooperationBean
import com.zalronix.app.presenter.CooperationPresenter
import com.zalronix.app.ui.view.CooperationView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.setLightMode

class CooperationActivity : BaseMVPActivity<CooperationView, CooperationPresenter>(), CooperationView {
    /**
     * These ids are passed to the presenter's getData: cooId for the cooperation tab and contactId
     * for the contact tab.
     */
    private val cooId = "21"
    private val contactId = "1"

    override fun initPresenter() = CooperationPresenter()

    override fun attachView(): CooperationActivity {
        return this
    }

    override fun initView() {
        setLightMode()
    }

    override fun initData() {
        // A missing extra defaults to false, which opens the cooperation tab.
        var isContact = intent.getBooleanExtra("isContact",false)
        if(isContact){
            mPresenter!!.getData(contactId)
        }else {
            mPresenter!!.getData(cooId)
        }
        findViewById<TextView>(R.id.tv_cooperation).isSelected = !isContact
        findViewById<TextView>(R.id.tv_contact).isSelected = isContact
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            finish()
        }

        // The selection flips at once on click, before the data arrives, so the new tab shows as
        // selected while the previous content is still displayed.
        findViewById<TextView>(R.id.tv_cooperation).setOnClickListener {
            mPresenter!!.getData(cooId)
            findViewById<TextView>(R.id.tv_cooperation).isSelected = true
            findViewById<TextView>(R.id.tv_contact).isSelected = false
        }

        findViewById<TextView>(R.id.tv_contact).setOnClickListener {
            mPresenter!!.getData(contactId)
            findViewById<TextView>(R.id.tv_cooperation).isSelected = false
            findViewById<TextView>(R.id.tv_contact).isSelected = true
        }
    }

    override fun setData(cooperationBean: CooperationBean) {
        findViewById<TextView>(R.id.tv_title).text = cooperationBean.title

        // The flags overload of Html.fromHtml exists only from API 24 (N), so older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.tv_content).setText(Html.fromHtml(cooperationBean.content, Html.FROM_HTML_MODE_COMPACT))
        } else {
            findViewById<TextView>(R.id.tv_content).setText(Html.fromHtml(cooperationBean.content))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cooperation_layout
    }
}
