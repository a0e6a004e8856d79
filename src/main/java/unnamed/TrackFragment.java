/*
 * Holds a media track fragment's per-sample tables plus a byte buffer of auxiliary data.
 * setSampleCapacity sizes the arrays before they are filled. resetBuffer sets the buffer length
 * and marks the fragment encrypted and dirty, after which either read method fills that many bytes
 * and clears dirty. reset clears the counts and flags but keeps the arrays for reuse.
 */
package unnamed;

final class TrackFragment {

    public long dataPosition;
    public long auxiliaryDataPosition;
    public int sampleCount;
    public long totalDuration;
    public long timeOffset;

    public boolean hasDiscontinuity;

    public long[] offsets;
    public int[] sizes;
    public int[] flags;
    public long[] timestamps;

    public EncryptionInfo encryptionInfo;
    public boolean encrypted;
    public boolean[] encryptionFlags;
    public int        chunkIndex;
    public boolean[] syncFlags;

    public boolean dirty;

    public TrackBox trackBox;
    public final ByteBuffer2 buffer;

    public TrackFragment() {
        offsets = new long[0];
        sizes = new int[0];
        flags = new int[0];
        timestamps = new long[0];
        syncFlags = new boolean[0];
        encryptionFlags = new boolean[0];
        buffer = new ByteBuffer2();
    }

    public void readFromInput(MediaInput input) {
        // Reads exactly buffer.limit() bytes, so resetBuffer must set the length first; the
        // position is then rewound to 0 for later parsing.
        input.readFully(buffer.getData(), 0, buffer.limit());
        buffer.setPosition(0);
        dirty = false;
    }

    public void readFromBuffer(final ByteBuffer2 buffer) {
        buffer.readBytes(this.buffer.getData(), 0, this.buffer.limit());
        this.buffer.setPosition(0);
        dirty = false;
    }

    public long getTimestamp(int sampleIndex) {
        return timestamps[sampleIndex];
    }

    public void resetBuffer(int length) {
        buffer.reset(length);
        encrypted = true;
        dirty = true;
    }


    /**
     * Sets the sample and chunk counts, growing the arrays when they are too small.
     */
    public void setSampleCapacity(int sampleCount, int chunkIndex) {
        this.sampleCount = sampleCount;
        this.chunkIndex = chunkIndex;
        // Arrays that are too small are replaced rather than copied, so their earlier contents are
        // lost; smaller counts reuse the existing larger arrays.
        if (sizes.length < sampleCount) {
            offsets = new long[sampleCount];
            sizes = new int[sampleCount];
        }
        if (flags.length < chunkIndex) {
            // Grow with 25% headroom.
            int tableSize = (chunkIndex * 125) / 100;
            flags = new int[tableSize];
            timestamps = new long[tableSize];
            syncFlags = new boolean[tableSize];
            encryptionFlags = new boolean[tableSize];
        }
    }

    /** Resets the fragment. */
    public void reset() {
        sampleCount = 0;
        timeOffset = 0;
        hasDiscontinuity = false;
        encrypted = false;
        dirty = false;
        encryptionInfo = null;
    }

    /** Returns whether the sample at the given index is encrypted. */
    public boolean isEncrypted(int index) {
        // When encrypted is false the array is never read, so any index returns false.
        return encrypted && encryptionFlags[index];
    }

}
