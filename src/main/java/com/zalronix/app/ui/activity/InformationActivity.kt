/*
 * Shows the signed-in user's profile and switches it between a read-only mode and an edit mode.
 * initData fills the fields from UserManager and locks them. The first tap on the right-hand
 * button unlocks them, and later taps ask the presenter to post data, which it reads back through
 * the getter overrides. A picked avatar path is kept in mImgPath, and a picked city is written
 * into tv_address, both in onActivityResult. When the presenter reports success through doSuccess,
 * a CommonEvent is posted on the default EventBus and the screen closes.
 */
package com.zalronix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalronix.app.R
import com.zalronix.app.event.CommonEvent
import com.zalronix.app.presenter.InformationPresenter
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.InformationView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.EditTextUtils
import com.zalronix.commonlibrary.utils.ImageSelectorUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.setVisible
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_information_layout.*

import org.greenrobot.eventbus.EventBus

/**
 * @Description 个人信息界面
 */
class InformationActivity : BaseMVPActivity<InformationView, InformationPresenter>(), InformationView {
    /**
     * Local path of the avatar picked on this screen. It stays empty until the picture selector
     * returns, so getHeadImg gives an empty string when no new avatar was chosen.
     */
    private var mImgPath: String = ""

    override fun initPresenter(): InformationPresenter = InformationPresenter(this)
    override fun attachView(): InformationActivity = this


    override fun initView() {
        setLightMode()
        tv_title.text = "个人资料"
    }

    override fun initData() {
        setViewStatus(false)
        UserManager.getUserInfo().let {
            // The avatar is only requested when hpic is non-empty. The stored value is appended to
            // a fixed upload URL, and the bundled portrait drawable is shown while loading and on
            // failure.
            if(!TextUtils.isEmpty(it.hpic)) Glide.with(this@InformationActivity).load("http://www.images.example/App/Tpl/Home/Uploads/"+it.hpic).
                    apply(RequestOptions().error(R.drawable.details_hesdportrait).placeholder(R.drawable.details_hesdportrait).dontAnimate()).into(iv_head)
            tv_user_name.setText(it.nickname)
            tv_contact_name.setText(it.linkman)
            tv_wechat.setText(it.weixin)
            tv_email.setText(it.email)
            tv_qq.setText(it.qq)
            tv_address.text = it.diqu

        }
    }

    /**
     * False until the first tap on tv_right. Nothing in this class clears it, so every later tap
     * goes to postData.
     */
    private var isEdit = false

    /**
     * Switches the header and address rows, the arrows and the text fields' focusability together.
     * The phone field is never made editable; in edit mode it is only relabelled and greyed.
     */
    private fun setViewStatus(isEnable: Boolean) {
        cl_head.isEnabled = isEnable
        cl_address.isEnabled = isEnable
        setVisible(iv_right_arrow,isEnable)
        setVisible(iv_right_arrow_2,isEnable)
        tv_user_name.isFocusable=isEnable
        tv_user_name.isFocusableInTouchMode=isEnable
        tv_contact_name.isFocusable=isEnable
        tv_contact_name.isFocusableInTouchMode=isEnable
        tv_wechat.isFocusable=isEnable
        tv_wechat.isFocusableInTouchMode=isEnable
        tv_email.isFocusable=isEnable
        tv_email.isFocusableInTouchMode=isEnable
        tv_qq.isFocusable=isEnable
        tv_qq.isFocusableInTouchMode=isEnable
        et_address_detail.isFocusable=isEnable
        et_address_detail.isFocusableInTouchMode=isEnable
        if (isEnable){
            // Each requestFocus call moves focus to its own view, so after this sequence focus
            // ends on et_address_detail.
            tv_user_name.requestFocus()
            tv_contact_name.requestFocus()
            tv_wechat.requestFocus()
            tv_email.requestFocus()
            tv_qq.requestFocus()
            et_address_detail.requestFocus()
            tv_right.text = "保存"
            tv_right.setTextColor(ContextCompat.getColor(this@InformationActivity, R.color.redColor_ff5211))

            //编辑状态下手机号仅展示，不可更改
            if(!TextUtils.isEmpty(UserManager.getUserInfo().mobi)) tv_phone.text = EditTextUtils.formatPhone(UserManager.getUserInfo().mobi)+" (不可更改)"
            tv_phone.setTextColor(ContextCompat.getColor(this@InformationActivity, R.color.blackColor_9f9f9f))

        }else{
            tv_right.text = "编辑"
            tv_right.setTextColor(ContextCompat.getColor(this@InformationActivity, R.color.blackColor_121213))
            if(!TextUtils.isEmpty(UserManager.getUserInfo().mobi)) tv_phone.text = EditTextUtils.formatPhone(UserManager.getUserInfo().mobi)

            tv_phone.setTextColor(ContextCompat.getColor(this@InformationActivity, R.color.greyColor_666666))
        }
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        tv_right.setOnClickListener {

            // isEdit is checked before it is set below, so the first tap only unlocks the fields.
            // A single tap never both enters edit mode and saves.
            if(isEdit) mPresenter.postData()

            if (!isEdit) {
                setViewStatus(true)
                isEdit=true
            }
        }
        cl_head.setOnClickListener { v -> ImageSelectorUtils.selectPic(this,1,true,true,true,1,1)}

        cl_address.setOnClickListener { v -> mPresenter.goToChoiceClassify()}

    }

    /**
     * The presenter reads these getters when posting. Each text value is trimmed, and the address
     * comes from the label that the city picker result fills.
     */
    override fun getHeadImg(): String = mImgPath
    override fun getUserName(): String = tv_user_name.text.toString().trim()
    override fun getContactName(): String = tv_contact_name.text.toString().trim()
    override fun getWechat(): String = tv_wechat.text.toString().trim()
    override fun getEmail(): String = tv_email.text.toString().trim()
    override fun getQQ(): String = tv_qq.text.toString().trim()
    override fun getAddress(): String = tv_address.text.toString().trim()
    override fun getAddressDetail(): String = et_address_detail.text.toString().trim()

    override fun doSuccess(){
        EventBus.getDefault().post(CommonEvent())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns a non-OK result, which leaves the current avatar and address
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //选择头像
                PictureConfig.CHOOSE_REQUEST -> {
                    // list[0] below throws if the selector returns no items. With one item, its
                    // compressPath is used when compressed, otherwise its path.
                    val localMedia = PictureSelector.obtainMultipleResult(data)
                    val list = mutableListOf<String>()
                    for (bean in localMedia) {
                        if (bean.isCompressed)
                            list.add(bean.compressPath)
                        else
                            list.add(bean.path)
                    }
                    mImgPath = list[0]
                    Glide.with(this).load(list[0]).into(iv_head)
                }
                //选择地址
                100 ->{
                    // When data is null, the address label keeps its previous text.
                    data?.let {
                        tv_address.text = it.getStringExtra("city")
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_information_layout
}
