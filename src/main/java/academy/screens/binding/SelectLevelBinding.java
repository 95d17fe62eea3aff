/*
 * Gives typed access to the views of the level selection screen, built from the
 * fragment_select_level layout with an AcademyLevelHintMotionLayout root. inflate creates the view
 * tree and hands it to bind, which can also wrap a view inflated from the same layout elsewhere.
 * bind finds eleven children by ID in a fixed order, including a Barrier, a RecyclerView and a
 * plain View, and throws a NullPointerException naming the first one it cannot find. The root is
 * exposed as both rootView and main.
 */
package academy.screens.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import pads.loops.dj.make.music.beat.feature.academy.presentation.level.AcademyLevelHintMotionLayout;

import res.LayoutIds;
import res.ResourceIds;

public final class SelectLevelBinding {
    @NonNull
    public final AcademyLevelHintMotionLayout rootView;

    /**
     * A Barrier is a View, so bind looks it up by ID like the other children.
     */
    @NonNull
    public final Barrier bSelectedLevel;

    @NonNull
    public final FrameLayout flSelectLevelBanner;

    @NonNull
    public final ImageView ivSelectLevelBack;

    @NonNull
    public final ImageView ivSelectLevelPackCower;

    @NonNull
    public final ImageView ivSelectLevelStar;

    @NonNull
    public final ImageView ivSelectLevelStarBackground;

    /**
     * The same object as rootView, filled by casting the root instead of by ID lookup.
     */
    @NonNull
    public final AcademyLevelHintMotionLayout main;

    @NonNull
    public final RecyclerView rvSelectLevel;

    @NonNull
    public final TextView tvSelectLevelStars;

    @NonNull
    public final TextView tvSelectLevelTitle;

    /**
     * Typed as plain View, so any view class with this ID passes the lookup.
     */
    @NonNull
    public final View vSelectLevelHeaderBackground;

    /**
     * Stores the arguments unchecked; bind is the path that makes sure every view exists before
     * construction.
     */
    public SelectLevelBinding(@NonNull AcademyLevelHintMotionLayout rootView, @NonNull Barrier bSelectedLevel,
            @NonNull FrameLayout flSelectLevelBanner, @NonNull ImageView ivSelectLevelBack,
            @NonNull ImageView ivSelectLevelPackCower, @NonNull ImageView ivSelectLevelStar,
            @NonNull ImageView ivSelectLevelStarBackground, @NonNull AcademyLevelHintMotionLayout main,
            @NonNull RecyclerView rvSelectLevel, @NonNull TextView tvSelectLevelStars,
            @NonNull TextView tvSelectLevelTitle, @NonNull View vSelectLevelHeaderBackground) {
        this.rootView = rootView;
        this.bSelectedLevel = bSelectedLevel;
        this.flSelectLevelBanner = flSelectLevelBanner;
        this.ivSelectLevelBack = ivSelectLevelBack;
        this.ivSelectLevelPackCower = ivSelectLevelPackCower;
        this.ivSelectLevelStar = ivSelectLevelStar;
        this.ivSelectLevelStarBackground = ivSelectLevelStarBackground;
        this.main = main;
        this.rvSelectLevel = rvSelectLevel;
        this.tvSelectLevelStars = tvSelectLevelStars;
        this.tvSelectLevelTitle = tvSelectLevelTitle;
        this.vSelectLevelHeaderBackground = vSelectLevelHeaderBackground;
    }

    @NonNull
    public AcademyLevelHintMotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectLevelBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes produce no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectLevelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the new root rather than the parent; when
        // attachToParent is set the root is added afterwards, and bind always gets the inflated
        // view.
        View root = inflater.inflate(LayoutIds.fragment_select_level, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectLevelBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so after a break it holds the first missing ID; e.g. if
        // ivSelectLevelStar is absent, its name goes into the message and the later views, down to
        // vSelectLevelHeaderBackground, are never searched.
        missingId: {
            id = ResourceIds.bSelectedLevel;
            Barrier bSelectedLevel = ViewBindings.findChildViewById(rootView, id);
            if (bSelectedLevel == null) {
                break missingId;
            }

            id = ResourceIds.flSelectLevelBanner;
            FrameLayout flSelectLevelBanner = ViewBindings.findChildViewById(rootView, id);
            if (flSelectLevelBanner == null) {
                break missingId;
            }

            id = ResourceIds.ivSelectLevelBack;
            ImageView ivSelectLevelBack = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectLevelBack == null) {
                break missingId;
            }

            id = ResourceIds.ivSelectLevelPackCower;
            ImageView ivSelectLevelPackCower = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectLevelPackCower == null) {
                break missingId;
            }

            id = ResourceIds.ivSelectLevelStar;
            ImageView ivSelectLevelStar = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectLevelStar == null) {
                break missingId;
            }

            id = ResourceIds.ivSelectLevelStarBackground;
            ImageView ivSelectLevelStarBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectLevelStarBackground == null) {
                break missingId;
            }

            // Cast instead of searched, since findChildViewById only looks beneath the root; a
            // root of another type throws ClassCastException here.
            AcademyLevelHintMotionLayout main = (AcademyLevelHintMotionLayout) rootView;

            id = ResourceIds.rvSelectLevel;
            RecyclerView rvSelectLevel = ViewBindings.findChildViewById(rootView, id);
            if (rvSelectLevel == null) {
                break missingId;
            }

            id = ResourceIds.tvSelectLevelStars;
            TextView tvSelectLevelStars = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectLevelStars == null) {
                break missingId;
            }

            id = ResourceIds.tvSelectLevelTitle;
            TextView tvSelectLevelTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectLevelTitle == null) {
                break missingId;
            }

            id = ResourceIds.vSelectLevelHeaderBackground;
            View vSelectLevelHeaderBackground = ViewBindings.findChildViewById(rootView, id);
            if (vSelectLevelHeaderBackground == null) {
                break missingId;
            }

            // The root is cast again for rootView, so rootView and main are the same object.
            return new SelectLevelBinding((AcademyLevelHintMotionLayout) rootView, bSelectedLevel, flSelectLevelBanner,
                    ivSelectLevelBack, ivSelectLevelPackCower, ivSelectLevelStar, ivSelectLevelStarBackground, main,
                    rvSelectLevel, tvSelectLevelStars, tvSelectLevelTitle, vSelectLevelHeaderBackground);
        }
        // Reached only through a break; getResourceName turns the missing ID into its full
        // resource name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
