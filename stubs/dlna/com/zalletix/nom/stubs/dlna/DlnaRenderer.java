/*
 * Stand-in for a DLNA renderer (a TV or box on the network; not rebuilt, a plain stand-in): it
 * answers SSDP M-SEARCH on a loopback UDP port, serves a device description and an AVTransport
 * SOAP control point on a loopback HTTP port, and records the URI, title, seek target and state it
 * receives. Point the app at it with the system property nom.dlna.ssdp = ssdpAddress().
 */
package com.zalletix.nom.stubs.dlna;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

public final class DlnaRenderer {
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final String name;
    private final DatagramSocket udp;
    private final HttpServer http;
    private volatile String uri, title, seek, state = "NO_MEDIA_PRESENT";

    public DlnaRenderer(String name) throws Exception {
        this.name = name;
        udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/description.xml", ex -> send(ex, 200, "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>" + name + "</friendlyName>"
                + "<manufacturer>Generic</manufacturer><modelName>Renderer</modelName><serviceList><service><serviceType>" + AVT
                + "</serviceType><controlURL>/upnp/control/AVTransport1</controlURL></service></serviceList></device></root>"));
        http.createContext("/upnp/control/AVTransport1", this::control);
        http.start();
        Thread t = new Thread(this::ssdp, "dlna-ssdp");
        t.setDaemon(true);
        t.start();
    }

    /** The SSDP address (host:port) for the app's nom.dlna.ssdp setting. */
    public String ssdpAddress() { return "127.0.0.1:" + udp.getLocalPort(); }

    public String lastUri() { return uri; }

    public String lastTitle() { return title; }

    public String lastSeek() { return seek; }

    public String state() { return state; }

    public void stop() { udp.close(); http.stop(0); }

    private void ssdp() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String req = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                // Any M-SEARCH with ssdp:discover gets the AVTransport reply whatever its ST asks
                // for, unlike a real device, which answers only matching types or ssdp:all.
                if (!req.startsWith("M-SEARCH") || !req.contains("ssdp:discover")) continue;
                byte[] res = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: " + AVT + "\r\nUSN: uuid:" + name.hashCode() + "::" + AVT
                        + "\r\nLOCATION: http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(res, res.length, p.getSocketAddress()));
            } catch (Exception e) {
                if (!udp.isClosed()) e.printStackTrace();
            }
        }
    }

    private void control(HttpExchange ex) throws java.io.IOException {
        String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
        action = action.substring(action.indexOf('#') + 1);
        try {
            Document d = parse(ex.getRequestBody().readAllBytes());
            switch (action) {
                case "SetAVTransportURI" -> {
                    uri = text(d, "CurrentURI");
                    String meta = text(d, "CurrentURIMetaData");
                    title = meta.isEmpty() ? "" : text(parse(meta.getBytes(StandardCharsets.UTF_8)), "dc:title");
                    state = "STOPPED";
                }
                // Play with no URI set keeps the state and still answers 200, where a real
                // renderer returns a UPnP error.
                case "Play" -> state = uri == null ? state : "PLAYING";
                // Only the target text is stored; InstanceID and Unit are never read.
                case "Seek" -> seek = text(d, "Target");
                case "Stop" -> state = "STOPPED";
                default -> { send(ex, 500, fault(401, "Invalid Action")); return; }
            }
            send(ex, 200, "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                    + "Response xmlns:u=\"" + AVT + "\"/></s:Body></s:Envelope>");
        } catch (Exception e) {
            send(ex, 500, fault(402, "Invalid Args"));
        }
    }

    private static String fault(int code, String text) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault><faultcode>s:Client</faultcode>"
                + "<faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code
                + "</errorCode><errorDescription>" + text + "</errorDescription></UPnPError></detail></s:Fault></s:Body></s:Envelope>";
    }

    private static Document parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static String text(Document d, String tag) {
        var n = d.getElementsByTagName(tag).item(0);
        return n == null ? "" : n.getTextContent();
    }

    private static void send(HttpExchange ex, int status, String xml) throws java.io.IOException {
        byte[] b = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
