package callback;

/**
 * Listener for the browser kernel's install progress.
 */
public interface UserSession {
    void onInstallStart(int i);

    void onInstallFinish(int i);

    void onInstallError(int i);
}
