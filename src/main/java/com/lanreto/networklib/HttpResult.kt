package com.lanreto.networklib

/**
 * The server's answer: code 200 is success, message is shown to the user, data is the payload
 * (null for answers that carry only a message). out T lets a result of Any go to a subscriber of Any?.
 */
class HttpResult<out T>(val code: Int, val message: String, val data: T)
