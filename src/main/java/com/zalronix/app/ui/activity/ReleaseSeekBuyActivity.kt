/*
 * Screen for composing a purchase request with a title, price, details and up to nine pictures
 * shown in a reorderable three-column grid. The presenter pulls the field values and picture paths
 * through the view getters when the release button is tapped, and on success calls releaseSuccess,
 * which broadcasts a CommonEvent and opens the success screen. Tapping the grid's add cell opens
 * the picture selector for the remaining slots, and onActivityResult hands the chosen paths to the
 * adapter. Dragging a picture calls onMove, which reorders mAdapter.paths in step with the grid.
 */
package com.zalronix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import com.zalronix.app.R
import com.zalronix.app.adapter.PicAdapter
import com.zalronix.app.event.CommonEvent
import com.zalronix.app.presenter.ReleaseSeekBuyPresenter
import com.zalronix.app.ui.view.PriceTextWatcher
import com.zalronix.app.view.ReleaseSeekBuyView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.ForWardingItemCallBack
import com.zalronix.commonlibrary.utils.ForWardingItemHelper
import com.zalronix.commonlibrary.utils.ForWardingItemTouchListener
import com.zalronix.commonlibrary.utils.ImageSelectorUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_release_seek_buy.*
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class ReleaseSeekBuyActivity : BaseMVPActivity<ReleaseSeekBuyView, ReleaseSeekBuyPresenter>(),
        ReleaseSeekBuyView, ForWardingItemTouchListener, PicAdapter.OnItemClickListener {

    /**
     * Built lazily on first access in initView; its click listener is attached later in
     * initListener.
     */
    val mAdapter by lazy {
        PicAdapter(this)
    }

    override fun initPresenter(): ReleaseSeekBuyPresenter = ReleaseSeekBuyPresenter()

    override fun attachView(): ReleaseSeekBuyActivity = this

    override fun initView() {
        setLightMode()
        val mCallBack = ForWardingItemCallBack()
        val mItemHelper = ForWardingItemHelper(mCallBack)
        // Drag reordering is on and swipe is off, so onSwiped is left empty.
        mItemHelper.setDragEnable(true);
        mItemHelper.setSwipeEnable(false);
        mCallBack.setForWardingItemTouchListener(this)
        rv_select_imgs.layoutManager = GridLayoutManager(this, 3)
        rv_select_imgs.adapter = mAdapter
        mItemHelper.attachToRecyclerView(rv_select_imgs)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_seek_buy
    }

    override fun initData() {
        tv_title.text = "发布求购"
        release_btn.text = "发布"
    }

    override fun initListener() {
        mAdapter.setListener(this)
        release_btn.setOnClickListener {
            mPresenter.releaseSeekBuy()
        }
        btn_back.setOnClickListener {
            finish()
        }
        price_edit.addTextChangedListener(PriceTextWatcher(price_edit))
    }

    override fun titleText(): String = title_edit.text.trim().toString()

    override fun priceText(): String = price_edit.text.trim().toString()

    override fun contentText(): String = detail_edit.text.trim().toString()

    /**
     * Hands back the adapter's own list, so the paths come in the order the user dragged them
     * into.
     */
    override fun getImagePath(): ArrayList<String> = mAdapter.paths

    override fun releaseSuccess(id:String) {
        EventBus.getDefault().post(CommonEvent())
        // The success screen receives status true, the id from the presenter, and the title and
        // content read again from the fields just before this screen finishes.
        startActivity(Intent(this@ReleaseSeekBuyActivity,PostInventorySuccessActivity::class.java).putExtra("status",true)
                .putExtra("id",id)
                .putExtra("title",titleText())
                .putExtra("content",contentText()))
        finish()
    }

    override fun onMove(currentPosition: Int, targetPosition: Int): Boolean {
        // the last cell is never a drop target
        if (targetPosition == (mAdapter.itemCount - 1)) return true
        // Swaps neighbour by neighbour so every item in between shifts one place: moving 0 to 2
        // swaps (0,1) then (1,2); moving 2 to 0 swaps (2,1) then (1,0).
        if (currentPosition < targetPosition) {
            (currentPosition..(targetPosition - 1)).forEach {
                Collections.swap(mAdapter.paths, it, it + 1)
            }
        } else {
            (currentPosition downTo (targetPosition + 1)).forEach {
                Collections.swap(mAdapter.paths, it, it - 1)
            }
        }
        // Runs after the list is reordered so the grid animates to match the data.
        mAdapter.notifyItemMoved(currentPosition, targetPosition)
        return true
    }

    override fun onItemClick(paths: ArrayList<String>?, position: Int, iv_forwarding_pic: ImageView?) {

    }

    override fun onAddClick(currentSize: Int) {
        // Requests only the slots left of nine; with 4 pictures already added, at most 5 more can
        // be picked.
        ImageSelectorUtils.selectPic(this, 9-currentSize, true)

    }

    override fun onSwiped(currentPosition: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed selections are ignored, and only the picture selector's request code
        // is handled.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // result of the picture selector
                PictureConfig.CHOOSE_REQUEST -> {
                    val images = PictureSelector.obtainMultipleResult(data)
                    val pathList: ArrayList<String> = ArrayList()
                    for (media in images) {
                        // Each picked item contributes one path, the compressed file when
                        // compression ran and the original path otherwise.
                        if (media.isCompressed) {
                            pathList.add(media.compressPath)
                        } else {
                            pathList.add(media.path)
                        }
                    }
                    mAdapter.addPictures(pathList, false)
                }
            }
        }
    }
}
