package com.zalletix.nom.model

/**
 * 弹幕发送结果回调
 */
interface DanmakuSendListener {
    /**
     * 发送成功
     */
    fun onSendSuccess(danmaku: DanmakuSendData)

    /**
     * 发送失败
     */
    fun onSendFailed(error: String)
}
