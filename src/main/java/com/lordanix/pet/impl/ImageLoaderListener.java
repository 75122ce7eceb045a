/*
 * Callback reporting whether an image load produced a Bitmap or failed.
 */
package com.lordanix.pet.impl;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    public void loadSuccess(Bitmap bitmap);

    public void loadFail();
}
