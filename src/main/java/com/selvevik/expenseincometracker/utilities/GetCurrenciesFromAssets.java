package com.selvevik.expenseincometracker.utilities;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * Reads the currency list asset, JSON of the form {"currencies": [{"name", "cc", "symbol"}]}.
 */
public class GetCurrenciesFromAssets {

    // Returns null, after printing the stack trace, when the asset cannot be read.
    public String loadJSONFromAsset(Context ctx) {
        byte[] bytes = GetBitmapFromAssets.readAsset(ctx, "currencies.json");
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
