/*
 * Empty type; implementers gain only what IBaseView declares.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView

interface SettingView : IBaseView {
}
