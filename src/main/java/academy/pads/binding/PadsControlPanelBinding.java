/*
 * Binds the pads control panel, a LinearLayout root holding eleven required children: a
 * CheckableImageView, three ImageViews, four LinearLayouts and three TextViews. bind looks them up
 * one by one and breaks to a shared error path at the first id that is absent, where the id's
 * resource name is put into a NullPointerException. When all are found, the cast root and every
 * child go to the constructor, and the fields never change after that.
 */
package academy.pads.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import pads.loops.dj.make.music.beat.feature.pads.presentation.recording.CheckableImageView;

import resources.R;

public final class PadsControlPanelBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckableImageView checkboxPadsRecording;

  @NonNull
  public final ImageView ivDeck;

  @NonNull
  public final ImageView ivFx;

  @NonNull
  public final ImageView ivStopPads;

  @NonNull
  public final LinearLayout llDeck;

  @NonNull
  public final LinearLayout llFx;

  @NonNull
  public final LinearLayout llRecordPads;

  @NonNull
  public final LinearLayout llStopPads;

  @NonNull
  public final TextView tvAB;

  @NonNull
  public final TextView tvFx;

  @NonNull
  public final TextView tvRecord;

  public PadsControlPanelBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableImageView checkboxPadsRecording, @NonNull ImageView ivDeck,
      @NonNull ImageView ivFx, @NonNull ImageView ivStopPads, @NonNull LinearLayout llDeck,
      @NonNull LinearLayout llFx, @NonNull LinearLayout llRecordPads,
      @NonNull LinearLayout llStopPads, @NonNull TextView tvAB, @NonNull TextView tvFx,
      @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.checkboxPadsRecording = checkboxPadsRecording;
    this.ivDeck = ivDeck;
    this.ivFx = ivFx;
    this.ivStopPads = ivStopPads;
    this.llDeck = llDeck;
    this.llFx = llFx;
    this.llRecordPads = llRecordPads;
    this.llStopPads = llStopPads;
    this.tvAB = tvAB;
    this.tvFx = tvFx;
    this.tvRecord = tvRecord;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadsControlPanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the constructor parameters; only the first missing id is ever
    // reported, so later gaps surface one run at a time.
    missingId: {
      id = R.id.checkboxPadsRecording;
      // findChildViewById returns a value typed to the variable, so a view with this id but
      // another class throws ClassCastException at this assignment rather than yielding null.
      CheckableImageView checkboxPadsRecording = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPadsRecording == null) {
        break missingId;
      }

      id = R.id.ivDeck;
      ImageView ivDeck = ViewBindings.findChildViewById(rootView, id);
      if (ivDeck == null) {
        break missingId;
      }

      id = R.id.ivFx;
      ImageView ivFx = ViewBindings.findChildViewById(rootView, id);
      if (ivFx == null) {
        break missingId;
      }

      id = R.id.ivStopPads;
      ImageView ivStopPads = ViewBindings.findChildViewById(rootView, id);
      if (ivStopPads == null) {
        break missingId;
      }

      id = R.id.llDeck;
      LinearLayout llDeck = ViewBindings.findChildViewById(rootView, id);
      if (llDeck == null) {
        break missingId;
      }

      id = R.id.llFx;
      LinearLayout llFx = ViewBindings.findChildViewById(rootView, id);
      if (llFx == null) {
        break missingId;
      }

      id = R.id.llRecordPads;
      LinearLayout llRecordPads = ViewBindings.findChildViewById(rootView, id);
      if (llRecordPads == null) {
        break missingId;
      }

      id = R.id.llStopPads;
      LinearLayout llStopPads = ViewBindings.findChildViewById(rootView, id);
      if (llStopPads == null) {
        break missingId;
      }

      id = R.id.tvAB;
      TextView tvAB = ViewBindings.findChildViewById(rootView, id);
      if (tvAB == null) {
        break missingId;
      }

      id = R.id.tvFx;
      TextView tvFx = ViewBindings.findChildViewById(rootView, id);
      if (tvFx == null) {
        break missingId;
      }

      id = R.id.tvRecord;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; the root itself must be a LinearLayout or
      // the cast throws.
      return new PadsControlPanelBinding((LinearLayout) rootView, checkboxPadsRecording, ivDeck,
          ivFx, ivStopPads, llDeck, llFx, llRecordPads, llStopPads, tvAB, tvFx, tvRecord);
    }
    // id still holds whichever lookup failed, and getResourceName converts it to a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
