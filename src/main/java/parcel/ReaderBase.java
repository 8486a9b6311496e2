/*
 * Base of the Parcel entry readers: holds the three key indices that nested readers share, and
 * declares the entry operations that a reader implements.
 */
package parcel;

import androidx.collection.ArrayMap;

public abstract class ReaderBase {
    public final ArrayMap keys;
    public final ArrayMap values;
    public final ArrayMap entries;

    public ReaderBase(ArrayMap keys, ArrayMap values, ArrayMap entries) {
        this.keys = keys;
        this.values = values;
        this.entries = entries;
    }

    public abstract boolean seekKey(int bundleKey);

    public abstract void beginEntry(int key);

    public abstract ReaderBase openSubReader();
}
