/*
 * Holds typed references to the views of the fragment_pads layout, so callers reach them without
 * repeated lookups. inflate builds the view tree and passes its root to bind. bind finds each
 * required child by id, wraps included sub-layouts in their own binding classes, and hands
 * everything to the constructor. A missing child makes bind throw an exception naming that id, and
 * every field is final once constructed.
 */
package academy.pads.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import pads.loops.dj.make.music.beat.feature.pads.presentation.loops.hint.PadsHintConstraintLayout;
import pads.loops.dj.make.music.beat.feature.pads.presentation.progress.PackLoadingProgressView;

import resources.R;

public final class FragmentPadsBinding {
  @NonNull
  public final PadsHintConstraintLayout rootView;

  @NonNull
  public final FrameLayout padsBanner;

  @NonNull
  public final HintNotAvailableAbBinding hintNotAvailableAb;

  @NonNull
  public final HintNotAvailableFxBinding hintNotAvailableFx;

  @NonNull
  public final PadsAppbarBinding padsAppbar;

  @NonNull
  public final PadsControlPanelBinding padsControlPanel;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for this
   * view.
   */
  @NonNull
  public final PadsHintConstraintLayout padsHintLayout;

  @NonNull
  public final LoopsBinding viewLoops;

  @NonNull
  public final PadsPagerBinding viewPads;

  @NonNull
  public final PackLoadingProgressView viewProgress;

  public FragmentPadsBinding(@NonNull PadsHintConstraintLayout rootView,
      @NonNull FrameLayout padsBanner, @NonNull HintNotAvailableAbBinding hintNotAvailableAb,
      @NonNull HintNotAvailableFxBinding hintNotAvailableFx, @NonNull PadsAppbarBinding padsAppbar,
      @NonNull PadsControlPanelBinding padsControlPanel,
      @NonNull PadsHintConstraintLayout padsHintLayout, @NonNull LoopsBinding viewLoops,
      @NonNull PadsPagerBinding viewPads, @NonNull PackLoadingProgressView viewProgress) {
    this.rootView = rootView;
    this.padsBanner = padsBanner;
    this.hintNotAvailableAb = hintNotAvailableAb;
    this.hintNotAvailableFx = hintNotAvailableFx;
    this.padsAppbar = padsAppbar;
    this.padsControlPanel = padsControlPanel;
    this.padsHintLayout = padsHintLayout;
    this.viewLoops = viewLoops;
    this.viewPads = viewPads;
    this.viewProgress = viewProgress;
  }

  @NonNull
  public PadsHintConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means layout parameters on the XML root that need a parent to resolve are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned View the layout's own root rather than
    // parent, which is what bind needs; the root is then attached by hand. parent must be non-null
    // when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.fragment_pads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after any break the message below names the view that
    // was missing; the labeled block gives every failed lookup one shared error path.
    missingId: {
      id = R.id.flPadsBanner;
      // findChildViewById searches the descendants of rootView but not rootView itself.
      FrameLayout padsBanner = ViewBindings.findChildViewById(rootView, id);
      if (padsBanner == null) {
        break missingId;
      }

      id = R.id.hint_not_available_ab;
      View hintNotAvailableAb = ViewBindings.findChildViewById(rootView, id);
      if (hintNotAvailableAb == null) {
        break missingId;
      }
      // Each nested binding is built immediately; if the included layout lacks one of its own
      // children, its bind throws before any later lookup here runs.
      HintNotAvailableAbBinding binding_hintNotAvailableAb = HintNotAvailableAbBinding.bind(hintNotAvailableAb);

      id = R.id.hint_not_available_fx;
      View hintNotAvailableFx = ViewBindings.findChildViewById(rootView, id);
      if (hintNotAvailableFx == null) {
        break missingId;
      }
      HintNotAvailableFxBinding binding_hintNotAvailableFx = HintNotAvailableFxBinding.bind(hintNotAvailableFx);

      id = R.id.padsAppbar;
      View padsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (padsAppbar == null) {
        break missingId;
      }
      PadsAppbarBinding binding_padsAppbar = PadsAppbarBinding.bind(padsAppbar);

      id = R.id.padsControlPanel;
      View padsControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (padsControlPanel == null) {
        break missingId;
      }
      PadsControlPanelBinding binding_padsControlPanel = PadsControlPanelBinding.bind(padsControlPanel);

      // The root is the hint layout, so it is cast rather than looked up; an XML root of another
      // type throws ClassCastException here.
      PadsHintConstraintLayout padsHintLayout = (PadsHintConstraintLayout) rootView;

      id = R.id.viewLoops;
      View viewLoops = ViewBindings.findChildViewById(rootView, id);
      if (viewLoops == null) {
        break missingId;
      }
      LoopsBinding binding_viewLoops = LoopsBinding.bind(viewLoops);

      id = R.id.viewPads;
      View viewPads = ViewBindings.findChildViewById(rootView, id);
      if (viewPads == null) {
        break missingId;
      }
      PadsPagerBinding binding_viewPads = PadsPagerBinding.bind(viewPads);

      id = R.id.viewProgress;
      PackLoadingProgressView viewProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewProgress == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new FragmentPadsBinding((PadsHintConstraintLayout) rootView, padsBanner,
          binding_hintNotAvailableAb, binding_hintNotAvailableFx, binding_padsAppbar,
          binding_padsControlPanel, padsHintLayout, binding_viewLoops, binding_viewPads,
          viewProgress);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
