/*
 * Callback for a host that receives the path of a chosen image.
 */
package com.wellatec.textphoto.adapter;

public interface IChooseImage {
    public void chooseImage(String path);
}
