/*
 * Holds a log tag for location code, taken from the object's simple class name.
 */
package com.cyvenia.util

object LocationUtils {
    val TAG = makeLogTag(LocationUtils::class.java)
}
