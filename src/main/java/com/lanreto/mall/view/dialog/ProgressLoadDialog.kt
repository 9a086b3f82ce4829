package com.lanreto.mall.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import com.lanreto.mall.R

/**
 * Upload progress: the text followed by the percent, e.g. "上传中 40%". It cannot be cancelled;
 * the caller dismisses it when the upload ends.
 */
class ProgressLoadDialog(context: Context, private val text: String) : Dialog(context) {

    private var percent = 0
    private var created = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_progress_load)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        created = true
        showProgress()
    }

    fun setProgress(progress: Int) {
        percent = progress
        // Before show() the views do not exist yet; onCreate shows the stored value.
        if (created) {
            showProgress()
        }
    }

    private fun showProgress() {
        findViewById<ProgressBar>(R.id.pb_progress).progress = percent
        findViewById<TextView>(R.id.tv_progress).text = "$text $percent%"
    }
}
