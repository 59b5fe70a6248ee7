/*
 * Shows a list of rows, each holding a nested three-column grid of HomeDataBean.VipListBean items.
 * setData replaces the rows, and onBindViewHolder gives each row's grid a fresh RecommendAdapter
 * plus a shared spacing decoration. A tap on any grid cell is turned into that bean's id and
 * passed to the single listener set by setOnItemClickListener.
 */
package com.zalronix.app.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.zalronix.app.R
import com.zalronix.app.bean.HomeDataBean
import com.zalronix.commonlibrary.utils.DensityUtils

class HomeRecommendAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each element is one row's items, so the outer size is the row count.
     */
    private var mData = arrayListOf<ArrayList<HomeDataBean.VipListBean>>()

    /**
     * Lazy, so the dp value is converted once, and this single instance is shared by every nested
     * grid.
     */
    private val mItemDecoration by lazy {
        RecommendSpaceItemDecoration(DensityUtils.dpToPx(context, 7f))
    }

    private var mListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(View.inflate(context, R.layout.item_home_recommend_parent_layout, null))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as MyViewHolder
        val subData = mData[position]
        // A new inner adapter on each bind, so a recycled holder always shows and reports clicks
        // for the current row.
        val vipAdapter = RecommendAdapter(subData)
        holder.mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        // Removing first keeps a recycled holder from getting the same decoration twice, which
        // would double every offset.
        holder.mRecyclerView.removeItemDecoration(mItemDecoration)
        holder.mRecyclerView.addItemDecoration(mItemDecoration)
        holder.mRecyclerView.adapter = vipAdapter
        holder.mRecyclerView.isFocusable = false

        // Does nothing when no listener is set.
        vipAdapter.setOnItemClickListener { adapter, view, position ->
            val vipListBean = adapter.data[position] as HomeDataBean.VipListBean
            mListener?.invoke(vipListBean.id)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(dataList: ArrayList<ArrayList<HomeDataBean.VipListBean>>) {
        // Copies the caller's rows into this adapter's own list, so later changes to the caller's
        // outer list are not picked up.
        mData.clear()
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClick: ((String) -> Unit)?) {
        mListener = onItemClick
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mRecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_recommend)
    }

    inner class RecommendSpaceItemDecoration(var space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            // Position modulo 3 gives the column: position 4 gives 1, a middle cell with a 7.5dp
            // left inset, while 3 gives 0 (15dp left) and 5 gives 2 (15dp right).
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = DensityUtils.dpToPx(context, 15f)
            } else if (parent.getChildAdapterPosition(view) % 3 == 2) {
                outRect.right = DensityUtils.dpToPx(context, 15f)
            } else {
                outRect.left = DensityUtils.dpToPx(context, 7.5f)
            }
            // Every cell, whatever its column, gets the 7dp bottom gap.
            outRect.bottom = space
        }
    }
}
