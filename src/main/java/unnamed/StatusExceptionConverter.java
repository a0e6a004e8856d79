package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Converts a {@link Status} object to an {@link Exception}.
 */
public class StatusExceptionConverter implements ExceptionFactory {

	/**
	 * Converts the supplied Status to an Exception.
	 *
	 * @param status The status to convert.
	 * @return the {@link Exception} for the status.
	 */
	@NonNull
	@Override
	public final Exception getException(@NonNull Status status) {
		// Final, so subclasses cannot change which exception a status maps to.
		return StatusExceptions.fromStatus(status);
	}

}
