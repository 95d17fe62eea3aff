/*
 * View binding for the dialog_onboarding_close layout. inflate builds the layout and passes it to
 * bind. bind looks up the message text, the action button and the cancel text by ID, checking them
 * in that order. It wraps them with the root in final fields, so callers use the views without
 * calling findViewById.
 */
package databinding;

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
import pads.loops.dj.make.music.beat.R;

/**
 * Views of the onboarding close dialog: its message, the offer button and the close link.
 */
public final class DialogOnboardingCloseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvOnboardingCloseText;

  @NonNull
  public final Button btnOnboardingCloseAction;

  @NonNull
  public final TextView tvOnboardingCloseCancel;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private DialogOnboardingCloseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOnboardingCloseText, @NonNull Button btnOnboardingCloseAction, @NonNull TextView tvOnboardingCloseCancel) {
    this.rootView = rootView;
    this.tvOnboardingCloseText = tvOnboardingCloseText;
    this.btnOnboardingCloseAction = btnOnboardingCloseAction;
    this.tvOnboardingCloseCancel = tvOnboardingCloseCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnboardingCloseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnboardingCloseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false, so the parent's layout params are applied without adding
    // the view. The add happens below only when requested, and a null parent then makes addView
    // throw.
    View root = inflater.inflate(R.layout.dialog_onboarding_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view ID the layout lacks.
   */
  @NonNull
  public static DialogOnboardingCloseBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works like a goto. Each failed lookup breaks out with id holding that
    // view's ID, while success returns from inside the block, so the lines after it run only on
    // failure.
    missingId: {
      id = R.id.tvOnboardingCloseText;
      TextView tvOnboardingCloseText = ViewBindings.findChildViewById(rootView, id);
      if (tvOnboardingCloseText == null) {
        break missingId;
      }

      id = R.id.btnOnboardingCloseAction;
      Button btnOnboardingCloseAction = ViewBindings.findChildViewById(rootView, id);
      if (btnOnboardingCloseAction == null) {
        break missingId;
      }

      id = R.id.tvOnboardingCloseCancel;
      TextView tvOnboardingCloseCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvOnboardingCloseCancel == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A different root type throws
      // ClassCastException.
      return new DialogOnboardingCloseBinding((LinearLayout) rootView, tvOnboardingCloseText, btnOnboardingCloseAction, tvOnboardingCloseCancel);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
