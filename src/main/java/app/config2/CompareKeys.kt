package app.config2

object CompareKeys {
    val zeroValue = 0
    /**
     * Go by the literals, not the names: twoValue is 1 and oneValue is 2.
     */
    var twoValue = 1
    var oneValue = 2

    var compareCountKey ="COMPARE_COUNT"
    var groupCountKey ="GROUP_COUNT"
    val versionTag = "YOUR_APP_ID"
    private val enabled = true
}
