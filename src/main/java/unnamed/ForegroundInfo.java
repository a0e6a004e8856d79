package unnamed;

import android.app.Notification;

import androidx.annotation.NonNull;

/**
 * Holds a notification id, its {@link Notification} and a foreground service type.
 */
public final class ForegroundInfo {
    /**
     * All fields are final and set once, so equals and hashCode stay stable for the life of the
     * object.
     */
    private final int mNotificationId;
    private final int mForegroundServiceType;
    @NonNull
    private final Notification mNotification;

    /**
     * @param notificationId        The notification id
     * @param notification          The associated status {@link Notification}
     * @param foregroundServiceType The foreground service type
     */
    public ForegroundInfo(
            int notificationId,
            @NonNull Notification notification,
            int foregroundServiceType) {
        mNotificationId = notificationId;
        mForegroundServiceType = foregroundServiceType;
        mNotification = notification;
    }

    /**
     * @param notificationId The notification id
     * @param notification   The associated status {@link Notification}
     */
    public ForegroundInfo(int notificationId, @NonNull Notification notification) {
        // Zero is the type used when none is given, so this instance equals one built with the
        // three-argument constructor and 0.
        this(notificationId, notification, /* foreground service type */ 0);

    }

    public int getForegroundServiceType() {
        return mForegroundServiceType;
    }

    @NonNull
    public Notification getNotification() {
        return mNotification;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check rejects other types. Because the class is final, no subclass instance
        // can ever compare equal.
        if (o == null || getClass() != o.getClass()) return false;

        ForegroundInfo that = (ForegroundInfo) o;

        if (mNotificationId != that.mNotificationId) return false;
        if (mForegroundServiceType != that.mForegroundServiceType) return false;
        // Notification is compared with its own equals, so the result depends on how that class
        // defines equality.
        return mNotification.equals(that.mNotification);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects hash alike. For example, id 1,
        // type 0 and notification hash h give 31 * (31 * 1 + 0) + h = 961 + h. Overflow wraps
        // silently, which is harmless for hashing.
        int result = mNotificationId;
        result = 31 * result + mForegroundServiceType;
        result = 31 * result + mNotification.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Embeds the notification's own toString, so the output length depends on that
        // notification.
        return "ForegroundInfo{"
                + "mNotificationId="
                + mNotificationId
                + ", mForegroundServiceType="
                + mForegroundServiceType
                + ", mNotification="
                + mNotification
                + '}';
    }
}
