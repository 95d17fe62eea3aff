// Stand-in for Vungle's com.vungle.ads.internal.util.CollectionsConcurrencyUtil (ad SDK, not served
// by any registry): copies a set so the caller's and the store's copies do not share state.
package com.vungle.ads.internal.util;

import java.util.HashSet;

public final class CollectionsConcurrencyUtil {
    private CollectionsConcurrencyUtil() {
    }

    public static <T> HashSet<T> getNewHashSet(HashSet<T> set) {
        return set == null ? new HashSet<>() : new HashSet<>(set);
    }
}
