/*
 * Callback for a finished step, given an int and a message.
 */
package callback;

public interface LoadCallback {
    void onLoad(int code, String msg);
}
