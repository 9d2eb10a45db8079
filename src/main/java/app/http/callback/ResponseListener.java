/*
 * Callbacks for BaseHttpClient outcomes; empty defaults let implementers override only the hooks
 * they use.
 */
package app.http.callback;

import com.sinocare.multicriteriasdk.auth.BaseHttpResult;

import app.sdk.core.model.CodeMessage;

public interface ResponseListener {

    default void onResult(BaseHttpResult result) {
    }

    default void onSuccess(CodeMessage codeMessage) {
    }

    default void onError(int code, String error) {
    }
}
