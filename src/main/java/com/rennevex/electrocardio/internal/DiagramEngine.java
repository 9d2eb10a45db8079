/*
 * Base for engines that draw waveforms on a Diagrammer; the constructor fixes whether the view
 * filters, and amplitude changes are passed straight to the view.
 */
package com.rennevex.electrocardio.internal;

import com.rennevex.diagram.Diagrammer;

public abstract class DiagramEngine extends InternalEngine {

  protected final Diagrammer mRendererView;

  public DiagramEngine(Diagrammer view, boolean filter) {
    this.mRendererView = view;
    mRendererView.configUseFilter(filter);
  }

  public void configRendererViewAmplitude (float ampt) {
    mRendererView.configDrawAmplitude(ampt);
  }
}
