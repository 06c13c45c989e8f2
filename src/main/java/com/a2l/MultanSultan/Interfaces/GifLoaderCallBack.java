package com.a2l.MultanSultan.Interfaces;

/**
 * Shows or hides the host activity's GIF loader.
 */
public interface GifLoaderCallBack {

    void onGifLoaderVisibility(boolean isVisible);
}
