/*
 * Runs the real-name verification screen: it asks the presenter for the stored verification record
 * and shapes the form from that record's status. Tapping either card image opens the presenter's
 * picture dialog and records which slot is waiting. The picker's result comes back through
 * onActivityResult, which stores the chosen path for that slot and shows the image. On save, the
 * presenter pulls the name, card number and both image paths back through the view getters.
 */
package com.zalronix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.bumptech.glide.Glide
import com.zalronix.app.R
import com.zalronix.app.bean.RealInfoBean
import com.zalronix.app.presenter.RealNameProvePresenter
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.RealNameProveView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.EditTextUtils
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.stringOrDefault
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_realname_prove_layout.*

class RealNameProveActivity : BaseMVPActivity<RealNameProveView, RealNameProvePresenter>(), RealNameProveView {

    // Which card slot the next picked picture belongs to: 1 is the front image, 2 is the back
    // image, and -1 means no slot has been tapped yet.
    private var currentStatus = -1
    // Both paths stay empty until a picture is picked for that slot, so getFacePath and
    // getOppositePath return "" before then.
    private var frontPath = ""
    private var oppositePath = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_realname_prove_layout
    }

    override fun initPresenter(): RealNameProvePresenter = RealNameProvePresenter(this)

    override fun attachView(): RealNameProveActivity = this

    override fun initView() {
        setLightMode()
        tv_title.text = "实名认证"
    }

    override fun initData() {
        mPresenter.getRealNameInfo()
        // The real-name field accepts at most 8 characters.
        EditTextUtils.setMaxLength(tv_real_name, 8)
    }

    override fun initListener() {
        btn_back.setOnClickListener { finish() }
        // The slot is set after the dialog call, but the picked result only arrives later in
        // onActivityResult, so the slot is already recorded when it is read.
        iv_card_1.setOnClickListener {
            mPresenter.showPicDialog()
            currentStatus = 1
        }
        iv_card_2.setOnClickListener {
            mPresenter.showPicDialog()
            currentStatus = 2
        }
        btn_save.setOnClickListener {
            mPresenter.postData()
        }
    }

    override fun setRealNameInfo(realInfoBean: RealInfoBean) {
        // Shows the nickname, or the username when the nickname is empty.
        tv_account_name.text = if (UserManager.getUserInfo().nickname.isEmpty()) UserManager.getUserInfo().username else UserManager.getUserInfo().nickname
        // Status 0 gives an editable form, 1 shows the stored name and number read-only with no
        // card images or save button, and 2 shows only the message; any other status leaves the
        // layout unchanged.
        when (realInfoBean.status) {
            0 -> {                 // editable form
                tv_message.visibility = View.GONE
                cl_container.visibility = View.VISIBLE
                // Both fields request focus in turn, so the card-number field ends up focused.
                setEditTextStatus(tv_real_name,true)
                setEditTextStatus(tv_card_number,true)
                cl_card_information.visibility = View.VISIBLE
                btn_save.visibility = View.VISIBLE
            }
            1 -> {                 // read-only info
                tv_message.visibility = View.GONE
                cl_container.visibility = View.VISIBLE
                tv_real_name.setText(realInfoBean.realname?.stringOrDefault())
                tv_card_number.setText(realInfoBean.card_no?.stringOrDefault())
                cl_card_information.visibility = View.GONE
                btn_save.visibility = View.GONE
                setEditTextStatus(tv_real_name,false)
                setEditTextStatus(tv_card_number,false)
            }
            2 -> {                 // message only
                tv_message.visibility = View.VISIBLE
                cl_container.visibility = View.GONE
            }
        }
    }

    // Passing false removes both kinds of focusability, so the field cannot be edited even though
    // its text is still shown.
    private fun setEditTextStatus(editText: EditText,status : Boolean){
        editText.isFocusable = status
        editText.isFocusableInTouchMode = status
        if (status){
            editText.requestFocus()
        }

    }

    override fun getCardNum(): String = tv_card_number.text.toString().trim()

    override fun getFacePath(): String = frontPath

    override fun getOppositePath(): String = oppositePath

    override fun getRealName(): String = tv_real_name.text.toString().trim()

    override fun finishActivity() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectedList = PictureSelector.obtainMultipleResult(data)
            val pictureList = ArrayList<String>()
            selectedList.forEach {
                // For compressed items the compressed file is taken instead of the original path.
                if (it.isCompressed)
                    pictureList.add(it.compressPath)
                else pictureList.add(it.path)
            }
            // Only the first picked picture is used, and it replaces any earlier image for that
            // slot; with -1 the list is built and then dropped.
            when (currentStatus) {
                1 -> {
                    frontPath = pictureList[0]
                    Glide.with(this).load(frontPath).into(iv_card_1)
                }
                2 -> {
                    oppositePath = pictureList[0]
                    Glide.with(this).load(oppositePath).into(iv_card_2)
                }
            }
        }

    }
}
