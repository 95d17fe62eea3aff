package request.manager;

import androidx.annotation.NonNull;

import i5.h_2;

import l5.k_2;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListeners implements LifecycleListener {

    /**
     * Weak keys: a listener nothing else references disappears without removeListener. The
     * notification order is unspecified.
     */
    private final Set<h_2<?>> listeners =
            Collections.newSetFromMap(new WeakHashMap<h_2<?>, Boolean>());
    public void clearListeners() {
        listeners.clear();
    }

    @NonNull public List<h_2<?>> getLifecycleListeners() {
        return k_2.j(listeners);
    }

    public void addListener(@NonNull h_2<?> listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull h_2<?> listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        // Listeners may add or remove listeners from their callbacks, so the live set must not be
        // iterated directly.
        for (h_2<?> target : k_2.j(listeners)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (h_2<?> target : k_2.j(listeners)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (h_2<?> target : k_2.j(listeners)) {
            target.onStop();
        }
    }
}
