/*
 * Contract for a host that can open and close its navigation drawer.
 */
package com.wellatec.textphoto.myinterface;

public interface IDrawer {
    void closeDrawer();
    void openDrawer();
}
