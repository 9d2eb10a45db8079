// Stand-in for the Sinocare SDK's authentication listener.
package com.sinocare.multicriteriasdk.auth;

import com.sinocare.multicriteriasdk.utils.AuthStatus;

public interface AuthStatusListener {
    void onAuthStatus(AuthStatus authStatus);
}
