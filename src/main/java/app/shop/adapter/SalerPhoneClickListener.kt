/*
 * Dials the seller's phone through PhoneUtils.call when clicked, and does nothing when the number
 * is null or empty.
 */
package app.shop.adapter

import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.PhoneUtils

import com.lanreto.mall.model.entity.SalerResult

class SalerPhoneClickListener(private val salerResult: SalerResult) : View.OnClickListener {

  override fun onClick(v: View) {
    if (TextUtils.isEmpty(salerResult.phone)) {
      return
    }
    PhoneUtils.call(salerResult.phone.orEmpty())
  }

}
