/*
 * Hashes a string with MD5 and returns the digest as lowercase hex. If MD5 is unavailable, it
 * returns an empty string instead of throwing.
 */
package com.zalronix.commonlibrary.utils

import java.security.MessageDigest

object Md5Util {
    fun Md5(string: String): String {
        val algorithm: MessageDigest
        try {
            algorithm = MessageDigest.getInstance("MD5")
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        // The UTF-8 bytes of the text are hashed.
        val messageDigest = algorithm.digest(string.toByteArray())

        val hexString = StringBuffer()
        for (b in messageDigest) {
            // The mask turns a signed byte into 0..255; for example -1 becomes 255, which is
            // written as "ff".
            val hex = b.toInt() and 0xFF
            // Values below 16 get a leading zero, so 5 becomes "05", and the 16-byte digest always
            // yields 32 characters.
            if (hex < 0x10) {
                hexString.append("0")
            }
            hexString.append(Integer.toHexString(hex))
        }
        return hexString.toString()
    }
}
