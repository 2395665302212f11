package com.valsafen.android.api.settings;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

/**
 * The SSL settings of ValsaFen.
 */
public interface SslSettings {

    /**
     * Sets a key store whose certificates are trusted besides the system's.
     */
    void setKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException;
}
