/*
 * Recording engine that stops itself after a fixed length: the constructor turns the duration into
 * a packet budget, each waveform notification checks the inherited measurer against it, and
 * reaching the budget stops recording and reports the file path.
 */
package com.rennevex.electrocardio.internal;

import android.content.Context;

import com.rennevex.electrocardio.event.CEventCenter;
import com.rennevex.electrocardio.event.Events.EventsFile;

import java.io.FileNotFoundException;

public class CountingFileEngine extends FileEngine {

  private int counter;

  public CountingFileEngine(Context context, int duration, final String userName) throws FileNotFoundException {
    super(context, duration, userName);
    // Budget of 31.25 packets per duration unit plus one, truncated: a duration of 10 gives 313,
    // so recording ends once measurer reaches 312.
    this.counter = (int) (duration * 31.25) + 1;
  }

  @Override
  public void onDestroy() {
    // The cancel event is sent only if recording is still active when the engine is destroyed.
    if (isRecoding.get()) {
      CEventCenter.dispatchEvent(EventsFile.EVT_FILE_RECORDING_CANCEL, 0, null);
    }
    super.onDestroy();
    counter = 0;
  }

  @Override
  public void onNotifyChange(int sequence, int[][] waveform) {
    super.onNotifyChange(sequence, waveform);
    if (measurer >= counter - 1) {
      isRecoding.set(false);
      // Reports the counter as complete, with elapsed equal to total, before announcing the
      // finished file.
      CEventCenter.dispatchEvent(EventsFile.EVT_FILE_RECORDING_COUNTER, 0, new int[]{duration, duration});
      CEventCenter.dispatchEvent(EventsFile.EVT_FILE_RECORDING_FINISH_COUNTING, 0, this.cardioFile.getAbsolutePath());
    }
  }
}
