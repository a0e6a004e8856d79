package org.nordatra.sound_around.child;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.nordatra.base.utils.CrashUtils;
import org.nordatra.base.utils.ext.PendingIntentExtKt;
import org.nordatra.network.NetworkUtils;
import org.nordatra.notifications.common.ServiceNotification;

import timber.log.Timber;

/**
 * Special type of service with automatic controlling of foreground state,
 * a possibility of running requests into an Executor, waking lock etc.
 */
public abstract class BackgroundService extends Service {
    /**
     * Shared executor for submitting task with executorId=null.
     */
    static ExecutorService sharedExecutor = Executors.newCachedThreadPool();

    /**
     * Executors bound to their ids.
     */
    static HashMap<String, ExecutorService> executors = new HashMap<>();

    /**
     * Number of tasks, submitted to executors.
     * When this number reaches 0, the service stops, delayed until 5 seconds after its creation.
     */
    AtomicInteger runningTasks = new AtomicInteger();

    /**
     * Handler used for this service.
     */
    private Handler handler;

    /**
     * Flag indicating that service became foreground.
     */
    boolean isForeground = false;

    /**
     * Datetime when service was created.
     */
    private AtomicLong serviceCreateTime = new AtomicLong(0);

    PowerManager.WakeLock wl;

    /**
     * Runnable triggered when task is completed.
     */
    Runnable onTaskCompleted = BackgroundService.this::onTaskCompleted;

    @Override
    public void onCreate() {
        serviceCreateTime.set(System.currentTimeMillis());
        Timber.tag(getClass().getSimpleName()).i("onCreate");
        CrashUtils.log("BackgroundService.onCreate - " + getClass().getSimpleName());
        CrashUtils.setCustomKey("Last operation", getClass().getSimpleName());
        super.onCreate();
        becomeForeground();
        wakeLockAcquire();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.tag(getClass().getSimpleName()).i("onStartCommand");
        becomeForeground();

        // Completions are posted here, so runningTasks is decremented and stopSelf is called on
        // the thread that runs onStartCommand. The field is read when a task finishes, so tasks
        // from earlier starts post to the newest handler.
        handler = new Handler();

        // if intent is null - nothing to process
        if (intent == null) {
            // No task is submitted, so runningTasks does not change on this path.
            return START_NOT_STICKY;
        }

        // executing the intent on the executor
        submitTask(() -> {
            // launching
            execute(intent);

            // notifying handler about task's completion
            handler.post(onTaskCompleted);
        });

        return START_NOT_STICKY;
    }

    /**
     * The count is raised before the task can run, so a completion posted by this task can never
     * decrement it first.
     */
    private void submitTask(Runnable runnable) {
        // marking this event
        onTaskSubmitted();

        // submitting task
        getExecutor(getExecutorName()).execute(runnable);
    }

    @Override
    public void onDestroy() {
        Timber.tag(getClass().getSimpleName()).i("onDestroy");
        wakeLockRelease();
        stopForeground();
        super.onDestroy();
    }

    /**
     * Implement this method to provide a runnable code to be executed.
     */
    protected abstract void execute(Intent intent);

    /**
     * Returning a string id for executor.
     * Tasks with same executor id will be submitted the same executor and executed sequentially.
     */
    protected abstract String getExecutorName();

    /**
     * Notification ID which will be used for a foreground notification
     */
    protected abstract int getForegroundId();

    /**
     * Properties to be used for foreground service notification
     */
    protected abstract ServiceNotification getNotification();

    /**
     * Implementation must provide a name used as the tag of this service's wake lock.
     *
     * @return wake lock tag
     */
    protected abstract String getWakeLockName();

    private void onTaskSubmitted() {
        runningTasks.incrementAndGet();
    }

