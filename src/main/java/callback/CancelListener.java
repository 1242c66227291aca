/*
 * Callback with one method, setCancel, which takes no arguments.
 */
package callback;

public interface CancelListener {
    void setCancel();
}
