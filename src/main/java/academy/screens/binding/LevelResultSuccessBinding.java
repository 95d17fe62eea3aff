/*
 * Gives typed access to the views of the successful level result screen, built from the
 * fragment_academy_level_result_success layout. inflate creates the view tree and passes its root
 * to bind, which can also wrap a view inflated elsewhere from the same layout. bind finds nine
 * children by ID in a fixed order, among them a LottieAnimationView and an AppCompatTextView, and
 * returns a holder only if every one is present. The ConstraintLayout root fills both rootView and
 * main.
 */
package academy.screens.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import res.LayoutIds;
import res.ResourceIds;

public final class LevelResultSuccessBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flPadsBanner;

    /**
     * Lottie animation view, found like any other child; this class only holds the reference.
     */
    @NonNull
    public final LottieAnimationView lavAcademyResultSuccessStars;

    /**
     * The same object as rootView; bind fills it by casting the root view.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView tvAcademyResultSuccessAccuracy;

    @NonNull
    public final TextView tvAcademyResultSuccessAccuracyLabel;

    /**
     * Declared as AppCompatTextView, so bind asks findChildViewById for that type.
     */
    @NonNull
    public final AppCompatTextView tvAcademyResultSuccessBest;

    @NonNull
    public final TextView tvAcademyResultSuccessLevel;

    @NonNull
    public final TextView tvAcademyResultSuccessNextButton;

    @NonNull
    public final TextView tvAcademyResultSuccessReplayButton;

    @NonNull
    public final TextView tvAcademyResultSuccessTitle;

    /**
     * Keeps the arguments as given without checks; only bind verifies that each view exists.
     */
    public LevelResultSuccessBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flPadsBanner,
            @NonNull LottieAnimationView lavAcademyResultSuccessStars, @NonNull ConstraintLayout main,
            @NonNull TextView tvAcademyResultSuccessAccuracy,
            @NonNull TextView tvAcademyResultSuccessAccuracyLabel, @NonNull AppCompatTextView tvAcademyResultSuccessBest,
            @NonNull TextView tvAcademyResultSuccessLevel, @NonNull TextView tvAcademyResultSuccessNextButton,
            @NonNull TextView tvAcademyResultSuccessReplayButton, @NonNull TextView tvAcademyResultSuccessTitle) {
        this.rootView = rootView;
        this.flPadsBanner = flPadsBanner;
        this.lavAcademyResultSuccessStars = lavAcademyResultSuccessStars;
        this.main = main;
        this.tvAcademyResultSuccessAccuracy = tvAcademyResultSuccessAccuracy;
        this.tvAcademyResultSuccessAccuracyLabel = tvAcademyResultSuccessAccuracyLabel;
        this.tvAcademyResultSuccessBest = tvAcademyResultSuccessBest;
        this.tvAcademyResultSuccessLevel = tvAcademyResultSuccessLevel;
        this.tvAcademyResultSuccessNextButton = tvAcademyResultSuccessNextButton;
        this.tvAcademyResultSuccessReplayButton = tvAcademyResultSuccessReplayButton;
        this.tvAcademyResultSuccessTitle = tvAcademyResultSuccessTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LevelResultSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_* attributes give no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LevelResultSuccessBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the new root, not the parent; when
        // attaching, the root is added separately and bind still receives it.
        View root = inflater.inflate(LayoutIds.fragment_academy_level_result_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LevelResultSuccessBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves the ID of the first view not found;
        // e.g. if the stars animation is missing, the message names lavAcademyResultSuccessStars
        // and none of the text views are searched.
        missingId: {
            id = ResourceIds.flPadsBanner;
            FrameLayout flPadsBanner = ViewBindings.findChildViewById(rootView, id);
            if (flPadsBanner == null) {
                break missingId;
            }

            id = ResourceIds.lavAcademyResultSuccessStars;
            LottieAnimationView lavAcademyResultSuccessStars = ViewBindings.findChildViewById(rootView, id);
            if (lavAcademyResultSuccessStars == null) {
                break missingId;
            }

            // Cast rather than searched, since findChildViewById only looks under the root; a root
            // of another type throws ClassCastException.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = ResourceIds.tvAcademyResultSuccessAccuracy;
            TextView tvAcademyResultSuccessAccuracy = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultSuccessAccuracy == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultSuccessAccuracyLabel;
            TextView tvAcademyResultSuccessAccuracyLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultSuccessAccuracyLabel == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultSuccessBest;
            AppCompatTextView tvAcademyResultSuccessBest = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultSuccessBest == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultSuccessLevel;
            TextView tvAcademyResultSuccessLevel = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultSuccessLevel == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultSuccessNextButton;
            TextView tvAcademyResultSuccessNextButton = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultSuccessNextButton == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultSuccessReplayButton;
            TextView tvAcademyResultSuccessReplayButton = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultSuccessReplayButton == null) {
                break missingId;
            }

            id = ResourceIds.tvAcademyResultSuccessTitle;
            TextView tvAcademyResultSuccessTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAcademyResultSuccessTitle == null) {
                break missingId;
            }

            // The root is cast a second time for rootView, so rootView and main refer to one
            // object.
            return new LevelResultSuccessBinding((ConstraintLayout) rootView, flPadsBanner,
                    lavAcademyResultSuccessStars, main, tvAcademyResultSuccessAccuracy,
                    tvAcademyResultSuccessAccuracyLabel, tvAcademyResultSuccessBest, tvAcademyResultSuccessLevel,
                    tvAcademyResultSuccessNextButton, tvAcademyResultSuccessReplayButton, tvAcademyResultSuccessTitle);
        }
        // Runs only after a break; getResourceName gives the full name of the missing ID so the
        // message can be read without looking up numbers.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
