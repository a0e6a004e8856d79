package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskUtils {

    /**
     * Sets the result for the {@link Task} watched by {@code source}: calling
     * {@link TaskCompletionSource#setResult(Object)} if {@code status} is a success,
     * {@link TaskCompletionSource#setException(Exception)} with {@link StatusExceptions#fromStatus(Status)}
     * otherwise.
     *
     * @param status The status whose value propagates on the watched {@link Task}.
     * @param source The {@link TaskCompletionSource} whose result will be set.
     */
    public static void setVoidResult(@NonNull Status status, @NonNull TaskCompletionSource<Void> source) {
        // On success the task completes with a null result. On failure it still gets the exception
        // built from status.
        setResultOrException(status, null, source);
    }

    public static <ResultT> void setResultOrException(@NonNull Status status, @Nullable ResultT result, @NonNull TaskCompletionSource<ResultT> source) {
        // Only status decides the outcome. On failure, result is ignored. On success it may be
        // null. A source can complete only once, so a second call on it throws
        // IllegalStateException.
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(StatusExceptions.fromStatus(status));
        }
    }

    /**
     * Converts a {@code Task<Boolean>} to a {@code Task<Void>}.
     *
     * @param task The task to operate on.
     */
    @Deprecated
    @NonNull
    public static Task<Void> discardBoolean(@NonNull Task<Boolean> task) {
        // Both true and false map to the same Void result.
        return task.continueWith(new DiscardResultContinuation());
    }
}
