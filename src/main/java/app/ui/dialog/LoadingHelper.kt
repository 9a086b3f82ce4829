/*
 * Keeps the one loading dialog in a static field. show replaces it with a fresh untitled dialog
 * over the given activity, and dismiss clears the field and closes the dialog if it is still
 * showing.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.lanreto.mall.R

/**
 * One loading dialog at a time, shown over the given activity while a request runs.
 */
object LoadingHelper {
    private var dialog: Dialog? = null

    @JvmStatic
    fun show(activity: Activity) {
        // A new request replaces the dialog, so it always sits over the current activity.
        dismiss()
        dialog = Dialog(activity).apply {
            // This must run before setContentView, because Android rejects window features
            // requested after the content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.default_loading)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    @JvmStatic
    fun dismiss() {
        val shown = dialog ?: return
        // The field is cleared first, so a second dismiss returns at once.
        dialog = null
        // The window of a destroyed activity is already gone; dismissing it again would throw.
        if (shown.isShowing && shown.ownerActivity?.isDestroyed != true) {
            shown.dismiss()
        }
    }
}
