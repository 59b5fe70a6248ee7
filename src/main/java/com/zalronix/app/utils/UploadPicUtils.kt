/*
 * Uploads a list of pictures one at a time: upLoadPic handles the entry at index and then calls
 * itself again. For entries that are already remote addresses it recurses at once; for local files
 * it recurses from the network success callback, so uploads never overlap. index and upPicList
 * live on the instance and are not reset, so a second call continues from where the first stopped.
 * When index reaches the list size, the collected names are joined and given to onSuccess. A
 * response code other than 1, or a network error, ends the chain through onFail.
 */
package com.zalronix.app.utils

import com.zalronix.app.api.NetApi
import com.zalronix.commonlibrary.utils.ImageUtils
import com.zalronix.dataservicelibrary.retrofit.RxSchedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Uploads pictures one after another and joins the returned addresses with commas.
 */
class UploadPicUtils {

    /**
     * Position of the next picture to handle; for local files it advances only after a successful
     * upload.
     */
    private var index: Int = 0
    private var upPicList: ArrayList<String> = ArrayList()

    fun upLoadPic(
        picList: ArrayList<String>,
        onSuccess: ((picStr: String) -> Unit)?,
        onFail: ((msg: String) -> Unit)?
    ) {
        if (index == picList.size) {
            onSuccess?.invoke(getPicString())
        } else if (picList[index].startsWith("http")) {
            // A picture already on the server (a post being edited) keeps its stored name.
            upPicList.add(picList[index++].substringAfterLast("/"))
            upLoadPic(picList, onSuccess, onFail)
        } else {
            val list = ArrayList<MultipartBody.Part>()
            list.add(MultipartBody.Part.createFormData("from", "android"))
            // The local file is compressed before upload, and the compressed path is what gets
            // sent.
            val path = ImageUtils.compressImage(picList[index], 1080f, false)
            val file = File(path)
            var fileRequestBody: RequestBody = RequestBody.create(
                MediaType.parse("image/png"), file
            )
            list.add(MultipartBody.Part.createFormData("img", "image.jpg", fileRequestBody))
            NetApi.Factory.getApi().postPic(list)
                    .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // Only code 1 counts as success; on failure index stays on the failing
                    // picture, so calling again retries it.
                    if (it.code == 1) {
                        index++
                        upPicList.add(it.data)
                        upLoadPic(picList, onSuccess, onFail)
                    } else {
                        onFail?.invoke(it.message)
                    }
                }, {
                    onFail?.invoke("上传失败，请稍后再试")
                })
                .isDisposed
        }
    }

    /**
     * Joins the names with commas and no trailing comma, e.g. ["a.png","b.png"] gives
     * "a.png,b.png"; an empty list gives "".
     */
    private fun getPicString(): String {
        val builder = StringBuilder()
        for (i in 0 until upPicList.size) {
            builder.append(upPicList[i])
            if (i != upPicList.size - 1) {
                builder.append(",")
            }
        }

        return builder.toString()
    }
}
