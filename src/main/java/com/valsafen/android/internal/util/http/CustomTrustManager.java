package com.valsafen.android.internal.util.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the system trusts and, when a custom key store is given, the certificates of that
 * store as well.
 */
public class CustomTrustManager implements X509TrustManager {

    private final X509TrustManager systemTrustManager;
    private final X509TrustManager customTrustManager;

    /**
     * Trusts the system's certificates only.
     */
    public CustomTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        this.systemTrustManager = createX509TrustManager(null);
        this.customTrustManager = null;
    }

    public CustomTrustManager(KeyStore customKeyStore) throws NoSuchAlgorithmException, KeyStoreException {
        this.systemTrustManager = createX509TrustManager(null);
        this.customTrustManager = createX509TrustManager(customKeyStore);
    }

    /**
     * A null key store gives the system's trust manager.
     */
    private static X509TrustManager createX509TrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            systemTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            if (customTrustManager == null) {
                throw e;
            }
            customTrustManager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            systemTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            if (customTrustManager == null) {
                throw e;
            }
            customTrustManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<>(Arrays.asList(systemTrustManager.getAcceptedIssuers()));
        if (customTrustManager != null) {
            issuers.addAll(Arrays.asList(customTrustManager.getAcceptedIssuers()));
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
