/*
 * Holds the fields of one log request message and hands them to an output object: a() passes each
 * field that differs from its default to the m2 output with its field number, and d() adds up a
 * matching total under the same conditions in the same order, so the two must be edited together.
 * The constructor sets the defaults those conditions test for. clone(), e() and copyAsProto() all
 * route through copyFields(), which copies nested messages and the int array but shares
 * extensionInfo and qosTier. equals() and hashCode() compare and mix the fields, treating null and
 * empty unknownFields alike.
 */
package unnamed;

import com.google.android.gms.internal.clearcut.m2;
import com.google.android.gms.internal.clearcut.n2;
import com.google.android.gms.internal.clearcut.o2;
import com.google.android.gms.internal.clearcut.p2;
import com.google.android.gms.internal.clearcut.zzbn;
import com.google.android.gms.internal.clearcut.zzft;

import java.util.Arrays;

public final class LogRequest extends ProtoMessage implements Cloneable {
    private LogEvent[] logEvents;
    private String logSourceName;
    private String logSourceVersion;
    public long timestampMillis = 0;
    private int[] eventIds;
    public long eventTimeMillis = 0;
    /**
     * a() and d() both compare against the literal 180000, so a request still holding this default
     * skips field 15; changing only this initializer would make fresh requests emit it.
     */
    public long logTimeoutMillis = 180000L;
    public byte[] payloadBytes;
    public boolean forceUpload;
    public int sourceId = 0;
    public byte[] experimentPayload;
    private byte[] sourceExtension;
    private ClientInfo clientInfo;
    private ByteArrayMessage deviceInfo;
    private String clientVersion;
    private String locale;
    private String timezone;
    private String mobileSubtype;
    private o2 extensionInfo;
    private p2 qosTier;

    public LogRequest()
    {
        // The empty strings, EmptyArrays.EMPTY_BYTES and null sub-messages set below are exactly
        // what a() and d() test as unset, so none of those fields is written or counted until it
        // is assigned.
        extensionInfo = null;
        payloadBytes = EmptyArrays.EMPTY_BYTES;
        logSourceVersion = "";
        locale = "";
        clientInfo = null;
        timezone = "";
        deviceInfo = null;
        experimentPayload = EmptyArrays.EMPTY_BYTES;
        mobileSubtype = "";
        eventIds = EmptyArrays.EMPTY_INTS;
        qosTier = null;
        forceUpload = false;
        clientVersion = "";
        logSourceName = "";
        logEvents = LogEvent.emptyArray();
        sourceExtension = EmptyArrays.EMPTY_BYTES;
        cachedSize = -1;
        unknownFields = null;
    }
    private int flags = 0;
    private boolean enabled = false;
    private long lastSeenMillis = 0L;
    private int extraFlags = 0;
    private long extraTimestampMillis = 0L;

    /**
     * Starts from the superclass copy, then replaces the references that must not be shared:
     * logEvents gets a new array whose non-null entries are each cloned, with null slots left
     * null; clientInfo and deviceInfo are cloned and eventIds is copied. extensionInfo and qosTier
     * are assigned back by reference, so the copy shares them with this object.
     */
    private final LogRequest copyFields() throws CloneNotSupportedException {
        LogRequest result;
        try
        {
            // This calls ProtoMessage's copyAsProto, not this class's override, which would lead
            // back into clone() and here again.
            result = (LogRequest)super.copyAsProto();
        }
        catch (CloneNotSupportedException e)
        {
            // A failure of the superclass copy becomes an AssertionError rather than a checked
            // exception.
            throw new AssertionError(e);
        }
        // A null or empty array skips this block, leaving whatever the superclass copy put in
        // result.logEvents.
        if (logEvents != null && logEvents.length > 0)
        {
            result.logEvents = new LogEvent[logEvents.length];
            for (int i = 0; i < logEvents.length; i++)
            {
                n2 logEvent = logEvents[i];
                if (logEvent != null)
                {
                    result.logEvents[i] = (LogEvent)logEvent.clone();
                }
            }
        }
        if (extensionInfo != null)
        {
            result.extensionInfo = extensionInfo;
        }
        if (clientInfo != null)
        {
            result.clientInfo = (ClientInfo)clientInfo.clone();
        }
        if (deviceInfo != null)
        {
            result.deviceInfo = (ByteArrayMessage)deviceInfo.clone();
        }
        if (eventIds != null && eventIds.length > 0)
        {
            result.eventIds = (int[])eventIds.clone();
        }
        if (qosTier != null)
        {
            result.qosTier = qosTier;
        }
        return result;
    }

