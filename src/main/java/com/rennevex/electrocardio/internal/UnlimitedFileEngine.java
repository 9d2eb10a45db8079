/*
 * Records packets to a file like FileEngine and, when destroyed, announces the recorded file's
 * path if at least one packet arrived.
 */
package com.rennevex.electrocardio.internal;

import android.content.Context;

import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.Events.EventsFile;

import java.io.FileNotFoundException;

public class UnlimitedFileEngine extends FileEngine {

    public UnlimitedFileEngine(Context context, int duration, String relativePath)
            throws FileNotFoundException {
        super(context, duration, relativePath);
    }

    @Override
    public void onDestroy() {
        // This check must run before super.onDestroy, which clears isRecoding and sets cardioFile
        // to null.
        if (isRecoding.get()) {
            CEventCenter.dispatchEvent(EventsFile.EVT_FILE_RECORDING_FINISH_UNLIMITED, 0,
                    cardioFile.getAbsolutePath());
        }
        super.onDestroy();
    }
}
