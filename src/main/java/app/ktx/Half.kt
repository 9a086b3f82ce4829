/*
 * Converts numbers and strings to android.util.Half on API 26 and up. A Short is taken as raw
 * half-precision bits, and a Double is narrowed to Float first.
 */
package app.ktx

import android.os.Build
import android.util.Half
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
fun Short.toHalf(): Half = Half.valueOf(this)

@RequiresApi(Build.VERSION_CODES.O)
fun Float.toHalf(): Half = Half.valueOf(this)

@RequiresApi(Build.VERSION_CODES.O)
fun String.toHalf(): Half = Half.valueOf(this)

@RequiresApi(Build.VERSION_CODES.O)
fun Double.toHalf(): Half = Half.valueOf(this.toFloat())
