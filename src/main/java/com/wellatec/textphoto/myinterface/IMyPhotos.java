/*
 * Callback that displays one photo from its file path and index string.
 */
package com.wellatec.textphoto.myinterface;

public interface IMyPhotos {
    void showPhotos(String imagePath, String index);
}
