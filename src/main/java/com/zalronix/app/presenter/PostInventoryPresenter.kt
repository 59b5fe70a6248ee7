/*
 * Drives a form that creates a new inventory posting or edits an existing one, between a
 * PostInventoryView and a PostInventoryModel. getModifyData loads an existing entry into the view.
 * postData checks the view's fields and builds multipart form parts. It then uploads the pictures
 * on a background executor and sends the form with the returned picture urls. A null nid means
 * create and a non-null nid means edit. initModel must run before either model call, because
 * mModel is lateinit.
 */
package com.zalronix.app.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zalronix.app.event.RefreshInventoryEvent
import com.zalronix.app.model.PostInventoryModel
import com.zalronix.app.ui.activity.ChoiceClassifyActivity
import com.zalronix.app.utils.AppLocalData
import com.zalronix.app.utils.UploadPicUtils
import com.zalronix.app.view.PostInventoryView
import com.zalronix.commonlibrary.base.BasePresenter
import com.zalronix.commonlibrary.utils.ThreadFactory
import com.zalronix.commonlibrary.utils.ToastUtils
import com.zalronix.commonlibrary.utils.stringOrDefault
import okhttp3.MultipartBody
import org.greenrobot.eventbus.EventBus

class PostInventoryPresenter(var context: Context) : BasePresenter<PostInventoryView>() {
    /**
     * Assigned only in initModel; calling getModifyData or postData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mModel: PostInventoryModel
    /**
     * The picker opens with request code 100 for city and 200 otherwise, so the caller's result
     * handling tells the two apart by code. context is cast to Activity here, so a non-Activity
     * context throws ClassCastException.
     */
    fun goToChoiceClassify(isCity: Boolean) {
        val intent = Intent(context, ChoiceClassifyActivity::class.java)
        var requestCode = 0
        if (isCity) {
            intent.putExtra("isCity", true)
            requestCode = 100
        } else {
            intent.putExtra("isCity", false)
            requestCode = 200
        }
        (context as Activity).startActivityForResult(intent, requestCode)
    }

    /**
     * Loading is hidden on both success and failure. A failure shows nothing else to the user.
     */
    fun getModifyData(nid: String) {
        mView?.showLoading()
        mModel.getIdentifyData(nid, { inventoryBean ->
            mView?.hideLoading()
            mView?.showSuccess(inventoryBean)
        }, {
            mView?.hideLoading()
        })
    }

    /**
     * Checks run in a fixed order, and the first empty field shows its toast and stops the post.
     * pid is read but never checked.
     */
    fun postData(nid: String?) {
        val title = mView?.title.stringOrDefault()
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请输入信息标题")
            return
        }

        val picList = mView?.picList
        if (picList == null || picList.size == 0) {
            ToastUtils.showToast("请添加商品展示")
            return
        }
        // price and number get "0" as their default and are never rejected.
        val price = mView?.price.stringOrDefault("0")
        val unit = mView?.unit
        if (TextUtils.isEmpty(unit)){
            ToastUtils.showToast("请输入库存单位")
            return
        }
        val number = mView?.number.stringOrDefault("0")
        val pid = mView?.pid
        val classify = mView?.classify
        if (TextUtils.isEmpty(classify)){
            ToastUtils.showToast("请选择库存类型")
            return
        }
        val address = mView?.address
        if (TextUtils.isEmpty(address)){
            ToastUtils.showToast("请选择详细地址")
            return
        }
        val content = mView?.content
        if (TextUtils.isEmpty(content)){
            ToastUtils.showToast("请输入详细信息")
            return
        }

        // The first part identifies the request: uuid when creating, infoid when editing. The
        // user's stored mobile and contacts are added last.
        val parts=ArrayList<MultipartBody.Part>()
        if (nid==null){
            parts.add(MultipartBody.Part.createFormData("uuid", AppLocalData.uuid))
        }else{
            parts.add(MultipartBody.Part.createFormData("infoid",nid))
        }
        parts.add(MultipartBody.Part.createFormData("title", title!!))
        parts.add(MultipartBody.Part.createFormData("diqu",address!!))
        parts.add(MultipartBody.Part.createFormData("mclassid", classify!!))
        parts.add(MultipartBody.Part.createFormData("pid",pid!!))
        parts.add(MultipartBody.Part.createFormData("price",price!!))
        parts.add(MultipartBody.Part.createFormData("kucun",number!!))
        parts.add(MultipartBody.Part.createFormData("kucun_danwei",unit!!))
        parts.add(MultipartBody.Part.createFormData("content",content!!))
        parts.add(MultipartBody.Part.createFormData("mobile",AppLocalData.userInfo.mobi))
        parts.add(MultipartBody.Part.createFormData("contacts",AppLocalData.userInfo.linkman))
        mView?.showLoading()
        // Pictures are uploaded first; the returned comma-separated urls are then sent with the form
        ThreadFactory.getInstance().executor.execute(object : Runnable {
            override fun run() {
                UploadPicUtils().upLoadPic(picList, {
                    // The first url becomes img and the whole string becomes imgs. For example,
                    // "a.jpg,b.jpg" gives img "a.jpg". With no comma, split[0] is the whole
                    // string.
                    val split = it.split(",")
                    parts.add(MultipartBody.Part.createFormData("img", split[0]))
                    parts.add(MultipartBody.Part.createFormData("imgs", it))
                    if (nid==null){
                        mModel.postInventoryData(parts,{
                            mView?.hideLoading()
                            mView?.showSuccess(it)
                        },{
                            mView?.hideLoading()
                            ToastUtils.showToast(it)
                        })
                    }else{
                        // An edit posts RefreshInventoryEvent so subscribers can reload. It passes
                        // nid to showSuccess rather than the response.
                        mModel.editInventoryData(parts,{
                            EventBus.getDefault().post(RefreshInventoryEvent())
                            mView?.hideLoading()
                            mView?.showSuccess(nid)
                        },{
                            mView?.hideLoading()
                            ToastUtils.showToast(it)
                        })
                    }
                }, {
                    // A failed picture upload means the form is never sent. The toast wording
                    // depends on whether this was a create or an edit.
                    mView?.hideLoading()
                    if (nid==null){
                        ToastUtils.showToast("发布失败")
                    }else{
                        ToastUtils.showToast("修改失败")
                    }
                })
            }
        })
    }

    /**
     * Must run before any method that uses mModel.
     */
    override fun initModel() {
        mModel = PostInventoryModel()
    }
}
