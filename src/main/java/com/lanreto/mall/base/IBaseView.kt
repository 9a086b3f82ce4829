package com.lanreto.mall.base

import app.base.NetworkCallback

/**
 * The screens' view type: the same three callbacks as NetworkCallback, which BasePresenter holds.
 */
typealias IBaseView = NetworkCallback
