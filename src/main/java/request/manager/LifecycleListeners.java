/*
 * Holds Glide targets in a weakly keyed set and relays the start, stop and destroy events to each
 * of them. Every relay iterates over a snapshot, so a target may add or remove listeners during
 * its callback without disturbing the loop.
 */
package request.manager;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleListeners implements LifecycleListener {

    /**
     * Weak keys: registering a target here does not keep it alive, and collected targets drop out
     * of the set.
     */
    private final Set<Target<?>> listeners =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Returns a snapshot list, so later changes to the set do not show in it.
     */
    @NonNull public List<Target<?>> getLifecycleListeners() {
        return Util.getSnapshot(listeners);
    }

    public void addListener(@NonNull Target<?> listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull Target<?> listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        for (Target<?> target : Util.getSnapshot(listeners)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (Target<?> target : Util.getSnapshot(listeners)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target<?> target : Util.getSnapshot(listeners)) {
            target.onStop();
        }
    }
}
