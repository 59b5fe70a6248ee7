/*
 * Applies the city list's recycle-and-highlight pattern to Area items, but paints both the row
 * background and the text. The index and click flag come through two setters that do not refresh
 * the list, so the caller must call notifyDataSetChanged. For example, setCurrentItem(3) and
 * setClicked(true), then notify, gives row 3 white with red text and every other row #f2f2f2.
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
import com.zalronix.app.bean.area.Area

/**
 * 省份列表
 */
class ProvenceAdapter(var context: Context, var provences: ArrayList<Area>) : BaseAdapter() {
    /**
     * With these defaults nothing is highlighted until setClicked(true), even though row 0 is the
     * current item.
     */
    private var mCurrentItem = 0
    private var isClick = false

    override fun getCount(): Int = provences.size

    override fun getItem(position: Int): Any = provences[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_item_text, null)
        val textView = view.findViewById<TextView>(R.id.txt_name)
        textView.text = provences[position].name
        // As in MainAdapter: highlighted only when it is the current item and the click flag is set
        val chosen = mCurrentItem == position && isClick
        view.findViewById<RelativeLayout>(R.id.rl_layout).setBackgroundColor(Color.parseColor(if (chosen) "#ffffff" else "#f2f2f2"))
        textView.setTextColor(Color.parseColor(if (chosen) "#E53935" else "#666666"))
        return view
    }

    fun setCurrentItem(currentItem: Int) {
        mCurrentItem = currentItem
    }

    fun setClicked(click: Boolean) {
        isClick = click
    }
}
