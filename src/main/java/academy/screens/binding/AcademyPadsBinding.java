/*
 * Builds typed access to the academy pads screen: inflate creates the fragment_academy_pads layout
 * and bind turns its root into this holder. Three children are included layouts, so bind finds
 * each one's root view and hands it to that layout's own binding class, nesting
 * AcademyHeaderBinding, LoopsBinding and PadsPagerBinding inside this object. The root view is
 * stored twice, as rootView and academyPadsRoot, and both fields refer to the same object. A
 * required view that is missing ends binding with a NullPointerException that names its resource.
 */
package academy.screens.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import academy.pads.binding.LoopsBinding;
import academy.pads.binding.PadsPagerBinding;

import pads.loops.dj.make.music.beat.feature.academy.presentation.AcademyBannerFrameLayout;
import pads.loops.dj.make.music.beat.feature.academy.presentation.pads.AcademyLoopHintConstraintLayout;
import pads.loops.dj.make.music.beat.feature.pads.presentation.progress.PackLoadingProgressView;

import res.LayoutIds;
import res.ResourceIds;

public final class AcademyPadsBinding {
    @NonNull
    public final AcademyLoopHintConstraintLayout rootView;

    /**
     * Nested holder for the included app bar; its views are reached through it, e.g.
     * academyPadsAppbar.back.
     */
    @NonNull
    public final AcademyHeaderBinding academyPadsAppbar;

    @NonNull
    public final LoopsBinding academyPadsLoops;

    @NonNull
    public final PadsPagerBinding academyPadsPads;

    /**
     * Same object as rootView: bind casts the root instead of searching for it, because
     * findChildViewById only looks beneath the view it is given.
     */
    @NonNull
    public final AcademyLoopHintConstraintLayout academyPadsRoot;

    @NonNull
    public final AcademyBannerFrameLayout flAcademyPadsBanner;

    @NonNull
    public final ProgressBar pbAcademyLevelProgress;

    @NonNull
    public final PackLoadingProgressView plpvAcademyPads;

    public AcademyPadsBinding(@NonNull AcademyLoopHintConstraintLayout rootView,
            @NonNull AcademyHeaderBinding academyPadsAppbar, @NonNull LoopsBinding academyPadsLoops,
            @NonNull PadsPagerBinding academyPadsPads, @NonNull AcademyLoopHintConstraintLayout academyPadsRoot,
            @NonNull AcademyBannerFrameLayout flAcademyPadsBanner,
            @NonNull ProgressBar pbAcademyLevelProgress, @NonNull PackLoadingProgressView plpvAcademyPads) {
        this.rootView = rootView;
        this.academyPadsAppbar = academyPadsAppbar;
        this.academyPadsLoops = academyPadsLoops;
        this.academyPadsPads = academyPadsPads;
        this.academyPadsRoot = academyPadsRoot;
        this.flAcademyPadsBanner = flAcademyPadsBanner;
        this.pbAcademyLevelProgress = pbAcademyLevelProgress;
        this.plpvAcademyPads = plpvAcademyPads;
    }

    @NonNull
    public AcademyLoopHintConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AcademyPadsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, layout_* attributes on the layout's root are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AcademyPadsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attaching, because true would make inflate return the
        // parent instead of the new root; the root is added afterwards so bind always gets the
        // inflated view, while passing the parent still builds its layout params.
        View root = inflater.inflate(LayoutIds.fragment_academy_pads, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AcademyPadsBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after any break it holds the ID of the first
        // required view that was not found.
        int id;
        missingId: {
            id = ResourceIds.academyPadsAppbar;
            View academyPadsAppbar = ViewBindings.findChildViewById(rootView, id);
            if (academyPadsAppbar == null) {
                break missingId;
            }

            // The nested bind runs before the later lookups, so a view missing inside the header
            // throws from AcademyHeaderBinding.bind, naming a header ID, before the banner and
            // progress views here are checked.
            AcademyHeaderBinding academyPadsAppbar1 = AcademyHeaderBinding.bind(academyPadsAppbar);

            id = ResourceIds.academyPadsLoops;
            View academyPadsLoops = ViewBindings.findChildViewById(rootView, id);
            if (academyPadsLoops == null) {
                break missingId;
            }

            LoopsBinding academyPadsLoops1 = LoopsBinding.bind(academyPadsLoops);

            id = ResourceIds.academyPadsPads;
            View academyPadsPads = ViewBindings.findChildViewById(rootView, id);
            if (academyPadsPads == null) {
                break missingId;
            }

            PadsPagerBinding academyPadsPads1 = PadsPagerBinding.bind(academyPadsPads);

            // The cast throws ClassCastException if the inflated root is not an
            // AcademyLoopHintConstraintLayout.
            AcademyLoopHintConstraintLayout academyPadsRoot = (AcademyLoopHintConstraintLayout) rootView;

            id = ResourceIds.flAcademyPadsBanner;
            AcademyBannerFrameLayout flAcademyPadsBanner = ViewBindings.findChildViewById(rootView, id);
            if (flAcademyPadsBanner == null) {
                break missingId;
            }

            id = ResourceIds.pbAcademyLevelProgress;
            ProgressBar pbAcademyLevelProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbAcademyLevelProgress == null) {
                break missingId;
            }

            id = ResourceIds.plpvAcademyPads;
            PackLoadingProgressView plpvAcademyPads = ViewBindings.findChildViewById(rootView, id);
            if (plpvAcademyPads == null) {
                break missingId;
            }

            return new AcademyPadsBinding((AcademyLoopHintConstraintLayout) rootView, academyPadsAppbar1,
                    academyPadsLoops1, academyPadsPads1, academyPadsRoot, flAcademyPadsBanner, pbAcademyLevelProgress,
                    plpvAcademyPads);
        }
        // getResourceName turns the integer ID into its full resource name, so the message shows a
        // readable name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
