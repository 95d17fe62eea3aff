/*
 * Binds the views of fragment_multi_choice_on_boarding to typed fields. Instances come only from
 * the static factories, because the constructor is private. inflate creates the layout and then
 * calls bind. bind looks up the required views in a fixed order and stops at the first one that is
 * missing.
 */
package pads.loops.dj.make.music.beat.feature.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import pads.loops.dj.make.music.beat.R;

/**
 * Views of the multi-choice onboarding host: the page pager and its two buttons.
 */
public final class FragmentMultiChoiceOnBoardingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final Button seekButton;

  @NonNull
  public final TextView submitButton;

  private FragmentMultiChoiceOnBoardingBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 viewPager, @NonNull Button seekButton, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.seekButton = seekButton;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiChoiceOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiChoiceOnBoardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated with the parent's layout params but never attached here; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_multi_choice_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view ID the layout lacks.
   */
  @NonNull
  public static FragmentMultiChoiceOnBoardingBinding bind(@NonNull View rootView) {
    // id always holds the ID being searched, so after a break it names the view that was not
    // found. For example, if viewPager is found but seekButton is absent, the message names
    // seekButton.
    int id;
    // Any missing view breaks out of this block, skipping the return and reaching the throw below.
    missingId: {
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.seekButton;
      Button seekButton = ViewBindings.findChildViewById(rootView, id);
      if (seekButton == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentMultiChoiceOnBoardingBinding((LinearLayout) rootView, viewPager, seekButton, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
