/*
 * Extends the image promo with a touch zone that reveals an embedded web page, a resized close
 * icon, and a delay before the user may leave. onCreate reads the sizing and timing extras, starts
 * a one-shot timer, then resizes the touch zone and close icon. When the timer fires, its task
 * unblocks back navigation and shows the close button on the UI thread. While the web page is
 * visible, back and close hide it instead of finishing.
 */
package com.dradario.custompromos.promos.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sdk.promos.R;

import java.util.Timer;
import java.util.TimerTask;

public class InAppPromoActivity extends GraphicsActivity {
    public static final String CLOSE_TIME = InAppPromoActivity.class.getSimpleName() + ".CloseTime";
    public static final String TOUCH_AREA = InAppPromoActivity.class.getSimpleName() + ".TouchArea";
    public static final String IS_CLOSE_ICON_FILLED = InAppPromoActivity.class.getSimpleName() + ".IsCloseIconFilled";
    public static final String CLOSE_ICON_SIZE = InAppPromoActivity.class.getSimpleName() + ".CloseIconSize";

    public double closeTime;
    public View touchZone;
    public WebView webView;
    public CloseTimerTask closeTimer;
    private Timer timer;
    public int touchAreaHeight;
    public boolean closeIconFilled = true;
    public int closeIconSize;
    public String url;

    public final void readIntentExtras() {
        // Sizes arrive in dp and are converted to pixels. Missing extras give 0 seconds, 0 px and
        // a filled icon.
        closeTime = getIntent().getDoubleExtra(CLOSE_TIME, 0);
        touchAreaHeight = dpToPx(getIntent().getIntExtra(TOUCH_AREA, 0));
        closeIconFilled = getIntent().getBooleanExtra(IS_CLOSE_ICON_FILLED, true);
        closeIconSize = dpToPx(getIntent().getIntExtra(CLOSE_ICON_SIZE, 0));
        url = getIntent().getStringExtra(URL);
    }

    public final void startCloseTimer() {
        timer = new Timer();
        closeTimer = new CloseTimerTask();
        // closeTime is cut to whole seconds before scaling to milliseconds, so 2.7 becomes 2000
        // ms, and 0 or a missing extra fires almost at once.
        timer.schedule(closeTimer, ((long) closeTime) * 1000);
    }

    public final void applyCloseIconSize() {
        ImageView closeIcon = (ImageView) findViewById(R.id.buttonClose);
        closeIcon.setImageResource(getCloseIconResId());
        ViewGroup.LayoutParams lp = closeIcon.getLayoutParams();
        // Padding is added so the drawable itself gets closeIconSize pixels. For example, 24 dp at
        // density 2 with 8 px padding on each side gives 64 px.
        lp.height = closeIconSize + closeIcon.getPaddingTop() + closeIcon.getPaddingBottom();
        lp.width = closeIconSize + closeIcon.getPaddingRight() + closeIcon.getPaddingLeft();
        // The params object is changed in place, so requestLayout is needed for the new size to
        // apply.
        closeIcon.requestLayout();
    }

    public final int getCloseIconResId() {
        return closeIconFilled ? R.drawable.ic_close_promo_filled : R.drawable.ic_close_promo;
    }

    public int dpToPx(int dp) {
        // Uses the system display density, not this activity's resources. The cast truncates, so 3
        // dp at density 1.5 gives 4 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the delay ends. After that, an open web page is hidden first,
        // and only a second back finishes.
        if (!closeTimer.blocked) {
            if (webView.getVisibility() == View.VISIBLE) {
                webView.setVisibility(View.GONE);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These views already exist because super.onCreate inflated this class's layout through
        // getLayoutId.
        touchZone = findViewById(R.id.touchZone);
        webView = (WebView) findViewById(R.id.webView);

        readIntentExtras();
        startCloseTimer();

        ViewGroup.LayoutParams lp = touchZone.getLayoutParams();
        // Height comes from TOUCH_AREA, so a value of 0 collapses the zone.
        lp.height = touchAreaHeight;
        touchZone.setLayoutParams(lp);

        applyCloseIconSize();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Cancelling discards a timer task that has not yet run, so it cannot touch views
            // after the activity is gone.
            timer.cancel();
        }
        super.onDestroy();
    }

    public void onTouchZoneClicked(View touchZone) {
        // Loads the same URL extra that the base class uses for its promo link.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_app_promo;
    }

    @Override
    public void onCloseRequested() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
        } else {
            super.onCloseRequested();
        }
    }

    @Override
    public void openPromoLink() {
        // Finishes with the base link code, but no link is opened.
        finishWithCode(4541);
    }

    // Blocks back navigation until the close delay has passed, then shows the close button.
    public class CloseTimerTask extends TimerTask {
        /**
         * Set on the timer thread and read by onBackPressed on the main thread.
         */
        public boolean blocked = true;

        @Override
        public void run() {
            blocked = false;
            // Views may only be changed on the main thread, so this hop is needed when running on
            // the timer thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCloseButtonVisible(true);
                }
            });
        }
    }
}
