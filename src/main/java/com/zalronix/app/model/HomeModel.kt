/*
 * Loads paged home data and contact details from the network API. Each call runs on the shared
 * schedulers, then passes through JsonCacheTransformer, whose emitted value carries the response
 * entity in first. The result code and the data decide which optional callback fires, and stream
 * errors report a fixed message.
 */
package com.zalronix.app.model

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.ContactInfoBean
import com.zalronix.app.bean.HomeDataBean
import com.zalronix.app.utils.JsonCacheTransformer
import com.zalronix.dataservicelibrary.bean.BaseEntity
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers

class HomeModel{
    /**
     * Each page has its own cache key, e.g. page 2 uses "HOME_DATA_BEAN2"; with noCache() nothing
     * is read from or written to it.
     */
    fun getHomeData(page:Int,onSuccess:((homeData:HomeDataBean)->Unit)?,onFail:((msg:String)->Unit)?){
        val disposable=NetApi.Factory.getApi().getHomeData(page)
            .compose(RxSchedulers.applySchedulers())
            .compose(JsonCacheTransformer<BaseEntity<HomeDataBean>>(object :TypeToken<BaseEntity<HomeDataBean>>(){}, "HOME_DATA_BEAN"+page).noCache())
            .subscribe({
                // Code 1 is the only success code, and any other code hands the server's message
                // to onFail.
                if(it.first.code!=1){
                    onFail?.invoke(it.first.message)
                }else{
                    // No list, or an empty one for a page past the first, reports no more data.
                    if(TextUtils.isEmpty(it.first.data?.list?.toString()) || (page > 1 && it.first.data?.list?.isEmpty() == true)){
                        onFail?.invoke("暂无更多数据")
                    }else{
                        it.first.data?.apply { onSuccess?.invoke(this) }
                    }
                }
            },{
                onFail?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }

    /**
     * 获取联系方式
     */
    fun getContactInfo(onSuccess:((msg:ContactInfoBean)->Unit)?,onFail:((msg:String)->Unit)?){
        val disposable=NetApi.Factory.getApi().getContactInfoData()
            .compose(RxSchedulers.applySchedulers())
            .compose(JsonCacheTransformer<BaseEntity<ContactInfoBean>>(object :TypeToken<BaseEntity<ContactInfoBean>>(){},"CONTACT_INFO_DATA").noCache())
            .subscribe({
                // When the code is 1 but data is null, neither callback is called.
                if(it.first.code==1){
                    it.first.data?.apply { onSuccess?.invoke(this) }
                }else{
                    onFail?.invoke(it.first.message)
                }
            },{
                onFail?.invoke("请求失败，请稍后再试")
            })
        disposable.isDisposed
    }
}
