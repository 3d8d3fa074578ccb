/*
 * Listener base where onLoaded is an optional no-op and onClosed is required.
 */
package com.wellatec.textphoto.ads;

public abstract class AdsListener {
    public void onLoaded(){

    }

    public abstract void onClosed();
}
