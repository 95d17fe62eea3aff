package provider

import com.dradario.exitdialog.ExitDialogFeature
import config.features.FeatureProvider
import io.reactivex.Single

/**
 * Reads the "exit_dialog" feature: the sibling apps and texts of the exit dialog. A failed lookup
 * gives an empty feature, so the dialog keeps its defaults.
 */
class ExitDialogDataProvider(private val featureProvider: FeatureProvider) {

    fun getFeature(): Single<ExitDialogFeature> =
        featureProvider.getFeature(ExitDialogFeature.KEY, ExitDialogFeature::class.java)
            .onErrorReturn { ExitDialogFeature() }
}
