/*
 * Kotlin extensions on android.util.AtomicFile, available from API 17. Text helpers encode and
 * decode with UTF-8 unless another charset is passed.
 */
package app.ktx

import android.os.Build
import android.util.AtomicFile
import androidx.annotation.RequiresApi
import java.io.FileOutputStream
import java.nio.charset.Charset

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
inline fun AtomicFile.writeWith(block: (stream: FileOutputStream) -> Unit): Unit {
    val stream = startWrite()
    try {
        block(stream)
    } catch (e: Throwable) {
        // If the block throws, failWrite discards the partial write so the previous file content
        // stays in place, and the exception is rethrown. Only a block that completes reaches
        // finishWrite, which commits the new content.
        failWrite(stream)
        throw e
    }
    finishWrite(stream)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun AtomicFile.writeBytes(array: ByteArray) {
    writeWith { stream -> stream.write(array) }
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun AtomicFile.writeText(text: String, charset: Charset = Charsets.UTF_8) =
    writeBytes(text.toByteArray(charset))

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun AtomicFile.readBytes(): ByteArray = readFully()

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun AtomicFile.readText(charset: Charset = Charsets.UTF_8) =
    String(readBytes(), charset)
