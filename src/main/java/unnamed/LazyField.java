/*
 * Holds a message and its serialized form, either of which may be absent, and fills in the missing
 * one on demand under the instance lock. toByteString caches the serialization of value, size
 * reads that cache first, then the message, then returns 0, and swapValue installs a new message
 * and clears both byte fields. equals compares messages when both sides have one and serialized
 * forms when neither does.
 */
package unnamed;

import com.google.android.gms.internal.firebase_perf.t0;
import com.google.android.gms.internal.firebase_perf.zzfx;

public class LazyField
{
    /**
     * Double-checked set: the unlocked read skips the lock once value exists, and the second read
     * under the lock keeps one thread from replacing a value another thread set while it waited.
     */
    private final ProtoMessage3 ensureValue(ProtoMessage3 messagelite)
    {
        if(value == null)
            synchronized(this)
            {
                if(value == null)
                    try
                    {
                        // Never thrown; keeps the checked exception below catchable
                        if(false)
                            throw (zzfx)null;
                        value = messagelite;
                        bytes = t0.b;
                    }
                    catch(zzfx e)
                    {
                        value = messagelite;
                        bytes = t0.b;
                    }
            }
        return value;
    }

    public final int size()
    {
        if(bytes != null)
            return bytes.size();
        if(value != null)
            return value.getSerializedSize();
        else
            return 0;
    }

    public final t0 toByteString()
    {
        if(bytes != null)
            return bytes;
        synchronized(this)
        {
            if(bytes != null)
                return bytes;
            // Without a value the field gets t0.b rather than staying null, so later calls return
            // at the unlocked check.
            bytes = value == null ? t0.b : value.toByteString();
            return bytes;
        }
    }

    public final ProtoMessage3 swapValue(ProtoMessage3 value)
    {
        ProtoMessage3 lastValue = this.value;
        cachedBytes = null;
        bytes = null;
        this.value = value;
        return lastValue;
    }

    @Override
    public boolean equals(Object anObject)
    {
        if(this == anObject)
            return true;
        if(!(anObject instanceof LazyField))
            return false;
        LazyField lazyField = (LazyField)anObject;
        LazyMessage m1 = value;
        LazyMessage m2 = lazyField.value;
        if(m1 == null && m2 == null)
            return toByteString().equals(lazyField.toByteString());
        if(m1 != null && m2 != null)
            return m1.equals(m2);
        // This mutates the other instance: if it has no value, it adopts m1's default instance
        // before the comparison.
        if(m1 != null)
            return m1.equals(lazyField.ensureValue(m1.getDefaultInstance()));
        return ensureValue(m2.getDefaultInstance()).equals(m2);
    }

    @Override
    public int hashCode()
    {
        return 1;
    }

    private static final yjf logger = yjf.a();
    private t0 cachedBytes;
    private volatile t0 bytes;
    private volatile ProtoMessage3 value;
}
