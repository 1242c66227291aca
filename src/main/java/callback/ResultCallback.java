/*
 * Raw request outcome; UserApi parses result as JSON only when state is 0.
 */
package callback;

public interface ResultCallback {
    void onResult(int state, String result);
}
