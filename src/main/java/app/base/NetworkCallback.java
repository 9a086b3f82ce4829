/*
 * Callbacks a view receives around a network request: start, result data and end.
 */
package app.base;

public interface NetworkCallback {
    void onNetWorkStart();
    void onNetResult(String data);
    void onNetWorkEnd();
}
