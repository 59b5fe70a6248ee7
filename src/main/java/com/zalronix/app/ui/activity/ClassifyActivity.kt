/*
 * Shows a two-level category picker. initData asks the presenter for the categories, and
 * setClassifyData receives them: every first-level entry goes to the left list, and the first
 * entry's children go to the right list. Tapping a left item swaps in that item's children.
 * Tapping a right item opens SearchActivity with the parent and child ids, then closes this
 * screen.
 */
package com.zalronix.app.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.zalronix.app.R
import com.zalronix.app.adapter.ChoiceClassifyOneAdapter
import com.zalronix.app.adapter.ChoiceClassifyTwoAdapter
import com.zalronix.app.bean.ClassifyBean
import com.zalronix.app.presenter.ChoiceClassifyPresenter
import com.zalronix.app.view.ChoiceClassifyView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.setLightMode
import kotlinx.android.synthetic.main.activity_choice_classify_layout.*

class ClassifyActivity : BaseMVPActivity<ChoiceClassifyView, ChoiceClassifyPresenter>(), ChoiceClassifyView {


    override fun initPresenter(): ChoiceClassifyPresenter = ChoiceClassifyPresenter()
    override fun attachView(): ClassifyActivity = this


    override fun getLayoutId(): Int = R.layout.activity_choice_classify_layout


    override fun initView() {
        setLightMode();

        rv_classify_1.layoutManager = LinearLayoutManager(this)
        rv_classify_1.adapter = mClassifyOneAdapter


        rv_classify_2.layoutManager = LinearLayoutManager(this)
        rv_classify_2.adapter = mClassifyTwoAdapter
    }

    override fun initData() {
        tv_title.text = "请选择类型"
        // The result comes back asynchronously through setClassifyData.
        mPresenter.getClassifyData()
    }

    override fun setClassifyData(datalist: ArrayList<ClassifyBean>) {
        mClassifyOneAdapter.setNewData(datalist)
        // With an empty list, the left adapter is cleared and the right adapter keeps whatever it
        // had.
        if (datalist.size > 0) {
            var twoData = datalist[0].son;
            // Prepend the "all" entry (id "-1") unless the list already starts with it
            if (twoData.size > 0 && twoData[0].id != "-1") {
                // The parent is set only when mBean is inserted here, so a list that already
                // starts with "-1" keeps whichever parent was set last.
                mBean.parent = datalist[0].id
                twoData.add(0, mBean)
            }
            mClassifyTwoAdapter.setNewData(twoData)
        }
    }

    override fun initListener() {

        btn_back.setOnClickListener({ finish() })

        // Insertion changes the tapped bean's own son list, so mBean goes in once per entry and
        // later taps see "-1" at index 0. A category with no children stays empty.
        mClassifyOneAdapter?.setOnItemClickListener { adapter, view, position ->

            mClassifyOneAdapter.setChoicePosition(position)
            var classifyBean = adapter.data[position] as ClassifyBean

            var twoData = classifyBean.son;
            if (twoData.size > 0 && twoData[0].id != "-1") {
                twoData.add(0, mBean)
            }
            // Runs on every tap, unlike setClassifyData, so the "all" row always carries the
            // first-level id now shown.
            mBean.parent = classifyBean.id
            mClassifyTwoAdapter.setNewData(twoData)
        }

        mClassifyTwoAdapter?.setOnItemClickListener { adapter, view, position ->

            var classifySon = adapter.data[position] as ClassifyBean.CategoryItem
            startActivity(Intent(this, SearchActivity::class.java).apply {
                // Picking "all" sends that first-level id with classify_id "-1".
                putExtra("searchId", classifySon.parent)
                putExtra("classify_id", classifySon.id)
            })
            finish()
        }


    }

    // Created on first access in initView, before the listeners attach.
    private val mClassifyOneAdapter: ChoiceClassifyOneAdapter by lazy {
        ChoiceClassifyOneAdapter()
    }

    private val mClassifyTwoAdapter: ChoiceClassifyTwoAdapter by lazy {
        ChoiceClassifyTwoAdapter()
    }

    // One shared "all" entry with id "-1". The same object is inserted into every second-level
    // list, and its parent is set to the first-level id whose list is shown, each time it is
    // shown.
    private val mBean: ClassifyBean.CategoryItem by lazy {
        ClassifyBean.CategoryItem("-1", "", "", "", "", "", "全部", "")
    }
}
