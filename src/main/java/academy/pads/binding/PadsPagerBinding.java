/*
 * Binds a layout whose LinearLayout root holds a TabLayout and a ViewPager2. bind finds the tab
 * layout first, then the pager, and throws with the resource name of the first one missing;
 * otherwise it returns a binding holding the cast root and both views.
 */
package academy.pads.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import resources.R;

public final class PadsPagerBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout padsTabLayout;

  @NonNull
  public final ViewPager2 padsViewPager;

  public PadsPagerBinding(@NonNull LinearLayout rootView, @NonNull TabLayout padsTabLayout,
      @NonNull ViewPager2 padsViewPager) {
    this.rootView = rootView;
    this.padsTabLayout = padsTabLayout;
    this.padsViewPager = padsViewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadsPagerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets either failed lookup jump past the return to the single error path,
    // with id naming the view that was not found.
    missingId: {
      id = R.id.padsTabLayout;
      TabLayout padsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (padsTabLayout == null) {
        break missingId;
      }

      id = R.id.padsViewPager;
      ViewPager2 padsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (padsViewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new PadsPagerBinding((LinearLayout) rootView, padsTabLayout, padsViewPager);
    }
    // Converts the failing id into its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
