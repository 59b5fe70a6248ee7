/*
 * Downloads a file from a URL into the app's external Downloads folder while showing a progress
 * notification, and opens the result with the package installer when it is an APK. startDownLoad
 * fills in the one shared notification builder. It then either reuses a same-named file modified
 * today, or starts a FileDownloader task whose callbacks update notification id 1 and forward
 * events to the caller's OnDownLoadListener. On completion the notification is cancelled and the
 * file path goes to openFile. Every call shares the same builder and id, so simultaneous downloads
 * share one notification.
 */
package com.zalronix.commonlibrary.utils

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.annotation.NonNull
import android.support.v4.app.NotificationCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.text.format.DateUtils
import com.zalronix.commonlibrary.App
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.text.DecimalFormat

object DownLoadManager {

    interface OnDownLoadListener {
        fun downLoadStart()

        fun downLoading()

        fun downLoadCompleted()
    }

    /**
     * Resolved once, when the object is first used; both the saved path and the lookup in
     * isFileExists use this folder.
     */
    private var mFileDir: File = App.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

    private var mNotifyManager: NotificationManager

    private var mBuilder: NotificationCompat.Builder

    /**
     * Keeps one decimal place, so 1.5 MiB shows as 1.5.
     */
    private val format = DecimalFormat("#0.0")

    /**
     * Runs on first access of the object, so the App context must already be available.
     */
    init {
        mNotifyManager = App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // "download" is the channel id handed to the builder.
        mBuilder = NotificationCompat.Builder(App.getAppContext(), "download")
    }

    fun startDownLoad(smallIcon: Int,
                      //大图标这里是同一个图片，一般会使用应用里的icon
                      title: String, description: String, downLoadUrl: String, @NonNull downLoadListener: OnDownLoadListener) {

        // Takes the text after the last slash, or the whole URL if there is none, so "a/b/app.apk"
        // becomes "app.apk".
        val fileName = downLoadUrl.substringAfterLast("/", downLoadUrl)

        mBuilder.setTicker("正在下载" + title)
        mBuilder.setSmallIcon(smallIcon)//设置小图标
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(App.getAppContext().resources, smallIcon))//设置大图标
        mBuilder.setContentTitle(title)//设置大标题
        mBuilder.setContentText(description)//设置说明
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
        // Ongoing, so the user cannot swipe the notification away while the download runs.
        mBuilder.setOngoing(true)

        // A cached file is reused only if it was modified today; an older one is deleted by
        // isFileExists and downloaded again.
        if (isFileExists(fileName)) {
            openFile(mFileDir.absolutePath + "/" + fileName, App.getAppContext())
        } else {
            // The large-file listener reports byte counts as Long.
            FileDownloader.getImpl().create(downLoadUrl)
                    .setPath(mFileDir.absolutePath + "/" + fileName)
                    .setListener(object : FileDownloadLargeFileListener() {

                        override fun pending(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                            mBuilder.setContentInfo(DownLoadManager.getContentInfo(soFarBytes, totalBytes))
                            // Determinate bar with the total as maximum; both values are converted
                            // to Int because setProgress takes Int.
                            mBuilder.setProgress(totalBytes.toInt(), soFarBytes.toInt(), false)
                            mNotifyManager.notify(1, mBuilder.build())
                            // pending fires before any bytes arrive, so the caller's start
                            // callback is sent from here.
                            downLoadListener.downLoadStart()
                        }

                        override fun progress(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                            mBuilder.setContentInfo(DownLoadManager.getContentInfo(soFarBytes, totalBytes))
                            mBuilder.setProgress(totalBytes.toInt(), soFarBytes.toInt(), false)
                            mNotifyManager.notify(1, mBuilder.build())
                            downLoadListener.downLoading()
                        }

                        override fun error(task: BaseDownloadTask?, e: Throwable?) {
                            // Only the notification is removed; the caller's listener gets no
                            // callback on error.
                            mNotifyManager.cancel(1)
                        }

                        override fun paused(task: BaseDownloadTask?, soFarBytes: Long, totalBytes: Long) {
                        }

                        override fun warn(task: BaseDownloadTask?) {
                        }

                        // The caller is told first, then the notification is dropped, then the
                        // file is handed to openFile.
                        override fun completed(task: BaseDownloadTask?) {
                            downLoadListener.downLoadCompleted()
                            mNotifyManager.cancel(1)
                            val targetFilePath = task!!.targetFilePath
                            DownLoadManager.openFile(targetFilePath, App.getAppContext())
                        }
                    })
                    .start()
        }
    }

    /**
     * Checks the first regular file whose name matches exactly: true if it was modified today,
     * otherwise it is deleted and false is returned; no match also gives false.
     */
    private fun isFileExists(name: String): Boolean {
        mFileDir.listFiles().forEach { file ->
            if (file != null && file.exists() && file.isFile) {
                if (file.name.equals(name)) {
                    if (DateUtils.isToday(file.lastModified())) {
                        return true
                    }
                    file.delete()
                    return false
                }
            }
        }
        return false
    }

    /**
     * The unit is chosen by the total size: 524288 of 2097152 bytes gives "0.5M/2.0M", while
     * 256000 of 512000 bytes gives "250.0K/500.0K".
     */
    private fun getContentInfo(soFarBytes: Long, totalBytes: Long): String {
        var content = ""

        if (totalBytes > 1024 * 1024) {
            content = format.format(
                soFarBytes / (1024.0f * 1024.0f)) + "M/" + format.format(totalBytes / (1024.0f * 1024.0f)) + "M"
        } else {
            content = format.format(soFarBytes / 1024.0f) + "K/" + format.format(totalBytes / 1024.0f) + "K"
        }
        return content
    }


    private fun openFile(apkName: String, context: Context) {
        // Paths not ending in ".apk" are ignored, so other downloads are only saved.
        if (TextUtils.isEmpty(apkName) || !apkName.endsWith(".apk")) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(apkName)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= 24) {
            // NEW_TASK is needed because the activity is started from the application context, not
            // an activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            uri = FileProvider.getUriForFile(App.getAppContext(), "com.zalronix.app.fileProvider", file)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            uri = Uri.fromFile(file)
        }
        // This MIME type sends the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

}
