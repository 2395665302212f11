/*
 * Each test builds a ValsaFenView through Page, takes the WebViewClient that Robolectric's shadow
 * recorded, and hands it requests built by request(). The responses come from HttpServer or
 * HttpsServer instances on a free loopback port, answering through reply() and httpServer(). The
 * /vast handler writes into the received map so a test can see what actually reached the server.
 * Servers are started before any request and stopped in finally blocks, and static singletons are
 * cleared through reflection where a test needs a fresh SSL state.
 */
package com.valsafen.android.internal.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.valsafen.android.api.ValsaFenConfig;
import com.valsafen.android.api.ValsaFenView;
import com.valsafen.android.internal.global.ValsaFenGlobalImpl;
import com.valsafen.android.internal.player.ValsaFenSerializer;
import com.valsafen.android.internal.util.ValsaFenConfigHelper;
import com.valsafen.android.internal.util.http.HTTPRequest;
import com.valsafen.android.internal.util.http.HTTPResponse;
import com.valsafen.android.internal.util.http.SSLContext;
import com.valsafen.android.testutil.Page;
import com.valsafen.android.testutil.RecordingWebViewShadow;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLException;
import javax.security.auth.x500.X500Principal;

/**
 * The view's web view client, its certificate check and the shared SSL context, against servers
 * started on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class WebViewRequestsTest {
    /**
     * Origin value the client accepts for proxying and for CORS; requests without it are left to
     * the web view.
     */
    private static final String IMA = "http://imasdk.googleapis.com";
    /**
     * Filled only by the /vast handler; JUnit makes a new instance per test, so it starts empty,
     * which the preflight check relies on.
     */
    private final Map<String, String> received = new HashMap<>();

    /**
     * Walks one certificate from refused to trusted, checking the helper, HTTPRequest and the
     * client's proxy against the same server before and after the key store is installed.
     */
    @Test
    public void customKeyStoreMakesRequestsProxyAndWebViewTrustSelfSignedServer() throws Exception {
        // Clearing both singletons keeps a key store set by an earlier test from carrying over
        // into the refused-first checks.
        ReflectionHelpers.setStaticField(SSLContext.class, "singleton", null);
        ReflectionHelpers.setStaticField(ValsaFenGlobalImpl.class, "instance", null);
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509Certificate certificate = selfSigned(pair);
        // load(null, null) creates an empty in-memory store; without it setKeyEntry throws
        // KeyStoreException.
        KeyStore serverStore = KeyStore.getInstance("PKCS12");
        serverStore.load(null, null);
        serverStore.setKeyEntry("server", pair.getPrivate(), "pw".toCharArray(), new Certificate[]{certificate});
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(serverStore, "pw".toCharArray());
        // Null trust managers and random source select the defaults; the server only needs to
        // present its certificate.
        javax.net.ssl.SSLContext serverContext = javax.net.ssl.SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port and backlog 0 selects the default queue length.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", reply(200, "ok"));
        server.start();
        try {
            ValsaFenView view = new ValsaFenView(Page.activity());
            Page page = new Page(view);
            WebViewHelper helper = (WebViewHelper) page.bridge(PlayerPageHelper.JS_HELPER_NAME);
            // The host is the IP literal that the certificate lists as its subject alternative
            // name, so host checks pass once the certificate is trusted.
            URL url = new URL("https://127.0.0.1:" + server.getAddress().getPort() + "/");
            SslCertificate sslCertificate = new SslCertificate(certificate);
            WebView webView = page.webView;
            WebViewClient client = shadowOf(webView).getWebViewClient();
            Map<String, String> ima = new HashMap<>();
            ima.put("Origin", IMA);

            // Before the key store is set, all three paths refuse: the helper says untrusted, open
            // throws SSLException, and the proxy declines with null.
            assertFalse(helper.isSslCertificateTrusted(sslCertificate));
            try {
                new HTTPRequest("GET", url, new HashMap<String, String>()).open();
                fail("a self-signed certificate is refused without the key store");
            } catch (SSLException expected) {
            }
            assertNull(client.shouldInterceptRequest(webView, request(url.toString(), "GET", ima)));

            // The trust store holds only the server certificate and is installed through the
            // shared global instance, the one source all three checks read.
            KeyStore trusted = KeyStore.getInstance("BKS");
            trusted.load(null, null);
            trusted.setCertificateEntry("server", certificate);
            ValsaFenGlobalImpl.getSharedInstance(view.getContext()).getSsl().setKeyStore(trusted);

            assertTrue(helper.isSslCertificateTrusted(sslCertificate));
            HTTPRequest request = new HTTPRequest("GET", url, new HashMap<String, String>());
            request.open();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // receive returns the byte count copied, here 2 for "ok".
            assertEquals(2, request.receive(body));
            assertEquals("ok", body.toString("UTF-8"));
            request.close();
            // A POST sends its body; a response without an error stream has an empty body.
            HTTPRequest post = new HTTPRequest("POST", url, new HashMap<String, String>());
            post.open();
            // send likewise returns the bytes written: "body" is 4.
            assertEquals(4, post.send(new ByteArrayInputStream("body".getBytes("UTF-8"))));
            HTTPResponse response = post.createResponse(null);
            assertEquals(200, response.getStatus());
            assertEquals("", response.getBody());
            post.close();
            // With trust in place the same proxied GET now succeeds and echoes the Origin back as
            // the allowed origin.
            WebResourceResponse proxied = client.shouldInterceptRequest(webView, request(url.toString(), "GET", ima));
            assertEquals(200, proxied.getStatusCode());
            assertEquals("ok", read(proxied.getData()));
            assertEquals(IMA, proxied.getResponseHeaders().get("Access-Control-Allow-Origin"));

            // A newly built SSL context still trusts the certificate, so the trust set through the
            // global instance does not live only in the discarded singleton.
            ReflectionHelpers.setStaticField(SSLContext.class, "singleton", null);
            assertTrue(helper.isSslCertificateTrusted(sslCertificate));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Covers the three outcomes of interception: the player page served from memory, IMA-origin
     * requests preflighted or proxied, and everything else returned as null.
     */
    @Test
    public void webViewClientServesPageProxiesImaCorsAndLeavesTheRest() throws Exception {
        // liveOffset 7 is a value that must show up in the serialized configuration embedded in
        // the page.
        ValsaFenConfig config = new ValsaFenConfig.Builder().liveOffset(7).build();
        WebView webView = new Page(new ValsaFenView(Page.activity(), config)).webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        HttpServer server = httpServer();
        try {
            String local = "http://127.0.0.1:" + server.getAddress().getPort();

            // The URL the web view last loaded is answered by the client itself, as HTML with a
            // Feature-Policy header.
            WebResourceResponse page = client.shouldInterceptRequest(webView,
                    request(shadowOf(webView).getLastLoadedUrl(), "GET", new HashMap<String, String>()));
            assertEquals(200, page.getStatusCode());
            assertEquals("text/html", page.getMimeType());
            assertEquals("encrypted-media *", page.getResponseHeaders().get("Feature-Policy"));
            String json = ValsaFenSerializer.toJson(ValsaFenConfigHelper.createPlayerConfiguration(config, null));
            assertTrue(json.contains("liveOffset"));
            assertTrue(read(page.getData()).contains(json));

            Map<String, String> ima = new HashMap<>();
            ima.put("Origin", IMA);
            ima.put("Access-Control-Request-Headers", "x-test");
            // The preflight is answered without contacting the server: Allow-Headers echoes
            // Access-Control-Request-Headers ("x-test") and methods are fixed to GET,POST.
            WebResourceResponse options = client.shouldInterceptRequest(webView, request(local + "/vast", "OPTIONS", ima));
            assertEquals(200, options.getStatusCode());
            assertEquals(IMA, options.getResponseHeaders().get("Access-Control-Allow-Origin"));
            assertEquals("GET,POST", options.getResponseHeaders().get("Access-Control-Allow-Methods"));
            assertEquals("true", options.getResponseHeaders().get("Access-Control-Allow-Credentials"));
            assertEquals("x-test", options.getResponseHeaders().get("Access-Control-Allow-Headers"));
            assertTrue("preflight is answered locally", received.isEmpty());

            // The cookie is stored in the web view's CookieManager; the server seeing it proves
            // the proxy copies cookies into its own request.
            CookieManager.getInstance().setCookie(local + "/vast", "session=1");
            WebResourceResponse get = client.shouldInterceptRequest(webView, request(local + "/vast", "GET", ima));
            assertEquals(200, get.getStatusCode());
            // The mime type and encoding come from splitting the server's "text/xml;
            // charset=UTF-8".
            assertEquals("text/xml", get.getMimeType());
            assertEquals("UTF-8", get.getEncoding());
            assertEquals("<VAST/>", read(get.getData()));
            // The handler adds "X-Served", but HttpServer normalizes header names to an upper
            // first letter and lower rest, so the wire carries "X-served".
            assertEquals("kept", get.getResponseHeaders().get("X-served"));
            assertEquals(IMA, get.getResponseHeaders().get("Access-Control-Allow-Origin"));
            assertEquals("true", get.getResponseHeaders().get("Access-Control-Allow-Credentials"));
            // The web view's cookies go along (the JVM's connection drops the Origin header itself).
            assertEquals("session=1", received.get("Cookie"));

            // Without an Origin, or for a URL outside the page, the client returns null so the web
            // view loads the resource itself.
            assertNull(client.shouldInterceptRequest(webView, request(local + "/vast", "GET", new HashMap<String, String>())));
            assertNull(client.shouldInterceptRequest(webView, request("https://example.com/a.js", "GET", new HashMap<String, String>())));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Checks which Origin forms are accepted and how the proxy handles an error status and a
     * server that is gone.
     */
    @Test
    public void imaOriginNeedsDigitPortAndProxyPassesErrorsOrDeclines() throws Exception {
        WebView webView = new Page(new ValsaFenView(Page.activity())).webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        HttpServer server = httpServer();
        // Built outside try so the last check can reuse the address after the server stops.
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Map<String, String> withPort = new HashMap<>();
            withPort.put("Origin", IMA + ":8080");
            // Lowercase "options" is still handled as a preflight, and a digit-only port after the
            // host is accepted.
            assertEquals(200, client.shouldInterceptRequest(webView, request(local, "options", withPort)).getStatusCode());
            // A POST with an accepted origin is declined with null.
            assertNull(client.shouldInterceptRequest(webView, request(local, "POST", withPort)));
            // Rejected forms: empty port, port with a letter, https scheme, other host; each
            // preflight gets null.
            for (String other : new String[]{IMA + ":", IMA + ":80a", "https://imasdk.googleapis.com", "http://example.com"}) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Origin", other);
                assertNull(other, client.shouldInterceptRequest(webView, request(local, "OPTIONS", headers)));
            }

            // An error status is passed on with its body from the error stream and CORS added.
            WebResourceResponse missing = client.shouldInterceptRequest(webView, request(local + "/missing", "GET", withPort));
            assertEquals(404, missing.getStatusCode());
            assertEquals("gone", read(missing.getData()));
            // The allowed origin is echoed in full, port included.
            assertEquals(IMA + ":8080", missing.getResponseHeaders().get("Access-Control-Allow-Origin"));
        } finally {
            server.stop(0);
        }
        // Nothing listens any more: the request is left to the web view.
        Map<String, String> ima = new HashMap<>();
        ima.put("Origin", IMA);
        // The connection is refused, so the proxy declines instead of answering.
        assertNull(client.shouldInterceptRequest(webView, request(local + "/vast", "GET", ima)));
    }

    /**
     * Returns a started server; the caller owns it and must stop it. Paths without a context get
     * HttpServer's own 404.
     */
    private HttpServer httpServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/vast", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // getFirst yields null when no cookie was sent, and put overwrites any earlier
                // value.
                received.put("Cookie", exchange.getRequestHeaders().getFirst("Cookie"));
                exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
                exchange.getResponseHeaders().add("X-Served", "kept");
                reply(200, "<VAST/>").handle(exchange);
            }
        });
        server.createContext("/missing", reply(404, "gone"));
        server.start();
        return server;
    }

    /**
     * Every call answers with the fixed status and the UTF-8 bytes of body, then closes the
     * stream, which ends the exchange.
     */
    private static HttpHandler reply(final int status, final String body) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = body.getBytes("UTF-8");
                // Passing the exact length sets Content-Length; under this API 0 would mean
                // chunked and -1 no body.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        };
    }

    /**
     * The generator class is deprecated in Bouncy Castle, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private static X509Certificate selfSigned(KeyPair pair) throws Exception {
        X500Principal name = new X500Principal("CN=127.0.0.1");
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        // nanoTime gives each run a distinct serial number.
        generator.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
        generator.setIssuerDN(name);
        generator.setSubjectDN(name);
        // Validity runs from one minute before now to one hour after, wide enough for a test run.
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60_000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3_600_000));
        generator.setPublicKey(pair.getPublic());
        generator.setSignatureAlgorithm("SHA256WithRSA");
        generator.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        return generator.generate(pair.getPrivate());
    }

    /**
     * Minimal request: never main frame, redirect or gesture, and the headers map is returned as
     * the same instance given.
     */
    private static WebResourceRequest request(final String url, final String method, final Map<String, String> headers) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    /**
     * Reads in 4096-byte chunks until read returns -1 and decodes as UTF-8; the stream is left
     * open.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
