/*
 * Thin wrappers over android.util.Log: makeLogTag uses a class's simple name as the tag, and each
 * LOG function writes one message at its level.
 */
package com.cyvenia.util

import android.util.Log

fun makeLogTag(cls: Class<*>): String {
    return cls.simpleName
}

fun LOGD(tag: String, message: String) {
    Log.d(tag, message)
}

fun LOGI(tag: String, message: String) {
    Log.i(tag, message)
}

fun LOGV(tag: String, message: String) {
    Log.v(tag, message)
}