    /**
     * Fields go out in ascending field-number order, 1 through 26, each only when it is non-null
     * and differs from its default (zero, empty string, empty byte array, false or 180000);
     * super.a(output) runs last.
     */
    @Override
    public final void a(m2 output)
            throws zzbn.zzc, zzft
    {
        if(timestampMillis != 0)
        {
            output.u(1, timestampMillis);
        }
        if (logSourceName != null && !logSourceName.equals(""))
        {
            output.c(2, logSourceName);
        }
        // Each non-null event is passed separately under field number 3, so the list becomes one
        // call per element; null slots are skipped and leave no trace.
        if (logEvents != null && logEvents.length > 0)
        {
            for (int i1 = 0; i1 < logEvents.length; i1++)
            {
                LogEvent logEvent = logEvents[i1];
                if (logEvent != null)
                {
                    output.b(3, logEvent);
                }
            }

        }
        // Byte arrays are compared by content, so an assigned zero-length array counts as unset
        // just like EMPTY_BYTES.
        if (!Arrays.equals(sourceExtension, EmptyArrays.EMPTY_BYTES))
        {
            output.d(4, sourceExtension);
        }
        if (!Arrays.equals(payloadBytes, EmptyArrays.EMPTY_BYTES))
        {
            output.d(6, payloadBytes);
        }
        if (clientInfo != null)
        {
            output.b(7, clientInfo);
        }
        if (logSourceVersion != null && !logSourceVersion.equals(""))
        {
            output.c(8, logSourceVersion);
        }
        if (extensionInfo != null)
        {
            output.o(9, extensionInfo);
        }
        if (sourceId != 0)
        {
            output.l(11, sourceId);
        }
        if (locale != null && !locale.equals(""))
        {
            output.c(13, locale);
        }
        if (timezone != null && !timezone.equals(""))
        {
            output.c(14, timezone);
        }
        // Unlike the other longs, field 15 goes through two calls, j(15, 0) and then w() with the
        // m2.v form of the value; d() counts it as y(15) plus x of that same form.
        if (logTimeoutMillis != 180000L)
        {
            output.j(15, 0);
            output.w(m2.v(logTimeoutMillis));
        }
        if (deviceInfo != null)
        {
            output.b(16, deviceInfo);
        }
        if (eventTimeMillis != 0)
        {
            output.u(17, eventTimeMillis);
        }
        if (!Arrays.equals(experimentPayload, EmptyArrays.EMPTY_BYTES))
        {
            output.d(18, experimentPayload);
        }
        // Each id is passed separately under field 20, so a duplicate id appears once per
        // occurrence.
        if (eventIds != null && eventIds.length > 0)
        {
            for (int j1 = 0; j1 < eventIds.length; j1++)
            {
                output.l(20, eventIds[j1]);
            }
        }
        if (qosTier != null)
        {
            output.o(23, qosTier);
        }
        if (mobileSubtype != null && !mobileSubtype.equals(""))
        {
            output.c(24, mobileSubtype);
        }
            // Written only when true, so a false flag never appears in the output.
            if (forceUpload)
            {
                output.k(25, forceUpload);
            }
            if (clientVersion != null && !clientVersion.equals(""))
            {
                output.c(26, clientVersion);
            }
        // The superclass call comes after all own fields, so whatever it writes follows field 26.
        super.a(output);
    }

    @Override
    public final Object clone()
            throws CloneNotSupportedException
    {
        return copyFields();
    }

