/*
 * create opens the URI through the content resolver and copies the whole stream into one array in
 * 8 KB chunks. readAt then serves any slice of that array to the player. close replaces the array
 * with an empty one, so later reads report end of data and getSize reports 0.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Media bytes of an android.resource URI, read into memory once so the player can read them at
 * any position.
 */
public class ResourceDataSource implements IMediaDataSource {
    public byte[] data;

    public ResourceDataSource(byte[] data) {
        this.data = data;
    }

    /**
     * Returns null when the resource can't be opened or read.
     */
    public static ResourceDataSource create(Context context, Uri uri) {
        // Try-with-resources closes the stream and the descriptor on both success and failure.
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
             InputStream in = fd.createInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new ResourceDataSource(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // -1 tells the player there is no data at or past this position.
        if (position >= data.length) {
            return -1;
        }
        // Example: with 100 bytes, position 90 and size 32, only 10 bytes are copied. The int cast
        // is within range because position is below the array length.
        int count = (int) Math.min(size, data.length - position);
        System.arraycopy(data, (int) position, buffer, offset, count);
        return count;
    }

    @Override
    public long getSize() {
        return data.length;
    }

    @Override
    public void close() {
        // The bytes are released, and readAt answers -1 from then on.
        data = new byte[0];
    }
}
