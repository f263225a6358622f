package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of translation factor changes.
 */
public interface TranslationFactorChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void translationFactorChanged(TranslationFactorChangedEvent event);
}
