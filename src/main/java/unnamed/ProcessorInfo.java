/*
 * Reports the JVM's available processor count, which can vary between calls.
 */
package unnamed;

final class ProcessorInfo {
    static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
