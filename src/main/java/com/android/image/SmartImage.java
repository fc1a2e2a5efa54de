/*
 * Declares a source that yields a Bitmap when given a Context.
 */
package com.android.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    public Bitmap getBitmap(Context context);
}
