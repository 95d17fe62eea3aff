/*
 * Gives typed access to the views of the failed level result screen, built from the
 * fragment_academy_level_result_failed layout. inflate creates the view tree and hands its root to
 * bind; bind can also be called on its own with a view already inflated from the same layout. bind
 * looks up eight children by ID in a fixed order and throws a NullPointerException naming the
 * first one it cannot find. The root is a PadsHintConstraintLayout and is exposed as both rootView
 * and main.
 */
package academy.screens.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import pads.loops.dj.make.music.beat.feature.pads.presentation.loops.hint.PadsHintConstraintLayout;

import res.LayoutIds;
import res.ResourceIds;

public final class LevelResultFailedBinding {
    @NonNull
    public final PadsHintConstraintLayout rootView;

    @NonNull
    public final FrameLayout flPadsBanner;

    /**
     * The same object as rootView, taken by casting the root rather than by ID lookup.
     */
    @NonNull
    public final PadsHintConstraintLayout main;

    @NonNull
    public final TextView tvAcademyResultFailedGoToLessonsButton;

    @NonNull
    public final TextView tvAcademyResultFailedLevel;

    @NonNull
    public final TextView tvAcademyResultFailedOops;

    @NonNull
    public final TextView tvAcademyResultFailedReplayButton;

    @NonNull
    public final TextView tvAcademyResultFailedSkipButton;

    @NonNull
    public final TextView tvAcademyResultFailedTitle;

    /**
     * Typed as AppCompatTextView, not TextView, so bind's lookup returns it with that type.
     */
    @NonNull
    public final AppCompatTextView tvAcademyResultFailedWrongLoop;

    public LevelResultFailedBinding(@NonNull PadsHintConstraintLayout rootView, @NonNull FrameLayout flPadsBanner,
            @NonNull PadsHintConstraintLayout main, @NonNull TextView tvAcademyResultFailedGoToLessonsButton,
            @NonNull TextView tvAcademyResultFailedLevel, @NonNull TextView tvAcademyResultFailedOops,
            @NonNull TextView tvAcademyResultFailedReplayButton,
            @NonNull TextView tvAcademyResultFailedSkipButton, @NonNull TextView tvAcademyResultFailedTitle,
            @NonNull AppCompatTextView tvAcademyResultFailedWrongLoop) {
        this.rootView = rootView;
        this.flPadsBanner = flPadsBanner;
        this.main = main;
        this.tvAcademyResultFailedGoToLessonsButton = tvAcademyResultFailedGoToLessonsButton;
        this.tvAcademyResultFailedLevel = tvAcademyResultFailedLevel;
        this.tvAcademyResultFailedOops = tvAcademyResultFailedOops;
        this.tvAcademyResultFailedReplayButton = tvAcademyResultFailedReplayButton;
        this.tvAcademyResultFailedSkipButton = tvAcademyResultFailedSkipButton;
        this.tvAcademyResultFailedTitle = tvAcademyResultFailedTitle;
        this.tvAcademyResultFailedWrongLoop = tvAcademyResultFailedWrongLoop;
    }

    @NonNull
    public PadsHintConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LevelResultFailedBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_* attributes produce no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LevelResultFailedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot true would return the parent, so the root is inflated
        // unattached and added by hand, which keeps bind working on the new view.
        View root = inflater.inflate(LayoutIds.fragment_academy_level_result_failed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LevelResultFailedBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first; a break leaves it on the missing view, e.g. a missing
        // tvAcademyResultFailedOops stops the search there and the replay, skip, title and
        // wrong-loop views are never looked up.
        missingId: {
            id = ResourceIds.flPadsBanner;
            FrameLayout flPadsBanner = ViewBindings.findChildViewById(rootView, id);
            if (flPadsBanner == null) {
                break missingId;
            }

            // Cast, not looked up, because findChildViewById searches only beneath the root; a
            // root of another type throws ClassCastException here.
            PadsHintConstraintLayout main = (PadsHintConstraintLayout) rootView;

            id = ResourceIds.tvAcademyResultFailedGoToLessonsButton;
            TextView tvAcademyResultFailedGoToLessonsButton = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultFailedGoToLessonsButton == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultFailedLevel;
            TextView tvAcademyResultFailedLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultFailedLevel == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultFailedOops;
            TextView tvAcademyResultFailedOops = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultFailedOops == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultFailedReplayButton;
            TextView tvAcademyResultFailedReplayButton = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultFailedReplayButton == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultFailedSkipButton;
            TextView tvAcademyResultFailedSkipButton = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultFailedSkipButton == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultFailedTitle;
            TextView tvAcademyResultFailedTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultFailedTitle == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultFailedWrongLoop;
            AppCompatTextView tvAcademyResultFailedWrongLoop = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultFailedWrongLoop == null) {
                break missingId;
            }

            // rootView and main are passed the same cast root, so both fields hold one object.
            return new LevelResultFailedBinding((PadsHintConstraintLayout) rootView, flPadsBanner, main,
                    tvAcademyResultFailedGoToLessonsButton, tvAcademyResultFailedLevel, tvAcademyResultFailedOops,
                    tvAcademyResultFailedReplayButton, tvAcademyResultFailedSkipButton, tvAcademyResultFailedTitle,
                    tvAcademyResultFailedWrongLoop);
        }
        // Reached only through a break, when id still holds the missing view's ID; getResourceName
        // turns that ID into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
