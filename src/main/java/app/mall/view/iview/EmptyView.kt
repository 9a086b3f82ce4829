/*
 * Marker type adding no callbacks beyond those IBaseView declares.
 */
package app.mall.view.iview

import com.lanreto.mall.base.IBaseView

interface EmptyView : IBaseView
