/*
 * Acts as a Kotlin property delegate that stores a value as a JSON file and keeps a weak in-memory
 * copy. A read first tries the weak reference, then parses the file and stores the result in the
 * reference. A write replaces the reference and rewrites the file, and a null write deletes the
 * file. The key is the property name unless name is given, and the file name is the key's
 * uppercase 32-digit MD5 hex.
 */
package com.zalronix.dataservicelibrary.retrofit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalronix.commonlibrary.App
import com.zalronix.commonlibrary.utils.LogUtils
import java.io.File
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.security.MessageDigest
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * typeToken carries the full generic type, so Gson can rebuild parameterized types such as lists
 * from the file.
 */
class JsonCache<T : Any?>(
    private val typeToken: TypeToken<T>,
    private val path: String? = null,
    private val name: String? = null
) : ReadWriteProperty<Any?, T?> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
        if (name == null) getCache(property.name)
        else getCache(name)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (name == null) setCache(property.name, value)
        else setCache(name, value)
    }

    private val gson by lazy { Gson() }

    /**
     * Being weak, this copy can be collected at any time, and the next read then goes back to
     * disk.
     */
    private var weakMemoryCache: WeakReference<T>? = null

    @Synchronized
    private fun getCache(name: String): T? {
        val obj = weakMemoryCache?.get()
        if (obj != null) return obj

        val newObj = getByDisk(name)
        if (newObj != null) weakMemoryCache = WeakReference(newObj)
        return newObj
    }

    @Synchronized
    private fun setCache(name: String, value: T?) {
        // Assigning null clears the memory copy and deletes the disk file, so the next read
        // returns null.
        weakMemoryCache = null
        if (value != null) {
            weakMemoryCache = WeakReference(value)
            setToDisk(name, value)
        } else {
            encodeByMD5(name)?.let { getCacheFile(it).delete() }
        }
    }

    @Synchronized
    private fun setToDisk(name: String, value: T?) {
        if (value == null) return
        try {
            val encodeKey = encodeByMD5(name) ?: return
            // The writer is closed whether or not writing succeeds; an exception is logged.
            getCacheFile(encodeKey).bufferedWriter().use { w ->
                w.write(gson.toJson(value))
                w.flush()
            }
        } catch (ex: Exception) {
            LogUtils.error(ex.toString())
        }
    }

    @Synchronized
    private fun getByDisk(name: String): T? = try {
        // If hashing fails the key has no file, so reads return null and writes are skipped.
        val encodeKey = encodeByMD5(name)
        if (encodeKey == null) null
        else getCacheFile(encodeKey).let { if (it.exists()) gson.fromJson<T>(it.readText(), typeToken.type) else null }
    } catch (ex: Exception) {
        LogUtils.error(ex.toString())
        null
    }

    private fun encodeByMD5(plainText: String): String? = try {
        val messageDigest = MessageDigest.getInstance("md5")
        val result = messageDigest.digest(plainText.toByteArray())
        // BigInteger drops leading zeros, so a digest whose first byte is 0x0F gives 31 hex
        // digits, and the loop pads it back to 32.
        var res = BigInteger(1, result).toString(16)
        repeat(32 - res.length) { res = "0$res" }
        res.toUpperCase()
    } catch (ex: Exception) {
        LogUtils.error(ex.toString())
        null
    }

    /**
     * A path of "/data/c" or "/data/c/" puts the file at /data/c/<hash> either way.
     */
    private fun getCacheFile(fileName: String) =
        if (path == null) getDefaultCacheFile(fileName)
        else
            if (path.trim().endsWith("/", true))
                File(path + fileName)
            else
                File(path + "/" + fileName)


    private fun getDefaultCacheFile(fileName: String) = File(
        File(filesPath).apply {
            if (!exists()) mkdirs()
        }, fileName
    )

    companion object {
        // This is resolved once, when the companion object first loads, and it creates
        // filesDir/cache if it is missing, so App.instance must already be set by then.
        private var filesPath: String = File(App.instance.filesDir, "cache").let {
            if (!it.exists()) it.mkdirs()
            it
        }.absolutePath

        // Deletes the default directory's files for every delegate and then recreates it. Files
        // under a custom path stay, and a weak copy that is still alive keeps being returned.
        @Synchronized
        fun cleanDefaultCache() {
            File(filesPath).deleteRecursively()
            mkDir()
        }

        private fun mkDir() {
            filesPath = File(App.instance.filesDir, "cache").let {
                if (!it.exists()) it.mkdirs()
                it
            }.absolutePath
        }
    }
}
