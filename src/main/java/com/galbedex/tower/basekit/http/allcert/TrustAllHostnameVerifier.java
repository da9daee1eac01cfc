/*
 * Supplies a HostnameVerifier and, through the static Companion instance, an SSLSocketFactory for
 * HTTPS clients. The verifier hands every check to the platform's default HttpsURLConnection
 * verifier, and the factory comes from a TLS context built with default managers.
 */
package com.galbedex.tower.basekit.http.allcert;

import com.galbedex.tower.basekit.utils.LogUtils;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

/**
 * @Description:Hostname verifier
 */
public final class TrustAllHostnameVerifier implements HostnameVerifier {

    public static final Companion Companion = new Companion();

    /**
     * Verify the host name
     *
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The result is whatever the default verifier decides for this hostname and session.
        return HttpsURLConnection.getDefaultHostnameVerifier()
                .verify(hostname, session);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Create an SSL connection factory, not importable with CA
         */
        public final SSLSocketFactory createSSLSocketFactory() {
            SSLSocketFactory ssfFactory = null;
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null managers make the context fall back to the installed default key and trust
                // managers.
                sslContext.init(null, null, new SecureRandom());
                ssfFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                LogUtils.INSTANCE.exceptionCatch(e);
            }
            // Null when getInstance or init threw, so callers must check before use.
            return ssfFactory;
        }

    }

}
