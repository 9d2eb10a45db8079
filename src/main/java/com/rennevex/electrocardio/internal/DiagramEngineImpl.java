/*
 * Feeds each waveform packet to the Diagrammer, first running it through Depolarization when the
 * view's filter flag is set. During the first 99 packets it also logs channel 6 and tracks its
 * extremes, then logs their range once at packet 100. onCreate must run before onNotifyChange or
 * onDestroy, because only onCreate creates mDepolarization.
 */
package com.rennevex.electrocardio.internal;

import android.util.Log;

import com.rennevex.diagram.Diagrammer;
import com.rennevex.electrocardio.util.Depolarization;

import java.util.Arrays;

public class DiagramEngineImpl extends DiagramEngine {

  /**
   * True when the extremes must be seeded from the next packet; onCreate and onDestroy set it
   * again.
   */
  private boolean init;
  private int sequence;
  private Depolarization mDepolarization;
  private int max, min;

  public DiagramEngineImpl(Diagrammer view, boolean filter) {
    super(view, filter);
  }

  @Override
  public void onCreate() {
    mDepolarization = new Depolarization();
    mDepolarization.reset();
    init = true;
    sequence = 0;
  }

  @Override
  public void onDestroy() {
    mDepolarization.reset();
    init = true;
    sequence = 0;
  }

  @Override
  public void onNotifyChange(int sequence, int[][] waveform, boolean[] isLeadOffs) {
    super.onNotifyChange(sequence, waveform, isLeadOffs);
    if (init) {
      // Seeds from the first sample of row 6 so the comparisons start from real data; each packet
      // needs at least 7 rows.
      max = min = waveform[6][0];
      init = false;
    }
    this.sequence += 1;
    // Packets 1 to 99 update the extremes, packet 100 logs max minus min once, and later packets
    // only advance the counter.
    if (this.sequence < 100) {
      int curMax = findMax(waveform[6]);
      if (curMax > max) {
        max = curMax;
      }
      int curMin = findMin(waveform[6]);
      if (curMin < min) {
        min = curMin;
      }

      Log.e("Depolarization", "onNotifyChange: " + Arrays.toString(waveform[6]));
    }

    if (this.sequence == 100) {
      Log.e("Depolarization", "extreme=" + (max - min));
    }


    // The filter flag is read from the view on every packet, so changing it takes effect on the
    // next packet.
    if (mRendererView.useFilter()) {
      int[][] allLeadsAfterDepolarized = mDepolarization.depolarize(waveform, isLeadOffs);
      mRendererView.attachLeadsVoltages(allLeadsAfterDepolarized);
    } else {
      mRendererView.attachLeadsVoltages(waveform);
    }

  }

  /**
   * 获取整个数组的最大值
   * @param values values
   * @return max
   */
  private int findMax (final int[] values) {
    // Starts from the first element, so an empty array throws instead of returning a value;
    // findMin works the same way.
    int max = values[0];
    for (int value : values) {
      if (value > max) {
        max = value;
      }
    }

    return max;
  }

  /**
   * 获取整个数组最小值
   * @param values values
   * @return min
   */
  private int findMin (final int[] values) {
    int min = values[0];
    for (int value : values) {
      if (value < min) {
        min = value;
      }
    }

    return min;
  }
}
