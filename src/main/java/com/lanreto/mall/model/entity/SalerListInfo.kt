/*
 * Every parameter has a default, so Data() and SalerListInfo() build an empty answer. The strings
 * and carSourceVOList default to null, and countMap defaults to an empty map.
 */
package com.lanreto.mall.model.entity

/**
 * The answer of wx/carMallList: the series head, one page of sellers and each seller's asks
 * (countMap by saler_id).
 */
class SalerListInfo(val data: Data = Data()) {
    class Data(
        val serial_name: String? = null,
        val photo: String? = null,
        val carzdj: String? = null,
        val carSourceVOList: List<CarSourceVOX>? = null,
        val countMap: Map<String, String> = emptyMap()
    )
}
