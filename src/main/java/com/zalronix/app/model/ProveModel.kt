/*
 * Loads and submits identity and company verification data through the network API. Each request
 * runs on an I/O thread and delivers its result on the main thread via RxSchedulers.ioToMain().
 * Every public method subscribes one private Consumer for the response and one for errors, and
 * these turn the outcome into a call to the optional onSuccess or onFail callback. A response
 * counts as success only when its code is 1. Any thrown error maps to a fixed failure text instead
 * of the exception message.
 */
package com.zalronix.app.model

import com.zalronix.app.api.NetApi
import com.zalronix.app.bean.CompanyInfoBean
import com.zalronix.app.bean.RealInfoBean
import com.zalronix.app.bean.UpRealNameBean
import com.zalronix.app.utils.UserManager
import com.zalronix.dataservicelibrary.bean.BaseEntity
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers
import io.reactivex.functions.Consumer
import okhttp3.MultipartBody

class ProveModel {

    /**
     * Requests the current user's real-name record, keyed by the uuid stored in UserManager;
     * onSuccess receives the parsed bean, and onFail receives the server message or the fixed
     * failure text.
     */
    fun getRealNameInfo(onSuccess: ((RealInfoBean) -> Unit)?, onFail: ((String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().getRealInfo(UserManager.AppLocalData.uuid)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                RealNameInfoHandler(onSuccess, onFail),
                RealNameInfoErrorHandler(onFail)
            )
        disposable.isDisposed
    }

    fun getCompanyInfo(onSuccess: ((CompanyInfoBean) -> Unit)?, onFail: ((String) -> Unit)?) {
        val disposable = NetApi.Factory.getApi().getCompanyInfo(UserManager.AppLocalData.uuid)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                CompanyInfoHandler(onSuccess, onFail),
                CompanyInfoErrorHandler(onFail)
            )
        disposable.isDisposed
    }

    fun postRealNameData(
        realName: String,
        cardId: String,
        img: String,
        onSuccess: ((String) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        // The uuid is read when this method is called, so the upload belongs to whichever user
        // UserManager holds at that moment.
        val list = ArrayList<MultipartBody.Part>().apply {
            add(MultipartBody.Part.createFormData("uuid", UserManager.AppLocalData.uuid))
            add(MultipartBody.Part.createFormData("realname", realName))
            add(MultipartBody.Part.createFormData("card_no", cardId))
            add(MultipartBody.Part.createFormData("img", img))
        }
        val disposable = NetApi.Factory.getApi().postRealName(list).compose(RxSchedulers.ioToMain()).subscribe(
            RealNameSubmitHandler(onSuccess, onFail),
            RealNameSubmitErrorHandler(onFail)
        )
        disposable.isDisposed
    }

    /**
     * Unlike postRealNameData, the multipart parts are sent exactly as given, so the caller must
     * build every field, including any user id.
     */
    fun postCompanyProve(
        list: List<MultipartBody.Part>,
        onSuccess: ((String) -> Unit)?,
        onFail: ((String) -> Unit)?
    ) {
        val disposable = NetApi.Factory.getApi().postCompanyInfo(list).compose(RxSchedulers.ioToMain()).subscribe(
            CompanyProveHandler(onSuccess, onFail),
            CompanyProveErrorHandler(onFail)
        )
        disposable.isDisposed
    }

    private class RealNameInfoHandler(
        private val onSuccess: ((RealInfoBean) -> Unit)?,
        private val onFail: ((String) -> Unit)?
    ) :
        Consumer<BaseEntity<RealInfoBean>> {
        override fun accept(t: BaseEntity<RealInfoBean>) {
            // Any code other than 1 is treated as a rejection; its message goes to onFail and any
            // data is ignored.
            if (t.code != 1) {
                onFail?.invoke(t.message)
                return
            }
            // When the code is 1 but data is null, neither callback runs, so the caller gets no
            // signal at all.
            t.data?.let { onSuccess?.invoke(it) }
        }
    }

    /**
     * Network or parsing errors report a fixed request-failure text, and the Throwable itself is
     * dropped.
     */
    private class RealNameInfoErrorHandler(private val onFail: ((String) -> Unit)?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onFail?.invoke("请求失败，请稍后再试")
        }
    }

    private class CompanyInfoHandler(
        private val onSuccess: ((CompanyInfoBean) -> Unit)?,
        private val onFail: ((String) -> Unit)?
    ) :
        Consumer<BaseEntity<CompanyInfoBean>> {
        override fun accept(t: BaseEntity<CompanyInfoBean>) {
            if (t.code != 1) {
                onFail?.invoke(t.message)
                return
            }
            t.data?.let { onSuccess?.invoke(it) }
        }
    }

    private class CompanyInfoErrorHandler(private val onFail: ((String) -> Unit)?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onFail?.invoke("请求失败，请稍后再试")
        }
    }

    private class RealNameSubmitHandler(
        private val onSuccess: ((String) -> Unit)?,
        private val onFail: ((String) -> Unit)?
    ) : Consumer<UpRealNameBean> {
        override fun accept(t: UpRealNameBean) {
            if (t.code != 1) {
                onFail?.invoke(t.message)
                return
            }
            // Comparing with true treats both false and a null data field as failure; for example,
            // code 1 with null data calls onFail with the server message.
            if (t.data == true) {
                onSuccess?.invoke(t.message)
            } else {
                onFail?.invoke(t.message)
            }
        }
    }

    /**
     * Upload errors of any kind report a fixed upload-failure text rather than the exception
     * details.
     */
    private class RealNameSubmitErrorHandler(private val onFail: ((String) -> Unit)?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onFail?.invoke("上传失败，请稍后再试")
        }
    }

    private class CompanyProveHandler(
        private val onSuccess: ((String) -> Unit)?,
        private val onFail: ((String) -> Unit)?
    ) : Consumer<UpRealNameBean> {
        override fun accept(t: UpRealNameBean) {
            if (t.code != 1) {
                onFail?.invoke(t.message)
                return
            }
            // Same rule as the real-name submit: only code 1 together with data exactly true
            // reaches onSuccess, which receives the server message rather than a result object.
            if (t.data == true) {
                onSuccess?.invoke(t.message)
            } else {
                onFail?.invoke(t.message)
            }
        }
    }

    private class CompanyProveErrorHandler(private val onFail: ((String) -> Unit)?) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onFail?.invoke("上传失败，请稍后再试")
        }
    }
}
