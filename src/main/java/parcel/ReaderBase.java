/*
 * Base of the Parcel entry readers: holds the three key indices that nested readers share, and
 * declares the entry operations that a reader implements.
 */
package parcel;

import collection.KeyIndex;

public abstract class ReaderBase {
    public final KeyIndex keys;
    public final KeyIndex values;
    public final KeyIndex entries;

    public ReaderBase(KeyIndex keys, KeyIndex values, KeyIndex entries) {
        this.keys = keys;
        this.values = values;
        this.entries = entries;
    }

    public abstract boolean seekKey(int bundleKey);

    public abstract void beginEntry(int key);

    public abstract ReaderBase openSubReader();
}
