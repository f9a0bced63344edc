/*
 * Click handler that dismisses the given bottom sheet dialog when its view is tapped.
 */
package com.cyvenia.view.ui.sites

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class PoiDetailsCloseListener(val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
