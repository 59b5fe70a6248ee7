/*
 * Turns groups of headline articles into marquee item views. The marquee library hands each group
 * to generateMarqueeItemView, which inflates item_headline_layout and fills up to two text lines
 * from the articles' content.
 */
package com.zalronix.app.config

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.gongwen.marqueen.MarqueeFactory
import com.zalronix.app.R
import com.zalronix.app.bean.HomeDataBean.ArticleBean

class HeadlineMarqueeFactory(context: Context) : MarqueeFactory<ConstraintLayout, ArrayList<ArticleBean>>(context) {
    override fun generateMarqueeItemView(list: ArrayList<ArticleBean>): ConstraintLayout {
        val layout:ConstraintLayout = View.inflate(this.context,R.layout.item_headline_layout,null) as ConstraintLayout
        if (list.size==2){
            val titleOne = layout.findViewById<TextView>(R.id.tv_line_content_1)
            titleOne.text = list[0].content
            val titleTwo = layout.findViewById<TextView>(R.id.tv_line_content_2)
            titleTwo.text = list[1].content
        }

        // A single article hides the second label and its content with INVISIBLE rather than GONE,
        // so the item keeps its two-line height. Lists of any other size get the inflated layout
        // back with nothing filled in.
        if (list.size==1){
            val titleOne = layout.findViewById<TextView>(R.id.tv_line_content_1)
            titleOne.text = list[0].content
            val lineTwoLabel = layout.findViewById<TextView>(R.id.tv_line_2)
            lineTwoLabel.visibility= View.INVISIBLE
            val lineTwoContent = layout.findViewById<TextView>(R.id.tv_line_content_2)
            lineTwoContent.visibility= View.INVISIBLE
        }

        return layout
    }

    /**
     * Inflation in generateMarqueeItemView reads this property, which is set from the constructor
     * argument.
     */
    var context: Context = context

}
