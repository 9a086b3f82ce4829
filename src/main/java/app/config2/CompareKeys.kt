/*
 * Holds shared constants: small integer values and string keys, exposed as object properties.
 */
package app.config2

object CompareKeys {
    val zeroValue = 0
    var oneValue = 1
    var twoValue = 2

    var compareCountKey ="COMPARE_COUNT"
    var groupCountKey ="GROUP_COUNT"
    val versionTag = "YOUR_APP_ID"
    private val enabled = true
}
