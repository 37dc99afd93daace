/*
 * Declares one callback that takes a boolean flag about showing ads.
 */
package com.pelviza.filemanager;

public interface IActivityRequestHandler {
    public void showAds(boolean hide);
}
