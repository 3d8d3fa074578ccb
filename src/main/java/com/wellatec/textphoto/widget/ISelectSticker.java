/*
 * Callback that receives the view group of the sticker item that was chosen.
 */
package com.wellatec.textphoto.widget;

import android.view.ViewGroup;

public interface ISelectSticker {
    public void selectSticker(ViewGroup item);
}
