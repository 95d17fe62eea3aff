/*
 * A source that returns a non-null set of Glide request managers.
 */
package request.manager;

import androidx.annotation.NonNull;

import java.util.Set;

public interface DescendantsSource {

    @NonNull
    Set<com.bumptech.glide.RequestManager> getDescendants();
}
