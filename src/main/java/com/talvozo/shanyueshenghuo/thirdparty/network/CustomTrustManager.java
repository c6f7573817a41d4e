package com.talvozo.shanyueshenghuo.thirdparty.network;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks server certificates with the platform's default trust store, the same way an ordinary
 * HTTPS connection does.
 */
public class CustomTrustManager implements X509TrustManager {

    private final X509TrustManager platform;

    public CustomTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default CA set.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The factory may return several managers; the first X509 one is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("no default X509TrustManager");
            }
            platform = found;
        } catch (Exception e) {
            // Every failure, including the missing-manager case above, leaves the constructor as
            // IllegalStateException. No instance ever exists without a delegate.
            throw new IllegalStateException("platform trust store unavailable", e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }
}
