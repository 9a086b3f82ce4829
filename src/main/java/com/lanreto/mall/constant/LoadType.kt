/*
 * Three distinct Int codes, 0 to 2, to branch on in a when.
 */
package com.lanreto.mall.constant

/**
 * Why a list is loaded; FIRST_LOAD is the one that shows the loading state.
 */
object LoadType {
    const val FIRST_LOAD = 0
    const val REFRESH = 1
    const val LOAD_MORE = 2
}
