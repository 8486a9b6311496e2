/*
 * Reads and writes a Parcel region made of entries, each headed by an int size and an int key. The
 * size counts from its own header, so adding it to a header's position reaches the next header.
 * beginEntry writes headers and fills in sizes afterwards, seekKey walks them, and openSubReader
 * nests a reader that shares the key indices.
 */
package parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

public final class ParcelReader extends ReaderBase {
    public final Parcel parcel;
    public final int start;
    public final int end;
    public int position;
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * A value of -1 means no entry has been begun; nextKey also stays -1 until seekKey reads a
     * header.
     */
    public int openKey = -1;
    public int nextKey = -1;
    public final String prefix;

    public ParcelReader(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    public ParcelReader(Parcel parcel, int start, int end, String prefix, ArrayMap keys, ArrayMap values, ArrayMap entries) {
        super(keys, values, entries);
        this.parcel = parcel;
        this.start = start;
        this.position = start;
        this.end = end;
        this.prefix = prefix;
    }

    // Walks the [size, key] headers until the key is found or a larger key is reached
    @Override
    public final boolean seekKey(int bundleKey) {
        while (position < end) {
            if (nextKey == bundleKey) {
                return true;
            }
            // Keys are ordered as decimal text, not by numeric value: seeking 9 moves past key 10,
            // because "10" sorts before "9".
            if (String.valueOf(nextKey).compareTo(String.valueOf(bundleKey)) > 0) {
                return false;
            }
            parcel.setDataPosition(position);
            int offset = parcel.readInt();
            nextKey = parcel.readInt();
            position += offset;
        }
        return nextKey == bundleKey;
    }

    @Override
    public final void beginEntry(int key) {
        // Finish setting previous item, if any
        if (openKey >= 0) {
            // Example: for an entry begun at 100 with the Parcel now at 140, size 40 is written at
            // 100 and writing resumes at 140; an entry's size is only filled in when the next one
            // begins.
            int position = offsets.get(openKey);
            int endPosition = parcel.dataPosition();
            parcel.setDataPosition(position);
            parcel.writeInt(endPosition - position);
            parcel.setDataPosition(endPosition);
        }

        openKey = key;
        offsets.put(openKey, parcel.dataPosition());
        parcel.writeInt(0); // Reserve space for size
        parcel.writeInt(key);
    }

    @Override
    public final ParcelReader openSubReader() {
        int dataPosition = parcel.dataPosition();
        // A reader that has not moved from start bounds the child by its own end.
        int position = this.position == start ? end : this.position;
        String prefix = this.prefix + "  ";
        return new ParcelReader(parcel, dataPosition, position, prefix, keys, values, entries);
    }
}
