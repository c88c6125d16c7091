/*
 * Keeps purchased SKUs in the private "ads" preferences, as string sets under "saved" or "paid"
 * that only grow.
 */
package android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class AdsCache {
    public static void save(String sku) {
        add("saved", sku);
    }

    public static void savePaid(String sku) {
        add("paid", sku);
    }

    public static void add(String key, String sku) {
        SharedPreferences preferences = App.Holder.INSTANCE.getSharedPreferences("ads", Context.MODE_PRIVATE);
        // Copies the returned set, which must not be modified in place; a missing key starts from
        // an empty set, and a duplicate SKU leaves the set unchanged.
        Set<String> skus = new HashSet<>(preferences.getStringSet(key, new HashSet<>()));
        skus.add(sku);
        preferences.edit().putStringSet(key, skus).apply();
    }
}
