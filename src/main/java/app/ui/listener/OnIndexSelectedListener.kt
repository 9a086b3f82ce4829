/*
 * Declares a callback that receives a selected index as an Int.
 */
package app.ui.listener

interface OnIndexSelectedListener {
    fun onIndexSelected(index: Int)
}
