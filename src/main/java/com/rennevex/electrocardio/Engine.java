/*
 * Hands out one shared engine object and the diagram view factories, while the abstract methods
 * make up the control surface for scanning, connection, recording, diagram display, streaming,
 * holter and firmware work. The first create builds the engine. Later calls reinitialize the same
 * object with a fresh config, so every caller gets one instance until destroy clears it. All
 * static methods lock on the Engine class, so create and destroy never interleave.
 */
package com.rennevex.electrocardio;

import android.content.Context;
import android.view.View;

import com.rennevex.diagram.CardiographView;
import com.rennevex.electrocardio.holter.HolterInfo;
import com.rennevex.electrocardio.internal.EngineImpl;

public abstract class Engine {

    /**
     * Typed as EngineImpl so that create can call reinitialize and destroy can call doDestroy.
     * Because create returns it as an Engine, EngineImpl must extend Engine.
     */
    protected static EngineImpl mInstance = null;

    public static synchronized Engine create(Context context, IEngineEventHandler eventHandler) {
        // A null context returns null before mInstance is touched, so an engine that already
        // exists keeps its previous config.
        if (context == null) {
            return null;
        }

        // Each call builds a new config, so a repeat call replaces both the context and the
        // handler. A null handler is passed on as is.
        EngineConfig config = new EngineConfig();
        config.mContext = context;
        config.mEventHandler = eventHandler;
        if (mInstance == null) {
            mInstance = new EngineImpl(config);
        } else {
            mInstance.reinitialize(config);
        }
        return mInstance;
    }

    /***
     * @brief This method destroys the engine and all related resources
     */
    public static synchronized void destroy() {
        if (mInstance != null) {
            mInstance.doDestroy();
            // Clearing the field makes the next create construct a new EngineImpl instead of
            // reinitializing the destroyed one.
            mInstance = null;
            System.gc();
        }
    }

    /**
     * Reads no engine state and only shares the class lock with create and destroy.
     */
    public static synchronized View createRendererView(Context context, int displayWidth, int displayHeight) {
        return CardiographView.create(context, displayWidth, displayHeight);
    }

    public static synchronized View createStandardRendererView(Context context) {
        return CardiographView.createStandard(context);
    }

    public abstract int startScan();
    public abstract int stopScan();
    public abstract int connect(String address);
    public abstract void disconnect();
    public abstract void startRecording(String dir);

    public abstract void startRecording(String dir, int filter);
    public abstract void stopRecording();

    public abstract void enableDiagram(View view) throws IllegalArgumentException;
    public abstract void enableDiagram(View view, boolean reduceNoise) throws IllegalArgumentException;
    public abstract void disableDiagram();

    public abstract int upgradeFirmware(String filePath);
    public abstract int enableStreaming();
    public abstract int disableStreaming();

    public abstract int enableHolter(HolterInfo holterInfo);
    public abstract int enableHolterPlayback(int time, int duration, int type);
    public abstract int disableHolter();
    public abstract int queryHolterEvents();
    public abstract int queryHolterLaunchTime();

    public abstract int inspectFirmwareUpgrade();
}
