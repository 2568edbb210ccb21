/*
 * Stand-in for the program's backend servers, which are not here. It is a plain HTTP proxy on
 * this machine's loopback: the JVM's proxy settings (http.proxyHost/http.proxyPort, set by the
 * pom for the start command and the tests) send every request for the program's base URLs to
 * it, whatever host the code names or encodes. It answers GET and POST from the data files under
 * stubs/data/<host>/<path>, which a run can change, and 404 for anything it has no file for.
 * A path ending in "/" or naming a folder is answered from its "index.json". An answer that
 * depends on a parameter of the query or of a form body (a wrong password, a wrong code) comes from
 * the file "<file>@<name>=<value>" beside it, when there is one for a parameter of the request (or
 * for one of the parameters that a parameter's value holds, "param=a=1&b=2").
 * https:// requests come as the proxy's CONNECT (https.proxyHost/https.proxyPort): the stand-in
 * answers the TLS handshake with a certificate for the requested host, signed by the authority in
 * the trust store the JVM reads (javax.net.ssl.trustStore, made by the build), and answers the
 * decrypted requests from the same data files.
 * A data file may name a system property as ${name}; the answer gives its value.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** Every request seen, as "METHOD host/path?query", newest last (one list per process). */
    @SuppressWarnings("unchecked")
    public static final List<String> REQUESTS = (List<String>) System.getProperties()
            .computeIfAbsent(BackendServer.class.getName() + ".requests", key -> new CopyOnWriteArrayList<String>());

    private static HttpServer server;
    /** The authority that signs the hosts' certificates, and one context a host (https). */
    private static PrivateKey authority;
    private static X509Certificate authorityCertificate;
    private static final Map<String, SSLContext> CONTEXTS = new ConcurrentHashMap<>();

    private BackendServer() {
    }

    /**
     * Starts the stand-in on the port the proxy settings name, once per process: Robolectric loads
     * this class again for each sandbox, so the running server is remembered in the system
     * properties, which all class loaders share.
     */
    public static synchronized void start() throws IOException {
        if (server != null || System.getProperties().get(BackendServer.class.getName()) != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18080"));
        File root = new File(System.getProperty("backend.data", "stubs/data"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> answer(exchange, root));
        server.start();
        trustAuthority();
        // The proxy's port: a CONNECT is answered here, every other request goes on to the server.
        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    Thread connection = new Thread(() -> relay(client, server.getAddress().getPort()), "backend-relay");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-proxy");
        accept.setDaemon(true);
        accept.start();
        System.getProperties().put(BackendServer.class.getName(), server);
    }

    /** Reads the authority's key and certificate from the trust store the JVM reads, when one is set. */
    private static void trustAuthority() throws IOException {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        if (trustStore == null || !new File(trustStore).isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(trustStore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            String alias = store.aliases().nextElement();
            authority = (PrivateKey) store.getKey(alias, password);
            authorityCertificate = (X509Certificate) store.getCertificate(alias);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** An X.509 certificate for host, signed by the authority. */
    private static X509Certificate certificate(String host, PublicKey key) throws GeneralSecurityException, IOException {
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator fields = new V3TBSCertificateGenerator();
        fields.setSerialNumber(new ASN1Integer(System.nanoTime()));
        fields.setSignature(algorithm);
        fields.setIssuer(X500Name.getInstance(authorityCertificate.getSubjectX500Principal().getEncoded()));
        fields.setSubject(new X500Name("CN=" + host));
        fields.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
        fields.setEndDate(new Time(new Date(System.currentTimeMillis() + 86400000L * 365)));
        fields.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
        ExtensionsGenerator extensions = new ExtensionsGenerator();
        extensions.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, host)));
        fields.setExtensions(extensions.generate());
        TBSCertificate body = fields.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(authority);
        signature.update(body.getEncoded(ASN1Encoding.DER));
        byte[] der = new DERSequence(new ASN1Encodable[] {body, algorithm, new DERBitString(signature.sign())})
                .getEncoded(ASN1Encoding.DER);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** The TLS context that shows host's certificate, made once, at the host's first CONNECT. */
    private static synchronized SSLContext context(String host) throws GeneralSecurityException, IOException {
        SSLContext context = CONTEXTS.get(host);
        if (context == null) {
            if (authority == null) {
                throw new GeneralSecurityException("No authority: javax.net.ssl.trustStore names no key store");
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            KeyPair keys = generator.generateKeyPair();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry(host, keys.getPrivate(), new char[0], new Certificate[] {
                    certificate(host, keys.getPublic()), authorityCertificate});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(store, new char[0]);
            context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            CONTEXTS.put(host, context);
        }
        return context;
    }

    /**
     * One connection to the proxy: a CONNECT is taken ("200 Connection established"), its TLS ended
     * here with the host's certificate and the decrypted stream relayed to the server; any other
     * request is relayed as it comes.
     */
    private static void relay(Socket client, int serverPort) {
        try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), serverPort); Socket proxied = client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
                line.write(b);
            }
            line.write('\n');
            String request = line.toString(StandardCharsets.ISO_8859_1);
            Socket from = client;
            if (request.startsWith("CONNECT ")) {
                // The proxy request's headers, up to the empty line.
                for (int b = 0, newlines = 1; newlines < 2 && b != -1; ) {
                    b = in.read();
                    newlines = b == '\n' ? newlines + 1 : b == '\r' ? newlines : 0;
                }
                String host = request.split(" ")[1].replaceFirst(":\\d+$", "");
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                SSLSocket tls = (SSLSocket) context(host).getSocketFactory().createSocket(client, host, client.getPort(), true);
                tls.setUseClientMode(false);
                from = tls;
                line.reset();
            }
            Socket tunnel = from;
            Thread back = new Thread(() -> {
                try {
                    upstream.getInputStream().transferTo(tunnel.getOutputStream());
                } catch (IOException e) {
                    // the other side closed
                } finally {
                    close(tunnel);
                }
            }, "backend-relay-back");
            back.setDaemon(true);
            back.start();
            OutputStream out = upstream.getOutputStream();
            line.writeTo(out);
            from.getInputStream().transferTo(out);
            upstream.shutdownOutput();
            back.join();
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            // the connection ends
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Waits up to timeoutMs for a request containing part; answers it, or null. */
    public static String await(String part, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (String request : REQUESTS) {
                if (request.contains(part)) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void answer(HttpExchange exchange, File root) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        REQUESTS.add(exchange.getRequestMethod() + " " + host + uri.getPath()
                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        String form;
        try (InputStream body = exchange.getRequestBody()) {
            form = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
        File file = new File(new File(root, String.valueOf(host)), uri.getPath());
        if (file.isDirectory()) {
            file = new File(file, "index.json");
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String params = (uri.getRawQuery() != null ? uri.getRawQuery() : "")
                + (type != null && type.contains("form-urlencoded") ? "&" + form : "");
        matching:
        for (String param : params.split("&")) {
            String decoded = URLDecoder.decode(param, StandardCharsets.UTF_8);
            // Most requests carry their parameters inside one ("param=vc=1&game_id=2"): each of those counts too.
            List<String> candidates = new ArrayList<>(List.of(decoded));
            for (String inner : decoded.substring(decoded.indexOf('=') + 1).split("&")) {
                if (inner.contains("=")) {
                    candidates.add(URLDecoder.decode(inner, StandardCharsets.UTF_8));
                }
            }
            for (String candidate : candidates) {
                String name = file.getName() + "@" + candidate;
                if (!param.isEmpty() && !name.contains("/") && new File(file.getParentFile(), name).isFile()) {
                    file = new File(file.getParentFile(), name);
                    break matching;
                }
            }
        }
        byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getName();
        try {
            // A setting of this run named in a text answer as ${name} (the port a stand-in runs on).
            data = Pattern.compile("\\$\\{([\\w.]+)}").matcher(StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)))
                    .replaceAll(setting -> Matcher.quoteReplacement(System.getProperty(setting.group(1), setting.group())))
                    .getBytes(StandardCharsets.UTF_8);
        } catch (CharacterCodingException binary) {
            // An image or other binary answer goes as it is.
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : data.length > 0 && data[0] == '<' ? "text/html; charset=utf-8"
                : "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
