/*
 * Carries the context and event handler that Engine.create hands to the engine implementation.
 */
package com.rennevex.electrocardio;

import android.content.Context;

public class EngineConfig {
    public Context mContext = null;
    public IEngineEventHandler mEventHandler = null;

    public Context getContext() {
        return mContext;
    }

    public IEngineEventHandler getEventHandler() {
        return mEventHandler;
    }
}
