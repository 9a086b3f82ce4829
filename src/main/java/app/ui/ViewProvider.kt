/*
 * Gives implementers one property for an Android View, which may be null.
 */
package app.ui

import android.view.View

interface ViewProvider {

    val view : View?

}