    /**
     * Mirrors a(): starts from super.d() and adds, for every field a() would pass on, an amount
     * from the matching static m2 or zzbn method under the same condition; changing a condition in
     * only one of the two methods makes them count different fields.
     */
    @Override
    protected final int d()
    {
        int i = super.d();
        if(timestampMillis != 0)
        {
            i += m2.m(1, timestampMillis);
        }
        if (logSourceName != null && !logSourceName.equals(""))
        {
            i += m2.h(2, logSourceName);
        }
        if (logEvents != null && logEvents.length > 0)
        {
            for (int j1 = 0; j1 < logEvents.length; j1++)
            {
                LogEvent logEvent = logEvents[j1];
                if (logEvent != null)
                {
                    i += m2.g(3, logEvent);
                }
            }

        }
        if (!Arrays.equals(sourceExtension, EmptyArrays.EMPTY_BYTES))
        {
            i += m2.i(4, sourceExtension);
        }
        if (!Arrays.equals(payloadBytes, EmptyArrays.EMPTY_BYTES))
        {
            i += m2.i(6, payloadBytes);
        }
        if (clientInfo != null)
        {
            i += m2.g(7, clientInfo);
        }
        if (logSourceVersion != null && !logSourceVersion.equals(""))
        {
            i += m2.h(8, logSourceVersion);
        }
        if (extensionInfo != null)
        {
            i += zzbn.O(9, extensionInfo);
        }
        if (sourceId != 0)
        {
            i += m2.y(11) + m2.z(sourceId);
        }
        if (locale != null && !locale.equals(""))
        {
            i += m2.h(13, locale);
        }
        if (timezone != null && !timezone.equals(""))
        {
            i += m2.h(14, timezone);
        }
        if (logTimeoutMillis != 180000L)
        {
            i += m2.y(15) + m2.x(m2.v(logTimeoutMillis));
        }
        if (deviceInfo != null)
        {
            i += m2.g(16, deviceInfo);
        }
        if (eventTimeMillis != 0)
        {
            i += m2.m(17, eventTimeMillis);
        }
        if (!Arrays.equals(experimentPayload, EmptyArrays.EMPTY_BYTES))
        {
            i += m2.i(18, experimentPayload);
        }
        if (eventIds != null && eventIds.length > 0)
        {
            int j2 = 0;
            for (int j1 = 0; j1 < eventIds.length; j1++)
            {
                j2 += m2.z(eventIds[j1]);
            }

            // Instead of a per-id call with the field number, the loop sums m2.z over the values
            // and then adds 2 per id; for three ids that is the sum plus 6.
            i = i + j2 + eventIds.length * 2;
        }
        if (qosTier != null)
        {
            i += zzbn.O(23, qosTier);
        }
        if (mobileSubtype != null && !mobileSubtype.equals(""))
        {
            i += m2.h(24, mobileSubtype);
        }
            if (forceUpload)
            {
                // forceUpload counts as y(25) plus a fixed 1 for its value.
                i += m2.y(25) + 1;
            }
            if (clientVersion != null && !clientVersion.equals(""))
            {
                i += m2.h(26, clientVersion);
            }
        return i;
    }

    /**
     * Same result as clone(), returned as n2.
     */
    @Override
    public final n2 e() throws CloneNotSupportedException
    {
                return (LogRequest)clone();
    }

    /**
     * Comparison stops at the first differing field; strings treat null and empty as different,
     * byte arrays are compared by content through Arrays.equals, and arrays of events and ids go
     * through ProtoUtil.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof LogRequest))
        {
            return false;
        }
        LogRequest other = (LogRequest)obj;
        if (timestampMillis != other.timestampMillis)
        {
            return false;
        }
        if (eventTimeMillis != other.eventTimeMillis)
        {
            return false;
        }
        if (logSourceName == null)
        {
            if (other.logSourceName != null)
            {
                return false;
            }
        } else
        if (!logSourceName.equals(other.logSourceName))
        {
            return false;
        }
        if (sourceId != other.sourceId)
        {
            return false;
        }
            if (clientVersion == null)
            {
                if (other.clientVersion != null)
                {
                    return false;
                }
            } else
            if (!clientVersion.equals(other.clientVersion))
            {
                return false;
            }
        if (!ProtoUtil.equalsObjectArrays(logEvents, other.logEvents))
        {
            return false;
        }
        if (!Arrays.equals(sourceExtension, other.sourceExtension))
        {
            return false;
        }
        if (extensionInfo == null)
        {
            if (other.extensionInfo != null)
            {
                return false;
            }
        } else
        if (!extensionInfo.equals(other.extensionInfo))
        {
            return false;
        }
        if (!Arrays.equals(payloadBytes, other.payloadBytes))
        {
            return false;
        }
        if (logSourceVersion == null)
        {
            if (other.logSourceVersion != null)
            {
                return false;
            }
        } else
        if (!logSourceVersion.equals(other.logSourceVersion))
        {
            return false;
        }
        if (locale == null)
        {
            if (other.locale != null)
            {
                return false;
            }
        } else
        if (!locale.equals(other.locale))
        {
            return false;
        }
        if (clientInfo == null)
        {
            if (other.clientInfo != null)
            {
                return false;
            }
        } else
        if (!clientInfo.equals(other.clientInfo))
        {
            return false;
        }
        if (timezone == null)
        {
            if (other.timezone != null)
            {
                return false;
            }
        } else
        if (!timezone.equals(other.timezone))
        {
            return false;
        }
        if (logTimeoutMillis != other.logTimeoutMillis)
        {
            return false;
        }
        if (deviceInfo == null)
        {
            if (other.deviceInfo != null)
            {
                return false;
            }
        } else
        if (!deviceInfo.equals(other.deviceInfo))
        {
            return false;
        }
        if (!Arrays.equals(experimentPayload, other.experimentPayload))
        {
            return false;
        }
        if (mobileSubtype == null)
        {
            if (other.mobileSubtype != null)
            {
                return false;
            }
        } else
        if (!mobileSubtype.equals(other.mobileSubtype))
        {
            return false;
        }
        if (!ProtoUtil.equalsIntArrays(eventIds, other.eventIds))
        {
            return false;
        }
        if (qosTier == null)
        {
            if (other.qosTier != null)
            {
                return false;
            }
        } else
        if (!qosTier.equals(other.qosTier))
        {
            return false;
        }
        if(forceUpload != other.forceUpload)
        {
            return false;
        }
        // If this object has unknown fields they must equal the other's; otherwise the other must
        // have none, either null or empty.
        return unknownFields != null && !unknownFields.isEmpty() ? unknownFields.equals(other.unknownFields) : other.unknownFields == null || other.unknownFields.isEmpty();
    }

    /**
     * Overrides the superclass copy to return a full clone(), which is why copyFields() must call
     * super.copyAsProto() directly.
     */
    @Override
    public final ProtoMessage copyAsProto() throws CloneNotSupportedException
    {
                return (LogRequest)clone();
        }

