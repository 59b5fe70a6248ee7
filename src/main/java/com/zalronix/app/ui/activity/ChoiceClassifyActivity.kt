/*
 * Lets the user pick either a region (area, then city) or a two-level category from two
 * side-by-side lists, and returns the pick to the calling activity as a result. The boolean extra
 * read in initView decides which source fills the lists in initData. Region data is loaded locally
 * at once, while category data is requested from the presenter and arrives later through
 * setClassifyData. In both modes the first list shows parent items and the second shows the
 * children of the chosen parent. Tapping a child builds the result intent and closes the screen.
 */
package com.zalronix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.zalronix.app.R
import com.zalronix.app.adapter.ChoiceClassifyOneAdapter
import com.zalronix.app.adapter.ChoiceClassifyTwoAdapter
import com.zalronix.app.bean.ClassifyBean
import com.zalronix.app.bean.ClassifyBean.CategoryItem
import com.zalronix.app.bean.area.Area
import com.zalronix.app.bean.area.City
import com.zalronix.app.presenter.ChoiceClassifyPresenter
import com.zalronix.app.utils.AreaHelper
import com.zalronix.app.view.ChoiceClassifyView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_choice_classify_layout.*

class ChoiceClassifyActivity : BaseMVPActivity<ChoiceClassifyView, ChoiceClassifyPresenter>(), ChoiceClassifyView {

    override fun initPresenter(): ChoiceClassifyPresenter {
        return ChoiceClassifyPresenter()
    }

    override fun attachView(): ChoiceClassifyActivity {
        return this@ChoiceClassifyActivity
    }

    override fun getLayoutId() = R.layout.activity_choice_classify_layout

    /** 是否展示地区列表 */
    private var isCity: Boolean = true
    /** 第一列的adapter */
    private val mClassifyOneAdapter by lazy {
        ChoiceClassifyOneAdapter()
    }
    /** 第二列的adapter */
    private val mClassifyTwoAdapter by lazy {
        ChoiceClassifyTwoAdapter()
    }

    override fun initView() {
        setLightMode()
        //获取是分类还是地址
        isCity = intent.getBooleanExtra("isCity", true)
        rv_classify_1.layoutManager = LinearLayoutManager(this)
        rv_classify_1.adapter = mClassifyOneAdapter
        rv_classify_2.layoutManager = LinearLayoutManager(this)
        rv_classify_2.adapter = mClassifyTwoAdapter
    }

    override fun initData() {
        // The extra defaults to true, so a caller that passes nothing gets the region picker.
        if (isCity) {
            tv_title.text = "请选择地区"
            val areaList = AreaHelper.getInstance().getAreaList(this)
            mClassifyOneAdapter.setNewData(areaList)
            // The second column starts with the children of the first entry; an empty area list
            // leaves it unfilled.
            if (areaList.size > 0) {
                mClassifyTwoAdapter.setNewData(areaList[0].cities)
            }
        } else {
            tv_title.text = "请选择分类"
            mPresenter.getClassifyData()
        }
    }

    // Presenter callback for category mode, which fills both columns the same way as the region
    // branch of initData.
    override fun setClassifyData(datalist: ArrayList<ClassifyBean>) {
        mClassifyOneAdapter.setNewData(datalist)
        if (datalist.size > 0) {
            mClassifyTwoAdapter.setNewData(datalist[0].son)
        }
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        mClassifyOneAdapter.setOnItemClickListener { adapter, _, position ->
            mClassifyOneAdapter.setChoicePosition(position)
            // The item's type picks the child list to show: cities for an Area, son for a
            // ClassifyBean; any other type leaves the second column unchanged.
            val cb = adapter.data[position]
            when (cb) {
                is Area -> mClassifyTwoAdapter.setNewData(cb.cities)
                is ClassifyBean -> mClassifyTwoAdapter.setNewData(cb.son)
            }
        }
        // The parent is read back from the first adapter's stored choice position, which the
        // first-column click listener keeps updated.
        mClassifyTwoAdapter.setOnItemClickListener { adapter, _, position ->
            val oneItem = mClassifyOneAdapter.data[mClassifyOneAdapter.getChoicePosition()]
            val twoItem = adapter.data[position]
            val intent = Intent()
            // In region mode the "city" extra is "<area name>-<city name>市", so area "A" with city
            // "B" gives "A-B市".
            when (twoItem) {
                is City -> intent.putExtra("city", "${(oneItem as Area).name}-${twoItem.name}市")
                is CategoryItem -> {
                    intent.putExtra("classify", twoItem.name)
                    intent.putExtra("pid", twoItem.parent)
                    intent.putExtra("id", twoItem.id)
                }
            }
            // If the child matches neither type, the intent carries no extras but is still
            // returned with RESULT_OK.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
