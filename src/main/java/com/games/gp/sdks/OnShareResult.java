/*
 * Callback for a share outcome: a result object on success, a message on failure.
 */
package com.games.gp.sdks;

public interface OnShareResult {
    void OnSuccess(Object result);

    void OnFailed(String msg);
}
