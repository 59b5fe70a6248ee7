/*
 * Declares the app's HTTP calls as a Retrofit service interface, where each method's annotations
 * turn its arguments into URL query parameters, url-encoded form fields or multipart parts.
 * Callers get an implementation from Factory.getApi and subscribe to the returned Observable. Most
 * replies are wrapped in BaseEntity with a typed payload, while some, such as deletes, edits and
 * registration, come back as BaseCodeBean. The Observable return types work only if the Retrofit
 * instance has an RxJava call adapter. Multipart methods take a list of parts the caller has
 * already built, so field names and files are set at the call site.
 */
package com.zalronix.app.api

import com.zalronix.app.bean.ClassifyBean
import com.zalronix.app.bean.CompanyInfoBean
import com.zalronix.app.bean.ContactInfoBean
import com.zalronix.app.bean.CooperationBean
import com.zalronix.app.bean.DetailGoodsBean
import com.zalronix.app.bean.DetailSeekInfoBean
import com.zalronix.app.bean.EditGoodsBean
import com.zalronix.app.bean.HomeDataBean
import com.zalronix.app.bean.LastAdBean
import com.zalronix.app.bean.MyMoneyBean
import com.zalronix.app.bean.PersonalInfoBean
import com.zalronix.app.bean.PostSuccessBean
import com.zalronix.app.bean.RealInfoBean
import com.zalronix.app.bean.SearchDataBean
import com.zalronix.app.bean.SeekBuyBean
import com.zalronix.app.bean.UpLoadBean
import com.zalronix.app.bean.UpRealNameBean
import com.zalronix.dataservicelibrary.bean.BaseCodeBean
import com.zalronix.dataservicelibrary.bean.BaseEntity
import com.zalronix.dataservicelibrary.retrofit.RetrofitManager
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Several server paths are shared by more than one method. vipbuy serves both getLastAd and
 * postAd, told apart only by the fields sent. wantbuy serves SearchSeekBuy and postMySeekBuy, and
 * myinfo serves searchInventory and postMyInventory. einfo is called with query parameters by
 * getIdentifyData and with multipart parts by editInventoryData. Retrofit leaves out a query or
 * form value that is null. So with postMySeekBuy(uuid) the page field is not sent at all, and
 * getSearchData() with its defaults sends only page=1 and from=android.
 */
interface NetApi {
    /**
     * Because the annotation holds an absolute URL, Retrofit uses it as given instead of resolving
     * it against the base URL, and every endpoint here does the same. For example, getHomeData(2)
     * sends a GET to api/index with the query page=2 and parses the body as
     * BaseEntity<HomeDataBean>.
     */
    @GET("http://www.stock-trade.example/api/index")
    fun getHomeData(@Query("page") page: Int): Observable<BaseEntity<HomeDataBean>>

    /**
     * This endpoint takes no arguments, so the request is a bare GET with no query string. Any
     * selection of which contact data comes back is left to the server.
     */
    @GET("http://www.stock-trade.example/api/payinfo")
    fun getContactInfoData(): Observable<BaseEntity<ContactInfoBean>>

    /*获取最新广告*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/vipbuy")
    fun getLastAd(
            @Field("nid") nid: String,
            @Field("uuid") uuid: String,
            @Field("status") status: Int = 1
    ): Observable<BaseEntity<LastAdBean>>

    /*获取求购信息*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/seekinfo")
    fun getDetailSeekInfo(@Field("id") id: String): Observable<BaseEntity<DetailSeekInfoBean>>

    /*登录*/
    @FormUrlEncoded
    @POST("https://www.stock-trade.example/api/login")
    fun login(@Field("u_name") u_name: String,
              @Field("u_pass") u_pass: String)
            : Observable<BaseEntity<Any>>

    /*注册*/
    @FormUrlEncoded
    @POST("https://www.stock-trade.example/api/res")
    fun register(@Field("u_name") u_name: String,
                 @Field("u_pass") u_pass: String,
                 @Field("nickname") nickname: String)
            : Observable<BaseCodeBean>

    /*修改密码*/
    @FormUrlEncoded
    @POST("https://www.stock-trade.example/api/changepwd")
    fun changePwd(@Field("uuid") uuid: String,
                  @Field("old_pass") oldPass: String,
                  @Field("new_pass") newPass: String)
            : Observable<BaseCodeBean>


    /*个人信息*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/person")
    fun getPersonalInformation(
            @Field("uuid") uuid: String
    )
            : Observable<BaseEntity<PersonalInfoBean>>

    /*分类信息*/
    @GET("http://www.stock-trade.example/api/supply")
    fun getClassifyList(): Observable<BaseEntity<ArrayList<ClassifyBean>>>

    /*个人首页-搜索库存*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/myinfo")
    fun searchInventory(
            @Field("uuid") uuid: String,
            @Field("page") page: Int,
            @Field("keyword") keyword: String
    )
            : Observable<BaseEntity<ArrayList<DetailGoodsBean>>>

    /*个人首页-搜索求购*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/wantbuy")
    fun SearchSeekBuy(
            @Field("uuid") uuid: String,
            @Field("page") page: Int,
            @Field("keyword") keyword: String
    )
            : Observable<BaseEntity<ArrayList<SeekBuyBean>>>

    /*求购广场*/
    @GET("http://www.stock-trade.example/api/seekbuy")
    fun getSeekBuy(@Query("page") page: Int): Observable<BaseEntity<ArrayList<SeekBuyBean>>>

