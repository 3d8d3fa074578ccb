/*
 * Hooks for ad results: loaded() on success, loadError() on failure.
 */
package com.wellatec.textphoto.ads;

public interface IFBAdsCallback {
    void loaded();
    void loadError();
}
