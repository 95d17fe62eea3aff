/*
 * Binds the multi-choice trial guide layout, a LinearLayout root holding one progress bar. Both
 * inflate overloads inflate the layout, add it to the parent only on request, and pass the root to
 * bind. Bind looks up the progress bar by id and builds the binding, so a layout that does not
 * match is caught in bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pads.loops.dj.make.music.beat.R;

/**
 * Views of the multi-choice trial guide page.
 */
public final class MultiChoiceTrialGuidePageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  private MultiChoiceTrialGuidePageBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChoiceTrialGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChoiceTrialGuidePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so the inflater returns the layout's own root rather than
    // the parent, and bind gets the right view. Passing true for attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.v_multi_choice_on_boarding_trial_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view ID the layout lacks.
   */
  @NonNull
  public static MultiChoiceTrialGuidePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other type fails here
      // with ClassCastException.
      return new MultiChoiceTrialGuidePageBinding((LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
