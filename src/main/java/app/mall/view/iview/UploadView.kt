/*
 * Callbacks tracking an upload: start, percent progress, success with its url, failure, and a
 * commit message.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView

interface UploadView : IBaseView {
    fun onUpLoadStart()
    fun onUpLoadSuccess(url: String)
    fun onUpLoadFail()
    fun onProgressUpdate(percent: Int)
    fun commitSuccess(msg: String)
}
