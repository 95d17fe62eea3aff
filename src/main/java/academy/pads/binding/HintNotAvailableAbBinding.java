/*
 * Wraps a layout whose root is a single TextView with no children to look up; bind checks for
 * null, casts the view and exposes it through rootView and getRoot.
 */
package academy.pads.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class HintNotAvailableAbBinding {
  @NonNull
  public final TextView rootView;

  public HintNotAvailableAbBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HintNotAvailableAbBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView.
    return new HintNotAvailableAbBinding((TextView) rootView);
  }
}
