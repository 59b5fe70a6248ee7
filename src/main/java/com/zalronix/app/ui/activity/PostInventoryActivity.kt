/*
 * Serves both new and edited stock posts from one form. With a nid extra, initData retitles the
 * screen and asks the presenter for the stored post; it comes back through
 * showSuccess(EditGoodsBean) and prefills the fields and pictures. The release button hands nid to
 * the presenter's postData, which reads the form through the PostInventoryView getters; each
 * getter reads the widget text at that moment. The pickers answer through onActivityResult, which
 * keeps the picked ids in mPid and mClassify. A saved post is posted to EventBus as a CommonEvent
 * before the success screen replaces this one.
 */
package com.zalronix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import com.zalronix.app.R
import com.zalronix.app.adapter.PicAdapter
import com.zalronix.app.bean.EditGoodsBean
import com.zalronix.app.event.CommonEvent
import com.zalronix.app.presenter.PostInventoryPresenter
import com.zalronix.app.ui.view.PriceTextWatcher
import com.zalronix.app.view.PostInventoryView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.ImageSelectorUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_post_inventory_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * 发布库存; with the "nid" extra the post nid is loaded and edited instead.
 */
class PostInventoryActivity : BaseMVPActivity<PostInventoryView, PostInventoryPresenter>(),
        PostInventoryView, PicAdapter.OnItemClickListener {

    /**
     * Null for a new post; postData receives it unchanged.
     */
    private var nid: String? = null
    // the picked sub-category id (sent as mclassid) and its main-category id
    private var mClassify = ""
    private var mPid = ""

    /**
     * Its paths back picList. Stored pictures go in as full addresses and newly picked ones as
     * local file paths.
     */
    val mAdapter by lazy {
        PicAdapter(this)
    }

    override fun initPresenter(): PostInventoryPresenter = PostInventoryPresenter(this)

    override fun attachView(): PostInventoryActivity = this

    override fun getLayoutId(): Int = R.layout.activity_post_inventory_layout

    override fun initView() {
        setLightMode()
        rv_select_imgs.layoutManager = GridLayoutManager(this, 3)
        rv_select_imgs.adapter = mAdapter
    }

    override fun initData() {
        nid = intent.getStringExtra("nid")
        nid?.let {
            tv_title.text = "编辑库存"
            mPresenter.getModifyData(it)
        }
    }

    override fun initListener() {
        mAdapter.setListener(this)
        btn_back.setOnClickListener { finish() }
        release_btn.setOnClickListener { mPresenter.postData(nid) }
        ll_classify.setOnClickListener { mPresenter.goToChoiceClassify(false) }
        ll_address.setOnClickListener { mPresenter.goToChoiceClassify(true) }
        price_edit.addTextChangedListener(PriceTextWatcher(price_edit))
    }

    /**
     * Each getter is read fresh on every access, so postData sees the text as it stands when the
     * button is pressed. All are trimmed except the address.
     */
    override val title: String get() = title_edit.text.trim().toString()

    override val picList: ArrayList<String> get() = mAdapter.paths

    override val price: String get() = price_edit.text.trim().toString()

    override val unit: String get() = unit_edit.text.trim().toString()

    override val number: String get() = number_edit.text.trim().toString()

    override val pid: String get() = mPid

    override val classify: String get() = mClassify

    override val address: String get() = tv_address.text.toString()

    override val content: String get() = detail_edit.text.trim().toString()

    override fun showSuccess(editGoodsBean: EditGoodsBean) {
        with(editGoodsBean) {
            title_edit.setText(title)
            price_edit.setText(price)
            unit_edit.setText(kucun_danwei)
            number_edit.setText(kucun)
            // A null mclassid or pid is kept as an empty string, the same value a new post starts
            // with.
            mClassify = mclassid ?: ""
            mPid = pid ?: ""
            tv_classify.text = classname
            tv_address.text = diqu
            detail_edit.setText(content)
            // The stored pictures are shown by their address; UploadPicUtils sends them on by name.
            val pictures = if (imgs.isNullOrEmpty()) img else imgs
            if (!pictures.isNullOrEmpty()) {
                // The true flag marks these as stored pictures, unlike the false used for freshly
                // picked files. For example, "a.jpg,b.jpg" becomes two addresses under the uploads
                // path.
                mAdapter.addPictures(pictures.split(",").map { "http://www.goods-server.example/App/Tpl/Home/Uploads/$it" }, true)
            }
        }
    }

    override fun showSuccess(id: String) {
        EventBus.getDefault().post(CommonEvent())
        // title and content are read from the form before finish runs, and status is always false
        // from this screen.
        startActivity(Intent(this, PostInventorySuccessActivity::class.java).putExtra("status", false)
                .putExtra("id", id)
                .putExtra("title", title)
                .putExtra("content", content))
        finish()
    }

    override fun onItemClick(paths: ArrayList<String>?, position: Int, iv_forwarding_pic: ImageView?) {

    }

    /**
     * With 4 pictures already chosen, the selector allows 5 more.
     */
    override fun onAddClick(currentSize: Int) {
        // At most 9 pictures in all, so the selector is only allowed the slots still free.
        ImageSelectorUtils.selectPic(this, 9 - currentSize, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than OK, such as a cancelled picker, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // result of the picture selector
                PictureConfig.CHOOSE_REQUEST -> {
                    val images = PictureSelector.obtainMultipleResult(data)
                    val pathList: ArrayList<String> = ArrayList()
                    for (media in images) {
                        // A compressed copy is used in place of the original file when one exists.
                        if (media.isCompressed) {
                            pathList.add(media.compressPath)
                        } else {
                            pathList.add(media.path)
                        }
                    }
                    mAdapter.addPictures(pathList, false)
                }
                // the region picker: "Province-City市"
                100 -> tv_address.text = data?.getStringExtra("city")
                // the category picker: the sub-category's name, its parent id and its own id
                200 -> {
                    tv_classify.text = data?.getStringExtra("classify")
                    // A missing extra resets the id to an empty string instead of keeping the old
                    // one.
                    mPid = data?.getStringExtra("pid") ?: ""
                    mClassify = data?.getStringExtra("id") ?: ""
                }
            }
        }
    }
}
