/*
 * Null-or-empty checks in which null and zero length both count as empty.
 */
package com.cyvenia.util

object StringUtils {

    fun isNullOrEmpty(string: String?): Boolean {
        return string == null || string.isEmpty()
    }

    fun isNullOrEmpty(array: IntArray?): Boolean {
        return array == null || array.isEmpty()
    }
}
