/*
 * Refreshes stored packs: a segment and the device language select remote content, whose
 * categories are saved before its packs are deduplicated, file-migrated and saved locally. If
 * fetching or saving categories fails, the locally stored packs are used instead, and the failure
 * stands only when that list is empty. Any remaining failure still completes the sync when the
 * cached-data check returns true; otherwise the error is reported. Nothing runs until the returned
 * Completable is subscribed, and subscription happens on the io scheduler.
 */
package app.packs.sync

import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import app.content.model.CategoryList
import app.content.provider.PromoUrlSource
import app.content.remote.ContentSource
import app.pack.loader.CategoriesNotEmptyUseCase
import app.rx.logError
import app.storage.PackStorage
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import pads.loops.dj.make.music.beat.common.entity.Category
import pads.loops.dj.make.music.beat.common.entity.Pack

class PackSyncRepository(
    private val remoteSource: ContentSource,
    localContentSourceProvider: app.content.local.PackRepository,
    private val hasCachedDataUseCase: CategoriesNotEmptyUseCase,
    private val contentDataProvider: PromoUrlSource,
    private val storageSource: PackStorage,
) : PackSyncer {

    private val localSource: app.content.local.PackRepository = localContentSourceProvider

    @SuppressLint("CheckResult")
    override fun sync(): Completable {
        // Each subscription builds a fresh pipeline, and disposing the returned Completable
        // disposes that pipeline through the emitter.
        return Completable.create { emitter: CompletableEmitter ->
            subscribeAndEmit(emitter)
        }
    }

    private fun saveCategories(categories: List<Category>): Completable {
        return localSource.saveCategories(categories)
    }

    // Uses the locally stored packs; rethrows the original error when there are none.
    private fun fallbackToLocal(exception: Throwable): Single<List<Pack>> {
        return localSource.observeAllPacks()
            .doOnSuccess { categories: List<Pack> ->
                if (categories.isEmpty()) {
                    // Throwing here turns an empty local list into an error that carries the
                    // remote failure, not a new one.
                    throw exception
                }
            }
    }

    private fun buildSyncPipeline(): Completable {
        return contentDataProvider.getSegment()
            .flatMap { segment ->
                val language = Locale.getDefault().language
                remoteSource.fetchContent(language, segment)
            }
            .flatMap { response: CategoryList ->
                val saveCompletable = saveCategories(response.categories)
                val packs = response.categories
                    .flatMap { it.packs }
                    .distinctBy { it.samplePack }
                saveCompletable.andThen(Single.just(packs))
            }
            .onErrorResumeNext { throwable ->
                logError(throwable, "Failed to load remote content")
                fallbackToLocal(throwable)
            }
            .doOnSuccess { packs -> storageSource.migratePackFiles(packs) }
            .flatMapCompletable { packs -> localSource.savePacks(packs) }
    }

    // On failure the sync still completes if cached data is available.
    private fun subscribeAndEmit(emitter: CompletableEmitter) {
        emitter.setDisposable(buildSyncPipeline()
            .onErrorResumeNext { throwable ->
                logError(throwable, "Failed to load remote content")
                // Whichever terminal signal reaches the emitter first decides the result; the
                // later completion from subscribe is then ignored.
                hasCachedDataUseCase.handle(Unit)
                    .doOnSuccess { hasData ->
                        if (hasData) emitter.onComplete() else emitter.onError(throwable)
                    }
                    .ignoreElement()
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ emitter.onComplete() }) { error -> emitter.onError(error) })
    }
}
