package com.lanreto.mall.model.entity

/**
 * The seller of a shop page: the same "tbMallSaler" object as SalerInfo.
 */
typealias TbMallSaler = SalerInfo
