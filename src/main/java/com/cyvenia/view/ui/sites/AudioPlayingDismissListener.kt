/*
 * Cancels pending posts of the given runnable on its handler once the dialog is dismissed.
 */
package com.cyvenia.view.ui.sites

import android.content.DialogInterface
import android.os.Handler

class AudioPlayingDismissListener(val handler: Handler, val runnable: Runnable) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        handler.removeCallbacks(runnable)
    }
}