    /**
     * Mixes the class name and the fields in a fixed order with multiplier 31, folding each long
     * into an int as its high 32 bits XOR its low 32 bits; the default logTimeoutMillis of 180000
     * is below 2^32, so it contributes 180000 unchanged.
     */
    @Override
    public final int hashCode()
    {
        // Fields that are never set keep their defaults and contribute constants (0 or 1237)
        int result = (LogRequest.class.getName().hashCode() + 527) * 31;
        result = (result + (int)(timestampMillis ^ timestampMillis >>> 32)) * 31;
        result = (result + (int)(eventTimeMillis ^ eventTimeMillis >>> 32)) * 31 * 31;
        result = (result + (logSourceName == null ? 0 : logSourceName.hashCode())) * 31;
        result = (result + sourceId) * 31;
        result = (result + (clientVersion == null ? 0 : clientVersion.hashCode())) * 31 * 31;
        result = (result + 1237) * 31;
        result = (result + ProtoUtil.hashObjectArray(logEvents)) * 31;
        result = (result + Arrays.hashCode(sourceExtension)) * 31;
        result = (result + (extensionInfo == null ? 0 : extensionInfo.hashCode())) * 31;
        result = (result + Arrays.hashCode(payloadBytes)) * 31;
        result = (result + (logSourceVersion == null ? 0 : logSourceVersion.hashCode())) * 31;
        result = (result + (locale == null ? 0 : locale.hashCode())) * 31;
        result = (result + (clientInfo == null ? 0 : clientInfo.hashCode())) * 31;
        result = (result + (timezone == null ? 0 : timezone.hashCode())) * 31;
        result = (result + (int)(logTimeoutMillis ^ logTimeoutMillis >>> 32)) * 31;
        result = (result + (deviceInfo == null ? 0 : deviceInfo.hashCode())) * 31;
        result = (result + Arrays.hashCode(experimentPayload)) * 31;
        result = (result + (mobileSubtype == null ? 0 : mobileSubtype.hashCode())) * 31 * 31;
        result = (result + ProtoUtil.hashIntArray(eventIds)) * 31 * 31;
        result = (result + (qosTier == null ? 0 : qosTier.hashCode())) * 31;
        // Booleans use the same 1231 and 1237 constants as Boolean.hashCode.
        result = (result + (forceUpload ? 1231 : 1237)) * 31;
        // Null and empty unknownFields both add 0, matching equals(), which treats them as the
        // same.
        return result + (unknownFields != null && !unknownFields.isEmpty() ? unknownFields.hashCode() : 0);
    }
}
