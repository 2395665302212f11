/*
 * Supplies the SSLSocketFactory and X509TrustManager used for HTTPS connections, shared through a
 * lazily created singleton. The constructor builds both from defaults, then reloads a key store
 * saved earlier. setCustomKeyStore rebuilds both from a given store through initFromKeyStore and
 * saves that store plus its type name to two files under the app files directory. On the next
 * construction, loadPersistedKeyStore reads those files back in the same order of format.
 */
package com.valsafen.android.internal.util.http;

import android.content.Context;
import android.util.Log;

import com.valsafen.android.internal.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLContext {

    private static String TAG = "SSLContext";

    private final Context appContext;
    private SSLSocketFactory socketFactory;
    private X509TrustManager x509TrustManager;

    private static SSLContext singleton;

    private final File persistentKeyStoreFile;
    private final File persistentKeyStoreTypeFile;


    /**
     * Starts with the platform default factory and trust manager, which a loadable persisted store
     * replaces, so getX509TrustManager trusts the persisted store too.
     */
    public SSLContext(Context appContext) {
        this.appContext = appContext;
        socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        persistentKeyStoreFile = createKeyStoreFile();
        persistentKeyStoreTypeFile = createKeyStoreTypeFile();
        try {
            x509TrustManager = new CustomTrustManager();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            Log.d(TAG, "Failed to initialise SSLContext");
        }
        loadPersistedKeyStore();
    }

    private void loadPersistedKeyStore() {
        // Returns only when both files are absent. If just one exists, opening the other throws an
        // IOException, which is ignored, so the defaults stay in place.
        if (!persistentKeyStoreTypeFile.exists() && !persistentKeyStoreFile.exists()) {
            return;
        }

        ObjectInputStream storedKeyTypeInputStream = null;
        FileInputStream keyStoreStream = null;
        try {
            storedKeyTypeInputStream = new ObjectInputStream(new FileInputStream(persistentKeyStoreTypeFile));
            String type = storedKeyTypeInputStream.readUTF();
            final KeyStore persistedKeystore = KeyStore.getInstance(type);
            keyStoreStream = new FileInputStream(persistentKeyStoreFile);
            // Both the load here and the store in persistKeyStore use a null password, so a saved
            // store reloads without one.
            persistedKeystore.load(keyStoreStream, null);
            initFromKeyStore(persistedKeystore);
        } catch (IOException ex) {
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(storedKeyTypeInputStream);
            StreamUtils.closeQuietly(keyStoreStream);
        }
    }

    private File createKeyStoreFile() {
        // mkdirs creates the shared parent directory on first use, so later writes to the file do
        // not fail for a missing directory.
        File file = new File(appContext.getFilesDir() + "/theostorage/sslContextKeyStore.ks");
        file.getParentFile().mkdirs();
        return file;
    }

    private File createKeyStoreTypeFile() {
        File file = new File(appContext.getFilesDir() + "/theostorage/sslContextKeyStoreType.ks");
        file.getParentFile().mkdirs();
        return file;
    }


    /**
     * Synchronized so concurrent first calls create one instance. A null context before creation
     * returns null without creating anything. Once created, the context argument is ignored.
     */
    synchronized static public SSLContext getSharedInstance(Context appContext) {
        if (singleton == null) {
            if (appContext == null) {
                return null;
            }
            singleton = new SSLContext(appContext);
        }
        return singleton;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getX509TrustManager() {
        return this.x509TrustManager;
    }


    /**
     * Initialising comes first, so a store that cannot build a TLS context throws before anything
     * is written. Save failures are only printed, so the new store applies in memory even when it
     * is not saved.
     */
    public void setCustomKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        initFromKeyStore(keyStore);
        persistKeyStore(keyStore);
    }

    private void initFromKeyStore(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        this.x509TrustManager = new CustomTrustManager(keyStore);
        TrustManager[] trustManagers = new TrustManager[] {x509TrustManager};
        // No key managers and the default random source are used, so this context only changes
        // which server certificates are trusted.
        javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
        context.init(null, trustManagers, null);
        this.socketFactory = context.getSocketFactory();
    }

    private void persistKeyStore(KeyStore keyStore) {
        FileOutputStream stream = null;
        ObjectOutputStream keyTypeOutputStream = null;
        try {
            stream = new FileOutputStream(persistentKeyStoreFile);
            // The type name is written with writeUTF because loadPersistedKeyStore reads it back
            // with readUTF to pick the KeyStore type.
            keyStore.store(stream, null);

            keyTypeOutputStream = new ObjectOutputStream(new FileOutputStream(persistentKeyStoreTypeFile));
            keyTypeOutputStream.writeUTF(keyStore.getType());
            keyTypeOutputStream.close();
        } catch (KeyStoreException | NoSuchAlgorithmException | IOException | CertificateException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(stream);
            StreamUtils.closeQuietly(keyTypeOutputStream);
        }
    }



}
