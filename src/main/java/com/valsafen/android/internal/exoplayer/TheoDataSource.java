/*
 * Serves ExoPlayer reads from local files. open resolves the request URI's path under filesDir and
 * opens a FileInputStream, read forwards to that stream, and close releases it and forgets the
 * request. The length is reported as unknown, so callers read until end of input. One stream is
 * open at a time, and Factory hands out an independent instance per caller.
 */
package com.valsafen.android.internal.exoplayer;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TheoDataSource implements DataSource {

    private static final String TAG = TheoDataSource.class.getSimpleName();

    private final File filesDir;
    private DataSpec currentDataSpec;
    private InputStream currentInputStream;

    public TheoDataSource(File filesDir) {
        this.filesDir = filesDir;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        try {
            currentDataSpec = dataSpec;
            // Only the URI path is used: a URI with path /seg/1.m4s opens filesDir/seg/1.m4s, and
            // the scheme, host and the DataSpec position and length are not applied, so reading
            // always starts at the file's beginning.
            File file = createSegmentFile(dataSpec.uri);
            currentInputStream = new FileInputStream(file);
            // LENGTH_UNSET tells the loader the size is unknown, so it keeps reading until
            // RESULT_END_OF_INPUT.
            return C.LENGTH_UNSET;
        } catch (Exception ex) {
            throw ex;
        }
    }

    @NonNull
    private File createSegmentFile(Uri uri) {
        return new File(filesDir, uri.getPath());
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // read is only valid between open and close.
        if (currentInputStream == null) {
            throw new IOException("Assertion failed: No InputStream to read from");
        }
        if (readLength == 0) {
            return 0;
        }
        int result = currentInputStream.read(buffer, offset, readLength);
        // Maps the stream's -1 end marker to ExoPlayer's end-of-input constant; a positive count
        // passes through unchanged.
        return result < 0 ? C.RESULT_END_OF_INPUT : result;
    }

    @Override
    public Uri getUri() {
        return currentDataSpec == null ? null : currentDataSpec.uri;
    }

    @Override
    public void close() {
        // Clearing both fields makes getUri return null and makes read fail until the next open.
        Util.closeQuietly(currentInputStream);
        currentDataSpec = null;
        currentInputStream = null;
    }

    public static final class Factory {

        private final File filesDir;

        public Factory(File filesDir) {
            this.filesDir = filesDir;
        }

        public TheoDataSource createDataSource() {
            return new TheoDataSource(filesDir);
        }

    }
}
