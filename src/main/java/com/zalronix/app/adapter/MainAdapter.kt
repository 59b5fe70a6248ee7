/*
 * Fills a category list, one text row per ClassifyBean, and highlights a single row. The highlight
 * depends on two flags: the selected position and whether a click has happened. Callers set both
 * and must refresh the list themselves, because neither setter notifies the list.
 */
package com.zalronix.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalronix.app.R
import com.zalronix.app.bean.ClassifyBean

/**
 * 分类列表
 */
class MainAdapter(var context: Context, var mainDatas: ArrayList<ClassifyBean>) : BaseAdapter() {
    private var mCurrentItem = 0
    /**
     * While false, no row is highlighted, even the one at mCurrentItem.
     */
    private var isClick = false
    override fun getCount(): Int {
        return mainDatas.size
    }

    override fun getItem(position: Int): Any {
        return mainDatas[position]
    }

    override fun getItemId(position: Int): Long {
        // The position serves as the id, so ids are not stable across data changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var convertView = convertView
        // Inflates only when there is no recycled view, so a reused row must have both its colours
        // reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_text, null)
        }
        val textView = convertView!!.findViewById<TextView>(R.id.txt_name)
        val relativeLayout = convertView.findViewById<RelativeLayout>(R.id.rl_layout)
        textView.text = mainDatas[position].name
        // Only the selected row gets the white background once clicked; all other rows fall back
        // to the light grey background.
        if (mCurrentItem == position && isClick) {
            relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"))
            textView.setTextColor(Color.parseColor("#666666"))
        } else {
            relativeLayout.setBackgroundColor(Color.parseColor("#f2f2f2"))
            textView.setTextColor(Color.parseColor("#666666"))
        }
        return convertView
    }

    /**
     * Doesn't redraw the list; call notifyDataSetChanged after this and setClicked to show the
     * change.
     */
    fun setCurrentItem(currentItem: Int) {
        mCurrentItem = currentItem
    }

    fun setClicked(click: Boolean) {
        isClick = click
    }

}
