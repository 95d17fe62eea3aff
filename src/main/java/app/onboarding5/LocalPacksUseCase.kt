/*
 * Turns the local pack repository's sample previews into multi-choice onboarding pack items,
 * keeping only each preview's title and image URL, one item per preview in the same order.
 */
package app.onboarding5

import io.reactivex.Single
import app.content.local.PackRepository
import app.entity.PreviewPackEntity
import app.onboarding.MultiChoiceOnBoardingPack
import ui.handlers.Handler2

class LocalPacksUseCase(private val localContentSourceProvider: PackRepository) : Handler2<kotlin.Unit, Single<Array<MultiChoiceOnBoardingPack>>>{

    object PreviewsToItemsMapper : (Array<PreviewPackEntity>) -> Array<MultiChoiceOnBoardingPack> {

        override fun invoke(previewsOfPacks: Array<PreviewPackEntity>): Array<MultiChoiceOnBoardingPack> {
            // An empty preview array yields an empty item array.
            return previewsOfPacks.map { MultiChoiceOnBoardingPack(it.title, it.imageUrl) }.toTypedArray()
        }
    }

    override fun execute(input: kotlin.Unit): Single<Array<MultiChoiceOnBoardingPack>> {
        val packs = this.localContentSourceProvider.observeSampleInfos()
        return packs.map(PreviewsToItemsMapper)
    }
}
