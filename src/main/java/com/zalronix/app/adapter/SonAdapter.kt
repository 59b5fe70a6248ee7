/*
 * A ListView adapter with an extra leading row: the count is son.size + 1, row 0 reads "全部" and
 * maps to no item, and row n maps to son[n-1]. The highlight index uses these row numbers, so
 * index 0 means the "全部" row. The setters do not refresh the list.
 */
package com.zalronix.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zalronix.app.R
import com.zalronix.app.bean.ClassifyBean

/**
 * 子分类列表. Row 0 is an extra "全部" row, so row n shows son[n-1].
 */
class SonAdapter(var context: Context?, var son: ArrayList<ClassifyBean.CategoryItem>) : BaseAdapter() {
    private var mCurrentItem = 0
    private var isClick = false

    /**
     * An empty son list still yields one row, the "全部" row.
     */
    override fun getCount(): Int = son.size + 1

    /**
     * Callers must treat a null item as "全部". With three sub-categories, for example, position 2
     * returns son[1].
     */
    override fun getItem(position: Int): Any? = if (position == 0) null else son[position - 1]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_item_text, null)
        val textView = view.findViewById<TextView>(R.id.txt_name)
        textView.text = if (position == 0) "全部" else son[position - 1].name
        // Highlighted only when it is the current item and the click flag is set
        textView.setTextColor(Color.parseColor(if (mCurrentItem == position && isClick) "#E53935" else "#666666"))
        return view
    }

    fun setCurrentItem(currentItem: Int) {
        mCurrentItem = currentItem
    }

    fun setClicked(click: Boolean) {
        isClick = click
    }
}
