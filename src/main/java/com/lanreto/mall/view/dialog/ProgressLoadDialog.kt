/*
 * Shows upload progress with a bar and a caption that puts the given text before the current
 * percent. onCreate builds the views and shows 0, and setProgress updates both views together.
 */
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_progress_load)
        // Back and outside taps are both blocked, so only the caller's dismiss closes the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setProgress(0)
    }

    /**
     * Callers show the dialog before the first progress arrives, so the views exist.
     */
    fun setProgress(progress: Int) {
        // ProgressBar clamps values outside its range, while the caption shows the raw number, so
        // 120 fills the bar but reads 120%.
        findViewById<ProgressBar>(R.id.pb_progress).progress = progress
        findViewById<TextView>(R.id.tv_progress).text = "$text $progress%"
    }
}
