/*
 * Binds a layout whose LinearLayout root holds four child LinearLayouts, one each for bass, beat,
 * lead and synth. bind looks them up by id in a fixed order, stops at the first one missing and
 * reports its resource name; otherwise the root and all four children go to the constructor.
 */
package academy.pads.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import resources.R;

public final class LoopsBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Field names drop the "Linear" found in the ids, so loopsBassLayout comes from
   * loopsBassLinearLayout; match the ids, not these names, when editing the XML.
   */
  @NonNull
  public final LinearLayout loopsBassLayout;

  @NonNull
  public final LinearLayout loopsBeatLayout;

  @NonNull
  public final LinearLayout loopsLeadLayout;

  @NonNull
  public final LinearLayout loopsSynthLayout;

  public LoopsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loopsBassLayout,
      @NonNull LinearLayout loopsBeatLayout, @NonNull LinearLayout loopsLeadLayout,
      @NonNull LinearLayout loopsSynthLayout) {
    this.rootView = rootView;
    this.loopsBassLayout = loopsBassLayout;
    this.loopsBeatLayout = loopsBeatLayout;
    this.loopsLeadLayout = loopsLeadLayout;
    this.loopsSynthLayout = loopsSynthLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoopsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run bass, beat, lead, synth; if both bass and beat are missing, only bass is
    // reported.
    missingId: {
      id = R.id.loopsBassLinearLayout;
      LinearLayout loopsBassLayout = ViewBindings.findChildViewById(rootView, id);
      if (loopsBassLayout == null) {
        break missingId;
      }

      id = R.id.loopsBeatLinearLayout;
      LinearLayout loopsBeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (loopsBeatLayout == null) {
        break missingId;
      }

      id = R.id.loopsLeadLinearLayout;
      LinearLayout loopsLeadLayout = ViewBindings.findChildViewById(rootView, id);
      if (loopsLeadLayout == null) {
        break missingId;
      }

      id = R.id.loopsSynthLinearLayout;
      LinearLayout loopsSynthLayout = ViewBindings.findChildViewById(rootView, id);
      if (loopsSynthLayout == null) {
        break missingId;
      }

      // The cast assumes the XML root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LoopsBinding((LinearLayout) rootView, loopsBassLayout, loopsBeatLayout,
          loopsLeadLayout, loopsSynthLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
