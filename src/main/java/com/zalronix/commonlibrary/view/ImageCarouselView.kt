/*
 * Shows a swipeable, endlessly looping strip of images with a row of indicator dots, and advances
 * one page every three seconds. setImageUrl copies the URLs, builds one dot per URL, installs the
 * inner adapter and jumps to a page far from zero. The adapter reports many more pages than there
 * are images and maps each page back to an image by modulo. Each selected page recolours the dots
 * and reposts the timer task on the shared handler, so auto-advance runs as a self-repeating loop
 * that touches, window attach/detach and the public start/pause methods cancel or restart.
 */
package com.zalronix.commonlibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalronix.commonlibrary.R
import com.zalronix.commonlibrary.utils.DensityUtils
import kotlinx.android.synthetic.main.common_image_carouse_layout.view.*

class ImageCarouselView : LinearLayout, ViewPager.OnPageChangeListener {
    private lateinit var context: Context
    private lateinit var viewPager: ViewPager
    // Null until setImageUrl runs; the timer task checks it, so a post made before then does
    // nothing.
    private var adapter: ImageAdapter? = null
    private lateinit var group: LinearLayout
    // Raw pager page, not an image index; it grows well past the image count and is reduced with %
    // imageUrls.size wherever an image is picked.
    private var currentIndex = 0
    private var listener: ImageClickListener? = null

    // Created with no looper, so it posts to the thread that builds the view.
    private val handler = Handler()
    private val imageUrls = ArrayList<String>()
    private val dots = ArrayList<ImageView>()

    // 自动翻到下一页
    private val cycleTask = Runnable {
        // With one image (count 1) or none, the task neither moves the pager nor causes a repost,
        // so the loop stays idle.
        if (adapter != null && adapter!!.count > 1) {
            // Going from, say, 200 to 201 shows the next image; the resulting onPageSelected
            // reposts this task, which closes the 3000 ms loop.
            currentIndex++
            viewPager.setCurrentItem(currentIndex)
        }
    }


    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context)
    }

    interface ImageClickListener {
        /**
         * 加载并展示图片
         */
        fun displayImage(imgUrl: String, imageView: ImageView)

        /**
         * 图片点击后的回调
         */
        fun onImageClick(position: Int, imageView: ImageView)
    }


    override fun onPageSelected(position: Int) {
        currentIndex = position
        // Reduces the raw page to a dot slot; page 203 with 4 URLs lights dot 3.
        val pos = currentIndex % imageUrls.size

        for (i in dots.indices) {
            if (i == pos) {
                dots[i].setBackgroundResource(R.drawable.common_yellow_dot)
            } else {
                dots[i].setBackgroundResource(R.drawable.common_white_dot)
            }
        }
        startImageTask()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView(context: Context) {
        this.context = context
        LayoutInflater.from(this.context).inflate(R.layout.common_image_carouse_layout, this)
        viewPager = ad_pager
        group = viewGroup
        viewPager.addOnPageChangeListener(this)
        // Any action other than up or cancel, such as down or move, pauses the timer; returning
        // false leaves the event for the pager to scroll.
        viewPager.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_CANCEL -> {
                    startImageTask()
                }
                MotionEvent.ACTION_UP -> {
                    startImageTask()
                }
                else -> {
                    stopImageTask()
                }
            }
            false
        }
    }

    /**
     * @param arrayList URL集合
     * @param listener 图片点击监听器
     */
    fun setImageUrl(arrayList: ArrayList<String>, listener: ImageClickListener) {
        this.listener = listener
        group.removeAllViews()
        dots.clear()
        // Copying the elements means later edits to the caller's list do not change what the
        // adapter reads.
        imageUrls.clear()
        arrayList.forEach {
            imageUrls.add(it)
        }
        for (i in arrayList.indices) {
            val v = ImageView(context)
            val ovalLayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val dotSize = DensityUtils.dpToPx(
                context,
                7f
            )
            val dotSpacing = DensityUtils.dpToPx(
                context,
                5f
            )
            ovalLayoutParams.width = dotSize
            ovalLayoutParams.height = dotSize
            dots.add(v)
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.common_yellow_dot)
            } else {
                dots[i].setBackgroundResource(R.drawable.common_white_dot)
                // Only dots after the first get the 5 dp left gap, so spacing falls between dots.
                ovalLayoutParams.leftMargin = dotSpacing
            }
            group.addView(dots[i], i, ovalLayoutParams)
        }
        adapter = ImageAdapter()
        viewPager.adapter = adapter
        positionAtMiddle()
    }

    private fun positionAtMiddle() {
        if (imageUrls.size > 1) {
            // This parses as 50 * size - ((50 * size) % size), and the remainder is 0, so 4 URLs
            // start at page 200, showing image 0 with 200 pages to swipe back through.
            currentIndex = 50 * imageUrls.size - 50 * imageUrls.size % imageUrls.size
        }
        viewPager.setCurrentItem(currentIndex, false)
        startImageTask()
    }

    private inner class ImageAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // Two or more images give 500 copies of the list, e.g. 4 URLs make 2000 pages; one or
            // zero images give a plain, non-looping count.
            return if (imageUrls.size > 1) imageUrls.size * 50 * 10 else imageUrls.size
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The same image recurs every imageUrls.size pages, and the click callback reports
            // this slot, not the raw page.
            val pos = position % imageUrls.size
            val view = ImageView(context)
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            view.scaleType = ImageView.ScaleType.FIT_XY
            view.setOnClickListener {
                listener?.onImageClick(pos, view)
            }
            // Returning false lets the click listener above still fire after the timer is paused
            // and restarted.
            view.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        stopImageTask()
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        startImageTask()
                    }
                    MotionEvent.ACTION_UP -> {
                        startImageTask()
                    }
                }
                false
            }
            container.addView(view)
            listener?.displayImage(imageUrls[pos], view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The object is the ImageView returned by instantiateItem, which isViewFromObject
            // compares against.
            container.removeView(`object` as ImageView)
        }
    }

    fun startImageCycle() {
        startImageTask()
    }

    fun pauseImageCycle() {
        stopImageTask()
    }

    // The advance stops while the view is off the window, and starts again when it is back.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startImageTask()
    }

    override fun onDetachedFromWindow() {
        stopImageTask()
        super.onDetachedFromWindow()
    }

    private fun startImageTask() {
        // Removing first keeps at most one pending post, so repeated starts only push the next
        // advance back to a full 3000 ms.
        handler.removeCallbacks(cycleTask)
        handler.postDelayed(cycleTask, 3000)
    }

    private fun stopImageTask() {
        handler.removeCallbacks(cycleTask)
    }
}
