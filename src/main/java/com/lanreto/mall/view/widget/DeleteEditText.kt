/*
 * Puts the clear button in the end compound drawable slot and treats an up touch inside that
 * button's width, measured from the right padding, as a tap on it. A TextWatcher shows or hides
 * the button after each change and forwards the text, so text set in code also fires textChange.
 * Tapping the button does not clear the text itself; the clean callback must do that.
 */
package com.lanreto.mall.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * An edit box with a clear button at its end, shown while it holds text. Tapping the button runs
 * the clean callback; every text change runs the text
 * callback with the new text.
 */
class DeleteEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Sized from textSize once, at construction; later changes to the text size do not resize it.
     */
    private val deleteDrawable: Drawable? =
        ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.apply {
            // Drawn at the text height, so the button lines up with the text.
            val size = textSize.toInt()
            setBounds(0, 0, size, size)
        }

    private var cleanCallBack: (() -> Unit)? = null
    private var textChange: ((String) -> Unit)? = null

    init {
        // Starts hidden until the first text change shows it.
        showDeleteButton(false)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Runs after every change, including one set from code, so the button tracks the
                // text as it is now.
                showDeleteButton(!s.isNullOrEmpty())
                textChange?.invoke(s?.toString().orEmpty())
            }
        })
    }

    fun setCleanCallBack(callBack: () -> Unit) {
        cleanCallBack = callBack
    }

    fun setTextChange(callBack: (String) -> Unit) {
        textChange = callBack
    }

    private fun showDeleteButton(show: Boolean) {
        val drawables = compoundDrawablesRelative
        // Keeps the start, top and bottom drawables and swaps only the end one.
        setCompoundDrawablesRelative(drawables[0], drawables[1], if (show) deleteDrawable else null, drawables[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val end = compoundDrawablesRelative[2]
        // Only an up counts, and only while the button is shown. With width 600, paddingRight 20
        // and a 40-wide button, an up at x 540 or more hits it.
        if (end != null && event.action == MotionEvent.ACTION_UP
            && event.x >= width - paddingRight - end.bounds.width()
        ) {
            cleanCallBack?.invoke()
            // Returning true consumes the up, so the base EditText does not handle it as a tap on
            // the text.
            return true
        }
        return super.onTouchEvent(event)
    }
}
