/*
 * Binds the app bar layout, a ConstraintLayout root holding a back ImageView and two TextViews.
 * bind looks up the three children in turn, jumps to a single error path on the first missing id,
 * and otherwise builds the binding from the cast root and the found views.
 */
package academy.pads.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import resources.R;

public final class PadsAppbarBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvAcademyLessons;

  @NonNull
  public final TextView tvPackName;

  public PadsAppbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvAcademyLessons, @NonNull TextView tvPackName) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvAcademyLessons = tvAcademyLessons;
    this.tvPackName = tvPackName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadsAppbarBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that the error path below knows which view was not
    // found.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvAcademyLessons;
      TextView tvAcademyLessons = ViewBindings.findChildViewById(rootView, id);
      if (tvAcademyLessons == null) {
        break missingId;
      }

      id = R.id.tvPackName;
      TextView tvPackName = ViewBindings.findChildViewById(rootView, id);
      if (tvPackName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new PadsAppbarBinding((ConstraintLayout) rootView, ivBack, tvAcademyLessons,
          tvPackName);
    }
    // The resource name of the missing id, not its number, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
