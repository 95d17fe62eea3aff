/*
 * Holds typed references to the back image and three text views of a header layout whose root is a
 * ConstraintLayout. bind looks each child up by ID in a fixed order and builds the holder only
 * when all four are found. There is no inflate here, so the caller passes an already inflated
 * view, as AcademyPadsBinding does with its app bar.
 */
package academy.screens.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import res.ResourceIds;

public final class AcademyHeaderBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView done;

    @NonNull
    public final TextView lessonNumber;

    @NonNull
    public final TextView packName;

    public AcademyHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
            @NonNull TextView done, @NonNull TextView lessonNumber, @NonNull TextView packName) {
        this.rootView = rootView;
        this.back = back;
        this.done = done;
        this.lessonNumber = lessonNumber;
        this.packName = packName;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcademyHeaderBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so after a break it names the first view not found; e.g.
        // if ivBack is found but tvAcademyDone is not, the message names tvAcademyDone and
        // tvPackName is never searched.
        int id;
        missingId: {
            id = ResourceIds.ivBack;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyDone;
            TextView done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyLessonNumber;
            TextView lessonNumber = ViewBindings.findChildViewById(rootView, id);
            if (lessonNumber == null) {
                break missingId;
            }

            id = ResourceIds.tvPackName;
            TextView packName = ViewBindings.findChildViewById(rootView, id);
            if (packName == null) {
                break missingId;
            }

            // The cast throws ClassCastException, not the NullPointerException below, when the
            // root view is not a ConstraintLayout.
            return new AcademyHeaderBinding((ConstraintLayout) rootView, back, done, lessonNumber, packName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
