/*
 * Exposes the width and height of android.util.Size and SizeF as Kotlin properties that inline to
 * the Java getters. The getters are marked as requiring API 21.
 */
package app.ktx

import android.os.Build
import android.util.Size
import android.util.SizeF
import androidx.annotation.RequiresApi

@get:RequiresApi(Build.VERSION_CODES.LOLLIPOP)
inline val Size.width: Int
    get() = getWidth()

@get:RequiresApi(Build.VERSION_CODES.LOLLIPOP)
inline val Size.height: Int
    get() = getHeight()

@get:RequiresApi(Build.VERSION_CODES.LOLLIPOP)
inline val SizeF.width: Float
    get() = getWidth()

@get:RequiresApi(Build.VERSION_CODES.LOLLIPOP)
inline val SizeF.height: Float
    get() = getHeight()
