/*
 * Finds media renderers on the local network and controls playback on one of them.
 * searchForDevices sends an SSDP M-SEARCH from a worker thread, fetches the description URL from
 * each reply and keeps the devices that offer AVTransport. connectToDevice only stores the chosen
 * device. castVideo and stopCasting send SOAP requests to that device's control URL on new
 * threads. Every listener event is posted to the main looper and goes to whatever listener is set
 * when it runs.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import org.w3c.dom.Element
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory

/**
 * DLNA投屏管理器：SSDP 搜索渲染器，通过 AVTransport（SOAP）投放、播放、定位与停止
 *
 * 搜索地址来自设置：Java 系统属性 `nom.dlna.ssdp`（host:port），默认标准 SSDP 组播 239.255.255.250:1900。
 */
class DLNACastManager private constructor() {

    companion object {
        private const val TAG = "DLNACastManager"
        /**
         * The property value must be host:port. It is split on ":", so a value without a port
         * throws and is reported as a search failure.
         */
        private const val DEFAULT_SSDP = "239.255.255.250:1900"
        /**
         * Serves three uses: the M-SEARCH search target, the service type matched in a device
         * description, and the namespace of every SOAP action.
         */
        private const val AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1"
        /**
         * Length of the whole listening window in milliseconds; the receive timeout shrinks toward
         * its end.
         */
        private const val SEARCH_MILLIS = 3000

        @Volatile
        private var INSTANCE: DLNACastManager? = null

        /**
         * 获取单例
         */
        fun getInstance(): DLNACastManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DLNACastManager().also { INSTANCE = it }
            }
        }
    }

    /**
     * 投屏状态监听器
     */
    interface CastStateListener {
        fun onCastStateChanged(isConnected: Boolean)
        fun onCastError(error: String)
        fun onDevicesFound(devices: List<DLNADevice>)
    }

    /**
     * DLNA渲染设备（设备描述中的名称、厂商、型号，以及 AVTransport 控制地址）
     */
    data class DLNADevice(
        val friendlyName: String,
        val manufacturer: String,
        val modelName: String,
        val location: String,
        val controlUrl: String
    )

    private val mainHandler = Handler(Looper.getMainLooper())
    private var appContext: Context? = null
    private var listener: CastStateListener? = null
    /**
     * Volatile so a device set or cleared on one thread is seen by cast calls made on another.
     */
    @Volatile private var connectedDevice: DLNADevice? = null
    /**
     * Kept so that a new search or release can close a running search's socket, which makes its
     * blocked receive throw.
     */
    @Volatile private var searchSocket: DatagramSocket? = null

    /**
     * 初始化
     */
    fun initialize(context: Context) {
        appContext = context.applicationContext
        Log.d(TAG, "DLNA投屏管理器初始化")
    }

    /**
     * 设置投屏状态监听器
     */
    fun setCastStateListener(listener: CastStateListener) {
        this.listener = listener
    }

    /**
     * 是否已连接设备
     */
    fun isConnected(): Boolean = connectedDevice != null

    /**
     * 当前连接的设备名称
     */
    fun getConnectedDeviceName(): String? = connectedDevice?.friendlyName

    /**
     * 连接到设备（之后的投屏指令发往该设备）
     */
    fun connectToDevice(device: DLNADevice) {
        connectedDevice = device
        Log.d(TAG, "已连接设备: ${device.friendlyName}")
        post { it.onCastStateChanged(true) }
    }

    /**
     * 断开设备
     */
    fun disconnect() {
        connectedDevice = null
        post { it.onCastStateChanged(false) }
    }

    /**
     * 投屏视频：设置地址与标题，播放，并定位到 position（毫秒）
     */
    fun castVideo(url: String, title: String, subtitle: String, imageUrl: String, position: Long) {
        // post returns Unit, so this line queues an error and returns without starting a thread.
        val device = connectedDevice ?: return post { it.onCastError("未连接投屏设备") }
        Thread {
            try {
                // Title, description, poster and video URL are each escaped into DIDL-Lite
                // metadata. The whole block is escaped again below because it travels as text
                // inside a SOAP element.
                val meta = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
                    "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">" +
                    "<item id=\"0\" parentID=\"-1\" restricted=\"1\"><dc:title>${esc(title)}</dc:title>" +
                    "<dc:description>${esc(subtitle)}</dc:description><upnp:albumArtURI>${esc(imageUrl)}</upnp:albumArtURI>" +
                    "<upnp:class>object.item.videoItem</upnp:class><res protocolInfo=\"http-get:*:video/*:*\">${esc(url)}</res></item></DIDL-Lite>"
                // The URI is set before Play and Seek. A non-200 answer throws, which skips the
                // remaining steps and reports a single error.
                soap(device, "SetAVTransportURI", "<CurrentURI>${esc(url)}</CurrentURI><CurrentURIMetaData>${esc(meta)}</CurrentURIMetaData>")
                soap(device, "Play", "<Speed>1</Speed>")
                if (position > 0) {
                    // The seek target is whole seconds written as HH:MM:SS; for example, 3,725,000
                    // ms gives 3725 s, which is 01:02:05. A position of zero or less skips Seek.
                    val s = position / 1000
                    soap(device, "Seek", "<Unit>REL_TIME</Unit><Target>%02d:%02d:%02d</Target>".format(s / 3600, s / 60 % 60, s % 60))
                }
                Log.d(TAG, "投屏成功: $title -> ${device.friendlyName}")
                post { it.onCastStateChanged(true) }
            } catch (e: Exception) {
                Log.e(TAG, "投屏失败", e)
                post { it.onCastError("投屏失败: ${e.message}") }
            }
        }.start()
    }

    /**
     * 停止投屏播放
     */
    fun stopCasting() {
        // With no connected device this returns silently, unlike castVideo.
        val device = connectedDevice ?: return
        Thread {
            try {
                soap(device, "Stop", "")
            } catch (e: Exception) {
                post { it.onCastError("停止投屏失败: ${e.message}") }
            }
        }.start()
    }

    /**
     * 搜索设备：发出 M-SEARCH，每发现一台新设备即回调当前列表，结束时再回调一次
     */
    fun searchForDevices() {
        // Closing the previous socket ends that search, because its thread sees the socket closed
        // and exits without any further callbacks.
        searchSocket?.close()
        val socket = DatagramSocket()
        searchSocket = socket
        Thread {
            // Keyed by LOCATION, so repeated replies from one device are fetched only once and
            // devices stay in discovery order.
            val found = LinkedHashMap<String, DLNADevice>()
            try {
                val (host, port) = System.getProperty("nom.dlna.ssdp", DEFAULT_SSDP)!!.trim().split(":")
                val request = "M-SEARCH * HTTP/1.1\r\nHOST: $host:$port\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: $AV_TRANSPORT\r\n\r\n"
                val bytes = request.toByteArray()
                socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getByName(host), port.toInt()))
                Log.d(TAG, "已发送M-SEARCH到 $host:$port")
                val end = System.currentTimeMillis() + SEARCH_MILLIS
                val buffer = ByteArray(2048)
                while (System.currentTimeMillis() < end) {
                    // The timeout is at least 1 ms, because a timeout of 0 would block without
                    // limit.
                    socket.soTimeout = maxOf(1L, end - System.currentTimeMillis()).toInt()
                    val packet = DatagramPacket(buffer, buffer.size)
                    // A timeout ends listening normally and leads on to the final callback.
                    try { socket.receive(packet) } catch (e: SocketTimeoutException) { break }
                    val location = String(packet.data, 0, packet.length).lines()
                        .firstOrNull { it.startsWith("LOCATION:", true) }?.substringAfter(':')?.trim() ?: continue
                    if (found.containsKey(location)) continue
                    // A description that fails to load or has no AVTransport service is not
                    // recorded, so a later reply from the same location tries it again.
                    val device = try { describe(location) } catch (e: Exception) { Log.w(TAG, "读取设备描述失败: $location", e); null } ?: continue
                    found[location] = device
                    // A snapshot is posted so the main-thread callback never sees the map change.
                    val list = found.values.toList()
                    post { it.onDevicesFound(list) }
                }
            } catch (e: Exception) {
                // 被新的搜索或 release 关闭时不报错，也不再回调
                if (socket.isClosed) return@Thread
                // Any other error is reported, and flow then continues to close the socket and
                // post the devices found so far.
                post { it.onCastError("搜索设备失败: ${e.message}") }
            }
            socket.close()
            Log.d(TAG, "搜索结束，共 ${found.size} 台设备")
            val list = found.values.toList()
            // Runs after a timeout or a reported error, even when the list is empty.
            post { it.onDevicesFound(list) }
        }.start()
    }

    /**
     * 释放：停止搜索并断开设备
     */
    fun release() {
        // Clears the device without posting onCastStateChanged, unlike disconnect.
        searchSocket?.close()
        connectedDevice = null
    }

    /** 读取设备描述，取名称、厂商、型号与 AVTransport 控制地址 */
    private fun describe(location: String): DLNADevice? {
        val doc = (URL(location).openConnection() as HttpURLConnection).run {
            connectTimeout = 3000
            readTimeout = 3000
            inputStream.use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
        }
        // Returns the trimmed text of the first element with that tag anywhere below e, in
        // document order, or "" when there is none.
        fun text(e: Element, tag: String) = e.getElementsByTagName(tag).item(0)?.textContent?.trim() ?: ""
        val root = doc.documentElement
        val services = root.getElementsByTagName("service")
        // The first service whose type equals AV_TRANSPORT decides the result; if there is none,
        // null is returned.
        for (i in 0 until services.length) {
            val service = services.item(i) as Element
            if (text(service, "serviceType") != AV_TRANSPORT) continue
            val base = text(root, "URLBase").ifEmpty { location }
            return DLNADevice(text(root, "friendlyName"), text(root, "manufacturer"), text(root, "modelName"),
                location, URL(URL(base), text(service, "controlURL")).toString())
        }
        return null
    }

    /** 向设备的 AVTransport 发送一条 SOAP 指令 */
    private fun soap(device: DLNADevice, action: String, args: String) {
        val body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:$action xmlns:u=\"$AV_TRANSPORT\">" +
            "<InstanceID>0</InstanceID>$args</u:$action></s:Body></s:Envelope>"
        val conn = URL(device.controlUrl).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"")
            conn.setRequestProperty("SOAPACTION", "\"$AV_TRANSPORT#$action\"")
            conn.outputStream.use { it.write(body.toByteArray()) }
            // Only 200 counts as success; any other code throws to the caller's catch, and the
            // connection is closed in finally either way.
            if (conn.responseCode != 200) throw IllegalStateException("$action 返回 HTTP ${conn.responseCode}")
            Log.d(TAG, "$action 完成: ${device.friendlyName}")
        } finally {
            conn.disconnect()
        }
    }

    /**
     * "&" is replaced first so the entities added by the later replacements are not escaped twice:
     * "a<b" becomes "a&lt;b" rather than "a&amp;lt;b".
     */
    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun post(event: (CastStateListener) -> Unit) {
        // The listener is read when the message runs, and a null listener drops the event.
        mainHandler.post { listener?.let(event) }
    }
}
