/*
 * Callback for a host asked to show a named bucket's images.
 */
package com.wellatec.textphoto.adapter;

public interface IShowBucketItems {
    public void showBucketItems(String bucketName);
}
