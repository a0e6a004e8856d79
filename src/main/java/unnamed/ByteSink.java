/*
 * Destination for count bytes of buf starting at offset, which may throw zzio.zzb.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzio;

public abstract class ByteSink {
    public abstract void write(byte[] buf, int offset, int count) throws zzio.zzb;
}
