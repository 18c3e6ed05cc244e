package com.selvevik.expenseincometracker.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes icon bytes stored in the database back into a Bitmap.
 */
public class GetImage {

    public Bitmap convertToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
