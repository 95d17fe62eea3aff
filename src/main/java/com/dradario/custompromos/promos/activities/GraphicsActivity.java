/*
 * Full-screen activity that shows a single promo image, loaded from a URL passed in its intent,
 * with a close button and a tap-to-open link. onCreate fixes the orientation from an intent extra
 * before the layout is inflated. onStart then subscribes to the promo component to load the image,
 * and onStop clears the subscriptions collected in disposables. Back, close and a failed image
 * load all finish with RESULT_CANCELED, which onCreate also sets as the default result. Subclasses
 * change the layout, the close handling and the image tap.
 */
package com.dradario.custompromos.promos.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sdk.common.links.PromoLink;
import com.sdk.promos.R;
import com.sdk.promos.presentation.PromoComponent;
import com.sdk.promos.presentation.base.BasePromoActivity;
import com.sdk.promos.presentation.image.ImageLoader;
import com.sdk.promos.presentation.links.LinkOpener;
import com.sdk.promos.util.ScreenUtils;

import io.reactivex.functions.Consumer;

public class GraphicsActivity extends BasePromoActivity {
    /**
     * Keys are prefixed with the simple class name, e.g. "GraphicsActivity.ImageUrl". Subclasses
     * read the same keys because these fields refer to GraphicsActivity.
     */
    public static final String IMAGE_URL = GraphicsActivity.class.getSimpleName() + ".ImageUrl";
    public static final String URL = GraphicsActivity.class.getSimpleName() + ".Url";
    public static final String PROMO_PARAMS = GraphicsActivity.class.getSimpleName() + ".PromoParams";
    public static final String PROMO_NAME = GraphicsActivity.class.getSimpleName() + ".PromoName";
    public static final String ORIENTATION = GraphicsActivity.class.getSimpleName() + ".Orientation";
    public ImageView contentImage;
    public ImageView closeButton;
    /**
     * Collects subscriptions to the component stream. It is cleared rather than disposed in
     * onStop, so it still accepts new subscriptions after the next onStart.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Static accessor used from inside the image listener to reach the content view.
     */
    public static ImageView getContentImage(GraphicsActivity graphicsActivity) {
        return graphicsActivity.contentImage;
    }

    // Portrait requests map to sensor portrait, everything else to sensor landscape.
    public static int getOrientation(Intent intent) {
        // A missing extra gives -1, which matches no portrait constant and so yields landscape.
        // For example, SCREEN_ORIENTATION_REVERSE_PORTRAIT maps to sensor portrait.
        int orientationRaw = intent.getIntExtra(ORIENTATION, -1);
        boolean isPortraitInt = orientationRaw == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientationRaw == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientationRaw == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientationRaw == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
        return isPortraitInt ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public void setCloseButtonVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finishWithCode(Activity.RESULT_CANCELED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("GraphicsActivity", "onCreate");
        super.onCreate(savedInstanceState);

        ScreenUtils.applyFullscreen(this);
        ScreenUtils.hideSystemBars(this);

        applyOrientation();
        // getLayoutId can be overridden, but any layout it returns must contain contentView and
        // buttonClose, because both are cast to ImageView here.
        setContentView(getLayoutId());
        contentImage = (ImageView) findViewById(R.id.contentView);
        closeButton = (ImageView) findViewById(R.id.buttonClose);

        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicsActivity.this.openPromoLink();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GraphicsActivity.this.onCloseRequested();
            }
        });

        // Default result, so a finish that sets nothing else reports cancellation to the caller.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onDestroy() {
        Log.d("GraphicsActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        Log.d("GraphicsActivity", "onStart");
        super.onStart();

        // A missing extra gives null, which is passed straight to the image loader.
        final String imageUrl = getIntent().getStringExtra(IMAGE_URL);

        // Runs on every start, so the image is requested again after each stop and restart.
        disposables.add(component().subscribe(new Consumer<PromoComponent>() {
            @Override
            public void accept(PromoComponent component) {
                component.imageLoader().load(imageUrl, new ImageLoader.Listener() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        // Hides the loading spinner, so the layout must also contain a progressBar
                        // view.
                        GraphicsActivity.this.findViewById(R.id.progressBar).setVisibility(View.GONE);
                        GraphicsActivity.getContentImage(GraphicsActivity.this).setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.d("PromoLibrary", "error occurred at ImageLoading stage : " + error);
                        // A failed image load closes the promo with the cancel result.
                        GraphicsActivity.this.finishWithCode(Activity.RESULT_CANCELED);
                    }
                });
            }
        }));
    }

    @Override
    public void onStop() {
        Log.d("GraphicsActivity", "onStop");
        super.onStop();
        // Clearing drops the pending component subscriptions, so the stream delivers nothing to
        // this activity while it is stopped.
        disposables.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        super.onWindowFocusChanged(isFocused);

        if (isFocused) {
            // Hides the bars again each time the window regains focus.
            ScreenUtils.hideSystemBars(this);
        }
    }

    public int getLayoutId() {
        // Subclasses override this to inflate a different layout in onCreate.
        return R.layout.activity_graphics;
    }

    public void onCloseRequested() {
        finishWithCode(Activity.RESULT_CANCELED);
    }

    public void openPromoLink() {
        // Work is deferred until the component emits. The link is opened with the component's
        // configured link settings, and only after that does the activity finish.
        disposables.add(component().subscribe(new Consumer<PromoComponent>() {
            @Override
            public void accept(PromoComponent component) {
                String url = GraphicsActivity.this.getIntent().getStringExtra(URL);
                String promoName = GraphicsActivity.this.getIntent().getStringExtra(PROMO_NAME);

                LinkOpener.open(component.config().linkConfig(), GraphicsActivity.this, new PromoLink.Params(promoName, url));
                // reports that the promo link was opened
                GraphicsActivity.this.finishWithCode(4541);
            }
        }));
    }

    public final void applyOrientation() {
        // Called from onCreate before setContentView.
        setRequestedOrientation(getOrientation(getIntent()));
    }
}
