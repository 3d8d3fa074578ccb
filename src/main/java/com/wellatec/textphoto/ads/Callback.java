/*
 * Single-method callback that passes any object and an integer.
 */
package com.wellatec.textphoto.ads;

public interface Callback {
    void callBack(Object object, int i);
}
