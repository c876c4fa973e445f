/*
 * Callback that receives either a resulting Bitmap or the Exception raised instead.
 */
package com.privilio.charbhujauser.util;

import android.graphics.Bitmap;

public interface GetBitmap {
    void onSuccess(Bitmap bitmap);
    void onError(Exception e);
}
