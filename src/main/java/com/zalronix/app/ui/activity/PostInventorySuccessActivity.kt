/*
 * Shows the confirmation screen after a post is published, reading the post kind, id, title and
 * description from the launching Intent. initView uses the post kind and, for stock posts, the
 * account's vip flag to choose the heading, hint text and VIP badge. The click listeners reuse the
 * same fields to navigate or share, so initView must have filled them before any button is
 * pressed.
 */
package com.zalronix.app.ui.activity

import android.content.Intent
import android.view.View
import com.zalronix.app.R
import com.zalronix.app.event.SwitchPageEvent
import com.zalronix.app.utils.ShareUtils
import com.zalronix.app.utils.UserManager
import com.zalronix.commonlibrary.App
import com.zalronix.commonlibrary.base.BaseActivity
import com.zalronix.commonlibrary.utils.setLightMode
import com.zalronix.commonlibrary.utils.setVisible
import com.zalronix.commonlibrary.utils.stringOrDefault
import kotlinx.android.synthetic.main.activity_post_inventory_success_layout.*
import org.greenrobot.eventbus.EventBus

class PostInventorySuccessActivity : BaseActivity() {

    /**
     * False is also the Intent default, so a launch without the extra is treated as a stock post.
     */
    private var status = false//true 为发布求购成功
    private var id : String? = null //求购帖id
    private var title : String? = null  //求购帖title
    private var content : String? = null    //求购帖描述

    override fun getLayoutId(): Int = R.layout.activity_post_inventory_success_layout

    override fun init() {
        setLightMode()
    }

    override fun initData() {
    }

    override fun initView() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        btn_back.visibility = View.INVISIBLE    //隐藏返回按钮
        tv_title.text = "发布成功"
        status = intent.getBooleanExtra("status",false)
        id = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        //status 为真则表示是求购帖,反之
        if(status){
            tv_success.text = "求购发布成功！"
            tv_success_status.text = "当供货商需要与您取得联系时，我们将为其提供您绑定的手机号码。"
            iv_vip.setVisible(false)
        }else{
            // This branch is reached only for stock posts. A vip value of 1 shows the fast-publish
            // message and hides the badge; any other value shows the review notice and the badge.
            if(UserManager.AppLocalData.getAccountInfo().vip == 1){
                tv_success.text = "享受极速发布！"
                tv_success_status.text = "快速出货获取更多曝光量，请将产品设置金牌推荐或置顶！"
                iv_vip.setVisible(false)
            }else{
                tv_success.text = "库存发布成功！"
                tv_success_status.text="管理员将在24小时内完成审核！\n审核通过后，商品将正式上架对外展示！"
                iv_vip.setVisible(true)
            }
        }
    }

    override fun initListener() {
        btn_go_to_home.setOnClickListener {
            // Page index 0 goes to whichever listener handles SwitchPageEvent. Each list screen is
            // then closed if it is open, so neither is left under this one.
            EventBus.getDefault().post(SwitchPageEvent(0))
            if(App.instance().hasActivity(MySeekBuyActivity::class.java)){
                App.instance().finishActivity(MySeekBuyActivity::class.java)
            }
            if(App.instance().hasActivity(MyInventoryActivity::class.java)){
                App.instance().finishActivity(MyInventoryActivity::class.java)
            }
            finish()
        }
        // Opens the list for the post kind, then finishes, so pressing back from that list skips
        // this screen.
        btn_looking_my_post.setOnClickListener {
            if(status){
                startActivity(Intent(this@PostInventorySuccessActivity,MySeekBuyActivity::class.java))
            }else{
                startActivity(Intent(this@PostInventorySuccessActivity,MyInventoryActivity::class.java))
            }
            finish()
        }
        // Each share button builds its link from id, with the path chosen by status: one path for
        // seek-buy posts and another for stock.
        share_view.findViewById<View>(R.id.iv_wechat).setOnClickListener {
            if(status){
                ShareUtils.shareWechat(this@PostInventorySuccessActivity,title?.stringOrDefault()!!,"http://www.shop.example/news/$id",content.stringOrDefault()!!)
            }else{
                ShareUtils.shareWechat(this@PostInventorySuccessActivity,title?.stringOrDefault()!!,"http://www.shop.example/product/$id",content.stringOrDefault()!!)
            }
        }
        share_view.findViewById<View>(R.id.iv_wechat_friend).setOnClickListener {
            if(status){
                ShareUtils.shareWechatFriend(this@PostInventorySuccessActivity,title.stringOrDefault()!!,"http://www.shop.example/news/$id",content.stringOrDefault()!!)
            }else{
                ShareUtils.shareWechatFriend(this@PostInventorySuccessActivity,title.stringOrDefault()!!,"http://www.shop.example/product/$id",content.stringOrDefault()!!)
            }
        }
        // The QQ share takes the same title, link and description as the two WeChat targets.
        share_view.findViewById<View>(R.id.iv_qq).setOnClickListener {
            if(status){
                ShareUtils.shareQQ(this@PostInventorySuccessActivity,title.stringOrDefault()!!,"http://www.shop.example/news/$id",content.stringOrDefault()!!)
            }else{
                ShareUtils.shareQQ(this@PostInventorySuccessActivity,title.stringOrDefault()!!,"http://www.shop.example/product/$id",content.stringOrDefault()!!)
            }
        }
    }


}
