package com.zalletix.nom.api

/**
 * 服务器地址与响应加密参数的统一配置
 *
 * 全部地址来自一个设置：Java 系统属性 `nom.server`（默认本机 http://127.0.0.1:8080/），
 * 每次读取都取当前值；AES 密钥与向量来自 `nom.aes.key` / `nom.aes.iv`。
 */
object ApiConfig {
    private const val DEFAULT_SERVER = "http://127.0.0.1:8080/"
    private const val DEFAULT_AES_KEY = "nom-dev-aes-key!"
    private const val DEFAULT_AES_IV = "nom-dev-aes-iv!!"

    /** 远程配置 JSON 的地址 */
    val CONFIG_URL: String
        get() = getBaseUrl() + "config.json"

    /**
     * 服务器根地址（以 "/" 结尾）
     */
    fun getBaseUrl(): String {
        val server = System.getProperty("nom.server", DEFAULT_SERVER)!!.trim()
        return if (server.endsWith("/")) server else "$server/"
    }

    /**
     * 接口根地址（Retrofit 的 baseUrl）
     */
    fun getAdminApiUrl(): String = getBaseUrl() + "api/"

    /**
     * 响应解密用的 AES 密钥
     */
    fun getAesKey(): String = System.getProperty("nom.aes.key", DEFAULT_AES_KEY)!!

    /**
     * 响应解密用的 AES 初始向量
     */
    fun getAesIv(): String = System.getProperty("nom.aes.iv", DEFAULT_AES_IV)!!

    /**
     * 完整接口地址
     */
    object ApiUrls {
        /** 分类图标 JSON */
        val CATEGORY_ICONS: String
            get() = getBaseUrl() + "category_icons.json"

        /** 服务端视频解析接口 */
        val VIDEO_PARSE: String
            get() = getAdminApiUrl() + "jiexi.php"
    }
}
