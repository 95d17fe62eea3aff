/*
 * Binds the special offer layout, a LinearLayout root with eleven child views: a close icon, title
 * and subtitle texts, four countdown digit texts, a price text, a placeholder view over the price
 * and trial area, an action button and a policy text. The inflate overloads inflate the layout
 * unattached, add it to the parent only on request, and hand the root to bind. Bind finds each
 * view by id in a fixed order and builds the binding only when all eleven are present. Callers
 * then reach the views through the public final fields, and the binding keeps no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pads.loops.dj.make.music.beat.R;

/**
 * Views of the special offer screen: texts, the countdown digits, the price placeholder and the buttons.
 */
public final class SpecialOfferBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivOnboardingSpecialOfferClose;

  @NonNull
  public final TextView tvSpecialOfferTitle;

  @NonNull
  public final TextView tvSpecialOfferSubtitle;

  /**
   * There is one TextView per countdown digit, numbered 0 to 3 as their ids are. The binding sets
   * no text, so whoever shows the countdown fills each digit.
   */
  @NonNull
  public final TextView tvSpecialOfferTimerDigit0;

  @NonNull
  public final TextView tvSpecialOfferTimerDigit1;

  @NonNull
  public final TextView tvSpecialOfferTimerDigit2;

  @NonNull
  public final TextView tvSpecialOfferTimerDigit3;

  @NonNull
  public final TextView tvSpecialOfferPrice;

  /**
   * This field is typed as a plain View, so a view of any class with this id binds here. A caller
   * that needs its specific type must cast it.
   */
  @NonNull
  public final View shimmerOnboardingSpecialOfferPriceAndTrial;

  @NonNull
  public final Button btnSpecialOfferAction;

  @NonNull
  public final TextView tvSpecialOfferPolicy;

  private SpecialOfferBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivOnboardingSpecialOfferClose, @NonNull TextView tvSpecialOfferTitle, @NonNull TextView tvSpecialOfferSubtitle, @NonNull TextView tvSpecialOfferTimerDigit0, @NonNull TextView tvSpecialOfferTimerDigit1, @NonNull TextView tvSpecialOfferTimerDigit2, @NonNull TextView tvSpecialOfferTimerDigit3, @NonNull TextView tvSpecialOfferPrice, @NonNull View shimmerOnboardingSpecialOfferPriceAndTrial, @NonNull Button btnSpecialOfferAction, @NonNull TextView tvSpecialOfferPolicy) {
    this.rootView = rootView;
    this.ivOnboardingSpecialOfferClose = ivOnboardingSpecialOfferClose;
    this.tvSpecialOfferTitle = tvSpecialOfferTitle;
    this.tvSpecialOfferSubtitle = tvSpecialOfferSubtitle;
    this.tvSpecialOfferTimerDigit0 = tvSpecialOfferTimerDigit0;
    this.tvSpecialOfferTimerDigit1 = tvSpecialOfferTimerDigit1;
    this.tvSpecialOfferTimerDigit2 = tvSpecialOfferTimerDigit2;
    this.tvSpecialOfferTimerDigit3 = tvSpecialOfferTimerDigit3;
    this.tvSpecialOfferPrice = tvSpecialOfferPrice;
    this.shimmerOnboardingSpecialOfferPriceAndTrial = shimmerOnboardingSpecialOfferPriceAndTrial;
    this.btnSpecialOfferAction = btnSpecialOfferAction;
    this.tvSpecialOfferPolicy = tvSpecialOfferPolicy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpecialOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpecialOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached makes the inflater return the layout's own root instead of the parent,
    // which is what bind and the root cast need. Passing true for attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_special_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first view ID the layout lacks.
   */
  @NonNull
  public static SpecialOfferBinding bind(@NonNull View rootView) {
    // The variable id always holds the id being looked up, so after a break it names the view that
    // was missing. Lookups stop at the first miss, so only the earliest absent view in this order
    // is reported. For example, a layout lacking both the title and the price reports the title.
    int id;
    missingId: {
      id = R.id.ivOnboardingSpecialOfferClose;
      ImageView ivOnboardingSpecialOfferClose = ViewBindings.findChildViewById(rootView, id);
      if (ivOnboardingSpecialOfferClose == null) {
        break missingId;
      }

      id = R.id.tvSpecialOfferTitle;
      TextView tvSpecialOfferTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialOfferTitle == null) {
        break missingId;
      }

      id = R.id.tvSpecialOfferSubtitle;
      TextView tvSpecialOfferSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialOfferSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSpecialOfferTimerDigit0;
      TextView tvSpecialOfferTimerDigit0 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialOfferTimerDigit0 == null) {
        break missingId;
      }

      id = R.id.tvSpecialOfferTimerDigit1;
      TextView tvSpecialOfferTimerDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialOfferTimerDigit1 == null) {
        break missingId;
      }

      id = R.id.tvSpecialOfferTimerDigit2;
      TextView tvSpecialOfferTimerDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialOfferTimerDigit2 == null) {
        break missingId;
      }

      id = R.id.tvSpecialOfferTimerDigit3;
      TextView tvSpecialOfferTimerDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialOfferTimerDigit3 == null) {
        break missingId;
      }

      id = R.id.tvSpecialOfferPrice;
      TextView tvSpecialOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialOfferPrice == null) {
        break missingId;
      }

      id = R.id.shimmerOnboardingSpecialOfferPriceAndTrial;
      View shimmerOnboardingSpecialOfferPriceAndTrial = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOnboardingSpecialOfferPriceAndTrial == null) {
        break missingId;
      }

      id = R.id.btnSpecialOfferAction;
      Button btnSpecialOfferAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecialOfferAction == null) {
        break missingId;
      }

      id = R.id.tvSpecialOfferPolicy;
      TextView tvSpecialOfferPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialOfferPolicy == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Another type fails here with
      // ClassCastException rather than the NullPointerException below.
      return new SpecialOfferBinding((LinearLayout) rootView, ivOnboardingSpecialOfferClose, tvSpecialOfferTitle, tvSpecialOfferSubtitle, tvSpecialOfferTimerDigit0, tvSpecialOfferTimerDigit1, tvSpecialOfferTimerDigit2, tvSpecialOfferTimerDigit3, tvSpecialOfferPrice, shimmerOnboardingSpecialOfferPriceAndTrial, btnSpecialOfferAction, tvSpecialOfferPolicy);
    }
    // getResourceName turns the numeric id into its full resource name for the message. An id
    // these resources do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
