/*
 * View binding for the v_multi_choice_on_boarding_packs_apps layout. inflate creates the views and
 * passes them to bind. bind finds the progress bar, the title and the RecyclerView by ID, then
 * keeps them with the LinearLayout root. The fields are final and non-null, so a built binding
 * always holds all three.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pads.loops.dj.make.music.beat.R;

/**
 * Views of the multi-choice packs and apps pages: progress, title and the list of choices.
 */
public final class MultiChoicePageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMultiChoiceOnBoardingPacksAppsTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Reachable only through bind, once all three lookups have succeeded.
   */
  private MultiChoicePageBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull TextView tvMultiChoiceOnBoardingPacksAppsTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvMultiChoiceOnBoardingPacksAppsTitle = tvMultiChoiceOnBoardingPacksAppsTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChoicePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChoicePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params at inflation. The view is added to it afterwards
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.v_multi_choice_on_boarding_packs_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view ID the layout lacks.
   */
  @NonNull
  public static MultiChoicePageBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches the root's children and their descendants, not the root itself.
    // The first lookup that returns null leaves the block with id still naming that view.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvMultiChoiceOnBoardingPacksAppsTitle;
      TextView tvMultiChoiceOnBoardingPacksAppsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiChoiceOnBoardingPacksAppsTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which fails if the layout's top element is of another
      // type.
      return new MultiChoicePageBinding((LinearLayout) rootView, progressBar, tvMultiChoiceOnBoardingPacksAppsTitle, recyclerView);
    }
    // Reached only through a break, so id is the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
