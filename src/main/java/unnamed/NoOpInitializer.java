package unnamed;

/** An {@link Initializer.Listener} that performs no operation. */
final class NoOpInitializer implements Initializer.Listener {
}
