/*
 * Shows the company verification form for the logged-in user and lets them fill it in, pick an
 * address and a card image, and submit. On start the presenter is asked for the company data and
 * calls back setCompanyData, whose status value chooses between an editable form, a read-only
 * filled view and a message-only screen. Button clicks go to the presenter, which reads the
 * entered values back through the getCompany getters. The address and image arrive later through
 * onActivityResult, and the picked image path is held in mImgPath until the presenter asks for it.
 */
package com.zalronix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalronix.app.R
import com.zalronix.app.bean.CompanyInfoBean
import com.zalronix.app.presenter.CompanyProvePresenter
import com.zalronix.app.utils.UserManager
import com.zalronix.app.view.CompanyProveView
import com.zalronix.commonlibrary.base.BaseMVPActivity
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.stringOrDefault
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

class CompanyProveActivity : BaseMVPActivity<CompanyProveView, CompanyProvePresenter>(), CompanyProveView {
    /**
     * Path of the last picked card image; it keeps its initial value until an image is chosen in
     * onActivityResult, and getCompanyImg returns it as it stands.
     */
    private var mImgPath = ""

    override fun initPresenter(): CompanyProvePresenter = CompanyProvePresenter(this)
    override fun attachView(): CompanyProveActivity {
        return this
    }

    override fun initView() {
        setLightMode()
        findViewById<TextView>(R.id.tv_title).text = "企业认证"
    }

    override fun initData() {
        // This only starts the fetch; the screen's mode is set when the presenter later calls
        // setCompanyData.
        mPresenter!!.getCompanyData()
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            finish()
        }
        // The result for request code 100 fills this field in onActivityResult. The field is
        // clickable only while status is 0.
        findViewById<TextView>(R.id.et_address).setOnClickListener {
            mPresenter!!.goToChoiceClassify()
        }
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            mPresenter!!.postCompanyData()
        }
        findViewById<ImageView>(R.id.iv_company_card).setOnClickListener {
            mPresenter!!.showPicDialog()
        }
    }

    override fun setCompanyData(companyInfoBean : CompanyInfoBean) {
        // The nickname is shown, falling back to the username when the nickname is empty.
        findViewById<TextView>(R.id.tv_account_name).text = if(UserManager.AppLocalData.getUserInfo().nickname.isEmpty()) UserManager.AppLocalData.getUserInfo().username else UserManager.AppLocalData.getUserInfo().nickname
        // A status other than 0, 1 or 2 changes nothing, so the views keep whatever state the
        // layout gave them.
        when(companyInfoBean.status){
            // editable form
            0 -> {
                findViewById<TextView>(R.id.tv_message).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_container).visibility = View.VISIBLE
                // Each call with true requests focus, so after these five calls the last one,
                // tv_company_information, ends up holding it. Status 0 fills no field, so the form
                // shows whatever text the views already hold.
                setEditTextStatus(findViewById<EditText>(R.id.tv_company_name),true)
                setEditTextStatus(findViewById<EditText>(R.id.tv_company_classify),true)
                setEditTextStatus(findViewById<EditText>(R.id.et_address_detail),true)
                setEditTextStatus(findViewById<EditText>(R.id.tv_company_phone),true)
                setEditTextStatus(findViewById<EditText>(R.id.tv_company_information),true)
                findViewById<ConstraintLayout>(R.id.cl_company_card).visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.et_address).isClickable = true
            }
            // read-only details
            1 ->{
                findViewById<TextView>(R.id.tv_message).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_container).visibility = View.VISIBLE
                // Each nullable text goes through stringOrDefault only when it is non-null; a null
                // value is passed to setText as null.
                findViewById<EditText>(R.id.tv_company_name).setText(if(companyInfoBean.coname != null) companyInfoBean.coname!!.stringOrDefault() else null)
                findViewById<EditText>(R.id.tv_company_classify).setText(if(companyInfoBean.co_type != null) companyInfoBean.co_type!!.stringOrDefault() else null)
                findViewById<TextView>(R.id.et_address).setText(companyInfoBean.address_gs)
                findViewById<EditText>(R.id.tv_company_phone).setText(companyInfoBean.tel)
                findViewById<EditText>(R.id.tv_company_information).setText(if(companyInfoBean.introduction_gs != null) companyInfoBean.introduction_gs!!.stringOrDefault() else null)
                setEditTextStatus(findViewById<EditText>(R.id.tv_company_name),false)
                setEditTextStatus(findViewById<EditText>(R.id.tv_company_classify),false)
                setEditTextStatus(findViewById<EditText>(R.id.et_address_detail),false)
                setEditTextStatus(findViewById<EditText>(R.id.tv_company_phone),false)
                setEditTextStatus(findViewById<EditText>(R.id.tv_company_information),false)
                // Making the address unclickable keeps the address picker from opening while the
                // details are read-only.
                findViewById<TextView>(R.id.et_address).isClickable = false
                findViewById<Button>(R.id.btn_save).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_company_card).visibility = View.GONE
            }

            // message only
            2 ->{
                // Status 2 only swaps visibility; it leaves field editability and the save button
                // as they were.
                findViewById<ConstraintLayout>(R.id.cl_container).visibility = View.GONE
                findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Setting both focusable flags is what switches a field between editable and read-only. Focus
     * is requested only when enabling.
     */
    private fun setEditTextStatus(editText: EditText, status:Boolean){
        editText.isFocusable = status
        editText.isFocusableInTouchMode = status
        if(status){
            editText.requestFocus()
        }
    }

    /**
     * Each getter reads the view's current text, trimmed, at the moment the presenter calls it, so
     * it reflects any edits made since setCompanyData.
     */
    override fun getCompanyName(): String {
        return findViewById<EditText>(R.id.tv_company_name).text.toString().trim()
    }

    override fun getCompanyImg(): String {
        return mImgPath
    }

    override fun getCompanyType(): String {
        return findViewById<EditText>(R.id.tv_company_classify).text.toString().trim()
    }

    override fun getCompanyTel(): String {
        return findViewById<EditText>(R.id.tv_company_phone).text.toString().trim()
    }

    override fun getCompanyContent(): String {
        return findViewById<EditText>(R.id.tv_company_information).text.toString().trim()
    }

    override fun getCompanyAddress(): String {
        return findViewById<TextView>(R.id.et_address).text.toString().trim()
    }

    override fun getCompanyAddressDetail(): String {
        return findViewById<EditText>(R.id.et_address_detail).text.toString().trim()
    }

    override fun finishActivity() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, leaving the address text and mImgPath unchanged.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                // chosen city
                100 -> if(data != null) { findViewById<TextView>(R.id.et_address).text = data.getStringExtra("city") }
                // picked image
                PictureConfig.CHOOSE_REQUEST ->{
                    // Each selected item adds one path, the compressed file when it was
                    // compressed. Only the first path is kept, so a multi-select still yields one
                    // image.
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val list = mutableListOf<String>()
                    for (item in selectList) {
                        // A compressed item is read from compressPath and any other from path.
                        if(item.isCompressed()){
                            list.add(item.compressPath)
                        }else {
                            list.add(item.path)
                        }
                    }
                    mImgPath = list.get(0)
                    // Glide loads the local path into the card preview, so the chosen image shows
                    // before saving.
                    Glide.with(this).load(mImgPath).into(findViewById<ImageView>(R.id.iv_company_card))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_prove_layout
    }
}
