package com.zalronix.commonlibrary.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zalronix.commonlibrary.App
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    /**
     * Scales the picture so its longer side is at most maxSize px and writes it into the cache
     * dir, as PNG when png is true and as JPEG otherwise. Returns the new file's path, or the
     * original path when the file cannot be decoded.
     */
    fun compressImage(path: String, maxSize: Float, png: Boolean): String {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        // Decode at the largest power-of-two reduction that still keeps the longer side >= maxSize.
        var sampleSize = 1
        // E.g. 4000x3000 with maxSize 1000 stops at sampleSize 4 and decodes about 1000x750. An
        // undecodable file leaves outWidth -1, so for a positive maxSize the loop does not run.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        val source = BitmapFactory.decodeFile(path, options) ?: return path
        // Never upscales: scale is capped at 1.
        val scale = Math.min(1f, maxSize / Math.max(source.width, source.height))
        val bitmap = Bitmap.createScaledBitmap(source, (source.width * scale).toInt(), (source.height * scale).toInt(), true)
        val file = File(App.getAppContext().cacheDir, "compress_${System.currentTimeMillis()}" + if (png) ".png" else ".jpg")
        FileOutputStream(file).use {
            // PNG is lossless and ignores the quality 80.
            bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 80, it)
        }
        return file.absolutePath
    }
}
