/*
 * LRU bitmap cache whose capacity is counted in kilobytes rather than in entries.
 */
package app.assets;

import android.graphics.Bitmap;
import android.util.LruCache;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxSizeKb) {
        super(maxSizeKb);
    }

    @Override
    public final int sizeOf(String key, Bitmap value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // Each bitmap weighs its byte count in KiB, at least 1; a 100×100 ARGB_8888 bitmap (40,000
        // bytes) weighs 39.
        return Math.max(1, value.getByteCount() / 1024);
    }
}