    private void onTaskCompleted() {
        if (this.runningTasks.decrementAndGet() == 0) {
            // delaying service stop to wait some time for a new task
            final long maxWorksTime = 5000;
            // Delay is measured from creation, so the service lives at least 5000 ms. For example,
            // if the last task ends 2000 ms after onCreate, the stop is postponed by 3000 ms.
            final long stopDelay = maxWorksTime - (System.currentTimeMillis() - this.serviceCreateTime.get());

            if (stopDelay > 0) {
                // The delay task goes through submitTask, so runningTasks is back to 1 while it
                // sleeps. A task submitted meanwhile keeps the count above 0 when the delay ends,
                // and the service stays up. With a named executor, the sleep also holds up later
                // tasks with that name.
                submitTask(() -> {
                    try {
                        Thread.sleep(stopDelay);
                    } catch (InterruptedException x) {
                    }
                    // the delay task counts as a running task too
                    handler.post(onTaskCompleted);
                });
            } else {
                // Reached only when the count is 0 and 5000 ms have passed since creation.
                stopSelf();
            }
        }
    }

    private void becomeForeground() {
        // This is called from both onCreate and onStartCommand. The flag makes repeat calls do
        // nothing.
        if (this.isForeground) {
            return;
        }


        try {
            startForeground(getForegroundId(), createForegroundServiceNotification(this));
            this.isForeground = true;
        } catch (Exception e) {
            CrashUtils.logException(e);
            stopSelf();
        }
    }

    public Notification createForegroundServiceNotification(Context context) {
        ServiceNotification notification = getNotification();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notification.getChannelId());
        builder.setPriority(notification.getPriority());
        builder.setContentInfo("");
        builder.setOngoing(false);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        Integer titleResId = notification.getTitleResId();
        if (titleResId != null) {
            builder.setContentTitle(getString(titleResId));
        }
        if (notification.getClickIntent() != null) {
            builder.setContentIntent(createClickNotificationPendingIntent(notification.getClickIntent()));
        }
        builder.setTicker("");
        builder.setSmallIcon(notification.getIcon().getIconResId());

        Integer textResId = notification.getTextResId();
        if (textResId != null) {
            builder.setContentText(getString(textResId));
        }

        RemoteViews customCollapsedViews = notification.getCustomCollapsedViews();
        if (customCollapsedViews != null) {
            builder.setCustomContentView(customCollapsedViews);
        }

        RemoteViews customExpandedViews = notification.getCustomExpandedViews();
        if (customExpandedViews != null) {
            builder.setCustomBigContentView(customExpandedViews);
        }

        if (notification.getSoundUri() != null) {
            builder.setSound(notification.getSoundUri());
        }

        return builder.build();
    }

    private PendingIntent createClickNotificationPendingIntent(Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent replaces
        // the extras of the earlier PendingIntent.
        return PendingIntent.getActivity(this, 0, intent, PendingIntentExtKt.addImmutabilityFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void stopForeground() {
        if (!this.isForeground) {
            return;
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
        this.isForeground = false;
    }

    public boolean insureInternetAccess() {
        becomeForeground();
        // This blocks the calling thread for 3000 ms, so call it from execute on an executor
        // thread.
        SystemClock.sleep(3000);
        return NetworkUtils.isInternetConnectionOk();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void wakeLockAcquire() {
        try {
            if (wl == null) {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getWakeLockName());
            }
            // Wake locks are reference-counted by default. Skipping a second acquire keeps the
            // single release in onDestroy enough.
            if (!wl.isHeld()) {
                // There is no timeout, so the lock is held until wakeLockRelease runs.
                wl.acquire();
            }
        } catch (Exception e) {
            CrashUtils.logException(e);
        }
    }

    /**
     * Returning an executor object with executorId.
     */
    private ExecutorService getExecutor(String executorId) {
        // A null name uses the cached pool, so those tasks may run concurrently.
        if (executorId == null) {
            return sharedExecutor;
        }

        // The map is static and shared by all subclasses. Each name keeps its single-thread
        // executor, so tasks with that name run in submission order.
        if (!executors.containsKey(executorId)) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executors.put(executorId, executor);
        }

        return executors.get(executorId);
    }

    private void wakeLockRelease() {
        if (wl != null) {
            if (wl.isHeld()) {
                wl.release();
            }
        }
    }
}
