/*
 * Builds the screen and wires its two taps, then loads the image through the first dependencies
 * value and its storage's getImage, giving up after the intent's timeout. The load subscription is
 * held in a composite that onDestroy disposes, so an image or error that arrives after that is not
 * delivered to this screen.
 */
package com.dradario.custompromos.promos.activities

import android.os.Bundle
import android.widget.ImageView
import app.promo4.PromoStrategyRegistry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import promo.activity.BannerActivityBase
import promo.presenter.execute
import java.util.concurrent.TimeUnit

/**
 * Shows a banner promo's image. A tap on the image is the promo's click, the close button closes
 * it, and an image that doesn't load within the promo's timeout fails it.
 */
class BannerActivity : BannerActivityBase() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_banner)
        val image = findViewById<ImageView>(R.id.promoBannerImage)!!
        val url = intent.getStringExtra("imageUrl").orEmpty()
        // Read once, here; an intent without this extra gives 0.
        val timeoutSeconds = intent.getIntExtra("timeoutSeconds", 0).toLong()
        // The campaign id is read at tap time, not at creation, and the strategy found for it is
        // handed finishWithActionA.
        image.setOnClickListener {
            PromoStrategyRegistry.getStrategy(intent.getStringExtra("campaignId").orEmpty()).execute(this, ::finishWithActionA)
        }
        findViewById<ImageView>(R.id.promoBannerClose)!!.setOnClickListener { finishCancelled() }
        // Only the first dependencies value is used. The timeout is applied to the whole chain, so
        // it covers both waiting for the dependencies and loading the image. observeOn puts
        // setImageBitmap on the main thread.
        disposables.add(
            dependencies
                .firstOrError()
                .flatMap { it.storage.getImage(url) }
                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ image.setImageBitmap(it) }, { finishWithActionB() })
        )
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
