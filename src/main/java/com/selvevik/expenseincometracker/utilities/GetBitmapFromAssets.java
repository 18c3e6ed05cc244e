package com.selvevik.expenseincometracker.utilities;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads icon images from the assets as raw bytes, which DbHelper stores as BLOBs. A file that
 * cannot be read yields null.
 */
public class GetBitmapFromAssets {

    public byte[] getBitmapFromAssetsDefault(String name, Context ctx) {
        return readAsset(ctx, name);
    }

    public byte[] getBitmapFromAssetsExpense(String name, Context ctx) {
        return readAsset(ctx, "expense/" + name);
    }

    // Also reads the currency list for GetCurrenciesFromAssets.
    static byte[] readAsset(Context ctx, String path) {
        try (InputStream is = ctx.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
