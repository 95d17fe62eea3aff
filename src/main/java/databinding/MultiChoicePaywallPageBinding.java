/*
 * View binding for the v_multi_choice_on_boarding_paywall layout. inflate creates the layout and
 * hands it to bind. bind looks up eight views by ID in a fixed order: title, subtitle,
 * description, switch text, price text, price shimmer, purchase button and policy text. It stores
 * them with the LinearLayout root, so every field of a built binding is non-null.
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
 * Views of the multi-choice paywall page: its texts, the price placeholder and the purchase button.
 */
public final class MultiChoicePaywallPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView switchText;

  @NonNull
  public final TextView priceText;

  /**
   * Typed as a plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View shimmerOnBoardingPriceAndTrial;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView policyText;

  /**
   * Private, so a binding exists only after bind has found all eight views.
   */
  private MultiChoicePaywallPageBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView description, @NonNull TextView switchText, @NonNull TextView priceText, @NonNull View shimmerOnBoardingPriceAndTrial, @NonNull Button button, @NonNull TextView policyText) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
    this.switchText = switchText;
    this.priceText = priceText;
    this.shimmerOnBoardingPriceAndTrial = shimmerOnBoardingPriceAndTrial;
    this.button = button;
    this.policyText = policyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiChoicePaywallPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiChoicePaywallPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false still applies the parent's layout params. The view is
    // attached below only on request, and the parent must not be null then.
    View root = inflater.inflate(R.layout.v_multi_choice_on_boarding_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view ID the layout lacks.
   */
  @NonNull
  public static MultiChoicePaywallPageBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before it searches and breaks out of the block on null. After a break,
    // id therefore names the first missing view in the order above; for example, a layout without
    // priceText reports priceText even when the views after it are also absent.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.switchText;
      TextView switchText = ViewBindings.findChildViewById(rootView, id);
      if (switchText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // Looked up as View, which accepts whatever view type the layout uses for this ID.
      id = R.id.shimmerOnBoardingPriceAndTrial;
      View shimmerOnBoardingPriceAndTrial = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOnBoardingPriceAndTrial == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.policyText;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded. The root must be a LinearLayout, or the cast
      // throws.
      return new MultiChoicePaywallPageBinding((LinearLayout) rootView, title, subtitle, description, switchText, priceText, shimmerOnBoardingPriceAndTrial, button, policyText);
    }
    // The numeric ID is turned into its resource name so that the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
