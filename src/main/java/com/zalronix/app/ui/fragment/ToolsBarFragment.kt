/*
 * Shows a bar of five ToolsBarButtons, keeps at most one of them selected and reports every tap to
 * the hosting activity. onAttach takes the host as the OnPageChangeListener. onCreateView inflates
 * the layout, finds the buttons, routes their clicks to this fragment and selects home. onClick
 * passes the tapped view id to the host first, then updates which of the home, inventory, looking
 * and mine buttons is selected.
 */
package com.zalronix.app.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalronix.app.R
import com.zalronix.app.utils.UserManager
import com.zalronix.commonlibrary.view.ToolsBarButton

class ToolsBarFragment : Fragment(), View.OnClickListener {

    private var homeBtn: ToolsBarButton? = null
    private var inventoryBtn: ToolsBarButton? = null
    private var postBtn: ToolsBarButton? = null
    private var lookingBtn: ToolsBarButton? = null
    private var mineBtn: ToolsBarButton? = null

    /**
     * Set in onAttach from the host context. The cast throws ClassCastException if the host does
     * not implement OnPageChangeListener.
     */
    private var pageChangeListener: OnPageChangeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pageChangeListener = context as OnPageChangeListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_toolbar, container, false)

        homeBtn = view.findViewById(R.id.btn_home)
        inventoryBtn = view.findViewById(R.id.btn_inventory)
        postBtn = view.findViewById(R.id.btn_post)
        lookingBtn = view.findViewById(R.id.btn_looking)
        mineBtn = view.findViewById(R.id.btn_mine)

        homeBtn?.setOnClickListener(this)
        inventoryBtn?.setOnClickListener(this)
        postBtn?.setOnClickListener(this)
        lookingBtn?.setOnClickListener(this)
        mineBtn?.setOnClickListener(this)


        // Runs only after the buttons are found, so the null-safe calls reach real views. Called
        // any earlier, every ?. call would do nothing.
        setDefaultStatus()

        return view
    }

    /*
    设置默认值
    */
    fun setDefaultStatus() {
        homeBtn?.isSelected = true
        inventoryBtn?.isSelected = false
        postBtn?.isSelected = false
        lookingBtn?.isSelected = false
        mineBtn?.isSelected = false
    }

    override fun onClick(view: View) {
        // The host hears every tap before any selection change, including post taps and mine taps
        // that the check below returns from early.
        pageChangeListener?.onPageChange(view.id)
        when (view.id) {
            R.id.btn_home -> {
                homeBtn?.isSelected = true
                inventoryBtn?.isSelected = false
                postBtn?.isSelected = false
                lookingBtn?.isSelected = false
                mineBtn?.isSelected = false
            }
            R.id.btn_post -> {

            }
            R.id.btn_inventory -> {
                homeBtn?.isSelected = false
                inventoryBtn?.isSelected = true
                postBtn?.isSelected = false
                lookingBtn?.isSelected = false
                mineBtn?.isSelected = false
            }
            R.id.btn_looking -> {
                homeBtn?.isSelected = false
                inventoryBtn?.isSelected = false
                postBtn?.isSelected = false
                lookingBtn?.isSelected = true
                mineBtn?.isSelected = false
            }
            R.id.btn_mine -> {
                // When loginType is "0", a mine tap leaves the current selection unchanged, even
                // though onPageChange has already been called with btn_mine.
                if(UserManager.AppLocalData.loginType == "0"){
                    return
                }
                homeBtn?.isSelected = false
                inventoryBtn?.isSelected = false
                postBtn?.isSelected = false
                lookingBtn?.isSelected = false
                mineBtn?.isSelected = true
            }
        }
    }

    /**
     * Implemented by the host activity. viewId is the raw R.id of the tapped button, such as
     * R.id.btn_home.
     */
    interface OnPageChangeListener {
        fun onPageChange(viewId: Int)
    }
}
