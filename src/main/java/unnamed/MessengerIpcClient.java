/*
 * Serialises outgoing IPC requests. send takes the next request id and enqueues a MessageRequest
 * on the current RequestQueue, then returns the Task from the request's task source. Both
 * synchronized methods lock this client, so ids are unique and replacing the queue never races.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ScheduledExecutorService;

/**
 *  Client for interacting with messengerIPC
 */
public final class MessengerIpcClient {
    final Context appContext;
    final ScheduledExecutorService executor;
    private RequestQueue requestQueue = new RequestQueue(this);
    private int requestCounter = 1;

    public MessengerIpcClient(Context context) {
        this(context, ExecutorFactory.getInstance().newScheduledThreadPool(1, new ThreadNameFactory("MessengerIpcClient"), 9));
    }

    private MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutorService) {
        // Keeps the application context, so the client does not hold on to a shorter-lived context
        // such as an Activity.
        this.appContext = context.getApplicationContext();
        this.executor = scheduledExecutorService;
    }

    private final synchronized <T> Task<T> enqueue(TaskRequest<T> taskRequest) {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            String valueOf = String.valueOf(taskRequest);
            // The extra 9 in the capacity is the length of "Queueing ".
            StringBuilder sb = new StringBuilder(valueOf.length() + 9);
            sb.append("Queueing ");
            sb.append(valueOf);
            Log.d("MessengerIpcClient", sb.toString());
        }
        // A queue that rejects the offer is replaced by a fresh one bound to this client, which
        // then takes the request.
        if (!this.requestQueue.offer(taskRequest)) {
            this.requestQueue = new RequestQueue(this);
            this.requestQueue.offer(taskRequest);
        }
        return taskRequest.taskSource.getTask();
    }

    private final synchronized int allocateRequestId() {
        int i;
        i = this.requestCounter;
        this.requestCounter = i + 1;
        return i;
    }

    public final Task<Bundle> send(int i, Bundle bundle) {
        return enqueue(new MessageRequest(allocateRequestId(), 1, bundle));
    }
}
