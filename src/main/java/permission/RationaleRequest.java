package permission;

/**
 * Handed to the rationale listener: resume asks the system again, cancel reports the denial.
 */
public interface RationaleRequest {
    void resume();

    void cancel();
}
