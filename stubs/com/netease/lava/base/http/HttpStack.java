// Stand-in for the NetEase RTC SDK's HTTP client: POSTs with HttpURLConnection; the SNI variant
// connects to an address but names (and checks the certificate of) the server's domain.
package com.netease.lava.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class HttpStack {
    private HttpStack() {
    }

    /** The answer, or null when the server could not be reached. */
    public static HttpStackResponse doPost(String url, Map<String, String> headers, byte[] body, int timeoutMs) {
        return post(url, headers, body, timeoutMs, null);
    }

    /** POST to url (whose host is ip) as to host: Host header, TLS server name and certificate check. */
    public static HttpStackResponse doPostSNI(String url, Map<String, String> headers, byte[] body, int timeoutMs,
                                              String ip, String host) {
        return post(url, headers, body, timeoutMs, host);
    }

    private static HttpStackResponse post(String url, Map<String, String> headers, byte[] body, int timeoutMs, String host) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (host != null) {
                connection.setRequestProperty("Host", host);
                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection https = (HttpsURLConnection) connection;
                    https.setSSLSocketFactory(new ServerNameFactory(https.getSSLSocketFactory(), host));
                    https.setHostnameVerifier((name, session) ->
                            HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session));
                }
            }
            if (body != null) {
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            HttpStackResponse response = new HttpStackResponse();
            response.code = connection.getResponseCode();
            InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.result = in == null ? null : readAll(in);
            response.headers = headerText(connection.getHeaderFields());
            return response;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String headerText(Map<String, List<String>> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() != null) {
                text.append(field.getKey()).append(": ").append(String.join(",", field.getValue())).append("\r\n");
            }
        }
        return text.toString();
    }

    /** Opens TLS sockets that name the given server. */
    private static final class ServerNameFactory extends SSLSocketFactory {
        private final SSLSocketFactory delegate;
        private final String host;

        ServerNameFactory(SSLSocketFactory delegate, String host) {
            this.delegate = delegate;
            this.host = host;
        }

        private Socket named(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket ssl = (SSLSocket) socket;
                SSLParameters parameters = ssl.getSSLParameters();
                parameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
                ssl.setSSLParameters(parameters);
            }
            return socket;
        }

        @Override public String[] getDefaultCipherSuites() { return delegate.getDefaultCipherSuites(); }
        @Override public String[] getSupportedCipherSuites() { return delegate.getSupportedCipherSuites(); }
        @Override public Socket createSocket(Socket s, String h, int port, boolean autoClose) throws IOException {
            return named(delegate.createSocket(s, h, port, autoClose));
        }
        @Override public Socket createSocket(String h, int port) throws IOException { return named(delegate.createSocket(h, port)); }
        @Override public Socket createSocket(String h, int port, InetAddress local, int localPort) throws IOException {
            return named(delegate.createSocket(h, port, local, localPort));
        }
        @Override public Socket createSocket(InetAddress address, int port) throws IOException {
            return named(delegate.createSocket(address, port));
        }
        @Override public Socket createSocket(InetAddress address, int port, InetAddress local, int localPort) throws IOException {
            return named(delegate.createSocket(address, port, local, localPort));
        }
    }
}
