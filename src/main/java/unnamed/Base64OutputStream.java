/*
 * Base64-encodes or decodes bytes written to it, with the coder fixed at construction, and writes
 * each processed block to the wrapped stream. Single bytes collect in a 1024-byte buffer, which is
 * processed when full or before an array write, so byte order is kept. close ends the coder, then
 * closes or flushes the wrapped stream.
 */
package unnamed;

import android.util.Base64DataException;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that does either base64 encoding or decoding on the
 * bytes that are written to it.
 */
public class Base64OutputStream extends FilterOutputStream {
    private final Base64.Coder coder;
    private final int flags;
    /**
     * Allocated on the first write(int); bufferPos counts the bytes held in it.
     */
    private byte[] buffer = null;
    private int bufferPos = 0;
    private static byte[] EMPTY_BYTES = new byte[0];

    public Base64OutputStream(OutputStream bs, int i10) {
        this(bs, i10, true);
    }

    @Override
    public void write(int b) throws IOException {
        if (this.buffer == null) {
            this.buffer = new byte[1024];
        }
        int i10 = this.bufferPos;
        byte[] bArr = this.buffer;
        // Processing a full buffer first keeps bufferPos within 0..1024.
        if (i10 >= bArr.length) {
            process(bArr, 0, i10, false);
            this.bufferPos = 0;
        }
        byte[] bArr2 = this.buffer;
        int i11 = this.bufferPos;
        this.bufferPos = i11 + 1;
        bArr2[i11] = (byte) b;
    }

    public Base64OutputStream(OutputStream bs, int i10, boolean z10) {
        super(bs);
        this.flags = i10;
        // z10 true picks the encoder, false the decoder.
        this.coder = z10 ? new Base64.Encoder(i10, (byte[]) null) : new Base64.Decoder(i10, (byte[]) null);
    }

    @Override
    public void write(byte[] p0, int offset, int length) throws IOException {
        if (length <= 0) {
            return;
        }
        // Buffered single bytes go out first, before this array.
        flushBuffer();
        process(p0, offset, length, false);
    }

    private byte[] ensureCapacity(byte[] bArr, int i10) {
        return (bArr == null || bArr.length < i10) ? new byte[i10] : bArr;
    }

    private void flushBuffer() throws IOException {
        int i10 = this.bufferPos;
        if (i10 > 0) {
            process(this.buffer, 0, i10, false);
            this.bufferPos = 0;
        }
    }

    private void process(byte[] bArr, int i10, int i11, boolean z10) throws IOException {
        Base64.Coder coder2 = this.coder;
        // Sizes the output array for the coder's largest possible output on i11 input bytes.
        coder2.output = ensureCapacity(coder2.output, coder2.maxOutputSize(i11));
        if (this.coder.process(bArr, i10, i11, z10)) {
            OutputStream outputStream = this.out;
            Base64.Coder coder3 = this.coder;
            outputStream.write(coder3.output, 0, coder3.outputLength);
            return;
        }
        throw new Base64DataException("bad base-64");
    }

    @Override
    public void close() throws IOException {
        IOException iOException = null;
        try {
            flushBuffer();
            // An empty final call with z10 true lets the coder emit any output it still holds.
            process(EMPTY_BYTES, 0, 0, true);
        } catch (IOException e10) {
            iOException = e10;
        }
        try {
            // With flag bit 16 set, the wrapped stream stays open and is only flushed.
            if ((this.flags & 16) == 0) {
                this.out.close();
            } else {
                this.out.flush();
            }
        } catch (IOException e11) {
            // The first exception wins; a close failure is kept only if the earlier steps
            // succeeded.
            if (iOException == null) {
                iOException = e11;
            }
        }
        if (iOException != null) {
            throw iOException;
        }
    }
}
