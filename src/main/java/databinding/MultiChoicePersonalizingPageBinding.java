/*
 * View binding for the v_multi_choice_on_boarding_personalizing_progress layout. inflate creates
 * the layout and hands it to bind. bind finds the progress bar and then the Lottie animation view
 * by ID and stores them with the LinearLayout root. Both fields are non-null once a binding
 * exists.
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
import com.airbnb.lottie.LottieAnimationView;
import pads.loops.dj.make.music.beat.R;

/**
 * Views of the multi-choice personalizing page: progress and its animation.
 */
public final class MultiChoicePersonalizingPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A LottieAnimationView, so the layout must use that class for this ID.
   */
  @NonNull
  public final LottieAnimationView lottieProgress;

  /**
   * Private constructor that bind calls once both views have been found.
   */
  private MultiChoicePersonalizingPageBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull LottieAnimationView lottieProgress) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.lottieProgress = lottieProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChoicePersonalizingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChoicePersonalizingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only provides layout params during inflation. The view is added to it afterwards
    // only when attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.v_multi_choice_on_boarding_personalizing_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view ID the layout lacks.
   */
  @NonNull
  public static MultiChoicePersonalizingPageBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id set to that view's ID. When both views are found, the
    // method returns from inside the block.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.lottieProgress;
      LottieAnimationView lottieProgress = ViewBindings.findChildViewById(rootView, id);
      if (lottieProgress == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws if the layout's root is of another type.
      return new MultiChoicePersonalizingPageBinding((LinearLayout) rootView, progressBar, lottieProgress);
    }
    // Reached only after a break. The numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