    /*删除求购发布*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/delinfo")
    fun deleteSeekBuy(
            @Field("infoid") infoid: String,
            @Field("uuid") uuid: String
    ): Observable<BaseCodeBean>

    /*删除库存发布*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/delinfo2")
    fun deleteInventory(
            @Field("infoid") infoid: String,
            @Field("uuid") uuid: String
    ): Observable<BaseCodeBean>

    /*会员购买*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/vipbuy")
    fun postAd(
            @Field("nid") nid: String,
            @Field("uuid") uuid: String,
            @Field("sxsj") sxsj: String,
            @Field("sxjf") sxjf: String
    ): Observable<BaseCodeBean>

    /*积分购买*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/jfbuy")
    fun postTop(
            @Field("nid") nid: String,
            @Field("uuid") uuid: String,
            @Field("sxsj") sxsj: String
    ): Observable<BaseCodeBean>


    /*个人首页-求购列表*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/wantbuy")
    fun postMySeekBuy(@Field("uuid") uuid: String,
                      @Field("page") page: Int? = null)
            : Observable<BaseEntity<ArrayList<SeekBuyBean>>>


    /*获取库存详情数据*/
    @GET("http://www.stock-trade.example/api/detail")
    fun getGoodsDetailData(@Query("id") id: String): Observable<BaseEntity<DetailGoodsBean>>

    /*获取会员运营数据*/
    @GET("http://www.stock-trade.example/api/info")
    fun getCooperationData(@Query("id") id: String): Observable<BaseEntity<CooperationBean>>

    /*个人首页-库存列表*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/myinfo")
    fun postMyInventory(@Field("uuid") uuid: String,
                        @Field("page") page: Int? = null)
            : Observable<BaseEntity<ArrayList<DetailGoodsBean>>>


    /*获取搜索信息*/
    @GET("http://www.stock-trade.example/api/search")
    fun getSearchData(@Query("page") page: Int? = 1,
                      @Query("key") key: String? = null,
                      @Query("t_id") t_id: String? = null,
                      @Query("city") city: String? = null,
                      @Query("p_id") p_id: String? = null,
                      @Query("money") price: String? = null,
                      @Query("from") from: String = "android"
    ): Observable<BaseEntity<ArrayList<SearchDataBean>>>

    /*个人首页-实名认证信息*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/realinfo")
    fun getRealInfo(@Field("uuid") uuid: String,
                    @Field("from") from: String = "android"): Observable<BaseEntity<RealInfoBean>>


    /*系统拓展-积分（金额）*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/integral")
    fun MoneyDetail(@Field("uuid") uuid: String): Observable<BaseEntity<MyMoneyBean>>

    /*个人首页-获取企业认证信息*/
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/prise")
    fun getCompanyInfo(@Field("uuid") uuid: String, @Field("from") from: String = "android"): Observable<BaseEntity<CompanyInfoBean>>


    /*发布库存*/
    @Multipart
    @POST("http://www.stock-trade.example/api/need")
    fun postInventoryData(@Part list: List<MultipartBody.Part>): Observable<BaseEntity<PostSuccessBean>>

    // 发布采购
    @Multipart
    @POST("http://www.stock-trade.example/api/uwaifa")
    fun releaseSeekBuy(@Part list: List<MultipartBody.Part>): Observable<BaseEntity<PostSuccessBean>>


    // 修改求购信息
    @POST("http://www.stock-trade.example/api/einfo")
    fun getIdentifyData(@Query("infoid") infoid:String,
                        @Query("uuid") uuid: String)
            : Observable<BaseEntity<EditGoodsBean>>



    // 修改库存信息
    @Multipart
    @POST("http://www.stock-trade.example/api/einfo")
    fun editInventoryData(@Part list: List<MultipartBody.Part>): Observable<BaseCodeBean>

    // 修改求购信息
    @FormUrlEncoded
    @POST("http://www.stock-trade.example/api/einfo2")
    fun postEditSeekBuy( @Field("infoid") infoid: String,
                         @Field("title") title: String,
                         @Field("price") price: String,
                         @Field("content") content: String): Observable<BaseCodeBean>

    // 完善个人信息
    @Multipart
    @POST("http://www.stock-trade.example/api/personal")
    fun postInformation(@Part list: List<MultipartBody.Part>): Observable<BaseCodeBean>

    // 实名认证
    @Multipart
    @POST("http://www.stock-trade.example/api/realname")
    fun postRealName(@Part list: List<MultipartBody.Part>): Observable<UpRealNameBean>

    // 完善企业信息
    @Multipart
    @POST("http://www.stock-trade.example/api/enterprise")
    fun postCompanyInfo(@Part list: List<MultipartBody.Part>): Observable<UpRealNameBean>

    /*<!-- 创建并返回 NetApi 的实例 -->*/
    class Factory private constructor() {
        // The companion object makes the call NetApi.Factory.getApi(), and the private constructor
        // means Factory itself is never instantiated.
        companion object {
            /**
             * Each call asks Retrofit to build a new proxy for this interface, and this method
             * keeps no instance of its own. All proxies use whatever Retrofit instance
             * RetrofitManager.getRetrofit returns, so converters, adapters and the client come
             * from there. Retrofit checks method annotations when a method is first used, so a
             * malformed declaration fails on that first use rather than here.
             */
            fun getApi(): NetApi = RetrofitManager.getRetrofit().create(NetApi::class.java)
        }
    }

    /*上传图片*/
    @Multipart
    @POST("http://www.stock-trade.example/api/uploadone")
    fun postPic(@Part list: List<MultipartBody.Part>): Observable<UpLoadBean>
}
