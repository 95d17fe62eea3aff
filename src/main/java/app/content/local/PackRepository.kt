/*
 * Reads and writes sample packs and their grouping into categories through the Room database's
 * category and pack DAOs, with every call subscribed on the io scheduler. Reads turn stored
 * PackEntity rows into Pack objects with toPack. Each save method runs its writes inside a single
 * database transaction, so a failure part way through rolls back to the earlier rows.
 */
package app.content.local

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.entity.CategoryEntity
import app.entity.NameEntity
import app.entity.PackEntity
import app.entity.PreviewPackEntity
import pads.loops.dj.make.music.beat.common.entity.Category
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import pads.loops.dj.make.music.beat.util.database.LmpRoomDatabase

class PackRepository(private val db: LmpRoomDatabase) {

    /**
     * Each new list of category names restarts the build through switchMap, which drops the
     * previous one. concatMapSingle keeps the order of the names and takes only the first pack
     * list for each category, so names [A, B] give [Category(A, …), Category(B, …)]. If a
     * category's pack stream ends without a value, firstOrError fails the whole emission.
     */
    fun observeCategories(): Flowable<List<Category>> = db.categoryDao().getCategoryNames()
            .switchMap { categoryNames ->
                Flowable.fromIterable(categoryNames)
                        .concatMapSingle { categoryName: String ->
                            db.categoryDao()
                                    .getPacksByCategory(categoryName)
                                    .map { packs: List<PackEntity> -> Category(categoryName, packs.map { pack: PackEntity -> pack.toPack() }) }
                                    .firstOrError()
                        }
                        .toList()
                        .toFlowable()

            }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    /**
     * The query runs once for each subscription. A missing row completes the Maybe empty instead
     * of failing, and any exception thrown by the query goes to onError.
     */
    fun observePack(samplePack: SamplePack): Maybe<Pack> = Maybe.create { emitter ->
        try {
            val entity = db.packDao().getBySamplePack(samplePack.value)
            if (entity == null) emitter.onComplete() else emitter.onSuccess(entity.toPack())
        } catch (throwable: Throwable) {
            emitter.onError(throwable)
        }
    }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    fun observeAllPacks(): Single<List<Pack>> = Single.fromCallable { db.packDao().all.map(PackEntity::toPack) }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    fun observePacksByCategory(categoryName: String): Single<List<Pack>> = db.packDao().observeByCategory(categoryName)
            .map { packs: List<PackEntity> -> packs.map(PackEntity::toPack) }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    fun observeSampleInfos(): Single<Array<PreviewPackEntity>> = db.packDao().observeCategoryPreviews()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    /**
     * The transaction in runCategorySave stops readers from seeing the tables in the gap between
     * the deletes and the inserts.
     */
    fun saveCategories(categories: List<Category>): Completable = Completable.fromAction { runCategorySave(categories) }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    private fun runCategorySave(categories: List<Category>) {
        db.runInTransaction { writeCategories(categories) }
    }

    private fun writeCategories(categories: List<Category>) {
        val categoryDao = db.categoryDao()
        categoryDao.deleteCategoryPacks()
        categoryDao.deleteAllCategoryPacks()
        categoryDao.insertCategories(categories.map { NameEntity(it.name) })
        // The index is the pack's position within its own category. For example, packs [p, q] in
        // category C give the rows (C, p, 0) and (C, q, 1).
        categoryDao.insertCategoryPacks(
                categories
                        .map { category ->
                            category
                                    .packs
                                    .mapIndexed { index, pack ->
                                        CategoryEntity(category.name, pack.samplePack.value, index)
                                    }
                        }
                        .flatten()
        )
    }

    fun savePacks(packs: List<Pack>): Completable = Completable.fromAction { runPackSave(packs) }
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())

    private fun runPackSave(packs: List<Pack>) {
        db.runInTransaction { writePacks(packs) }
    }

    private fun writePacks(packs: List<Pack>) {
        val packDao = db.packDao()

        // This stored list is read once inside the transaction, and every comparison below is made
        // against it.
        val existingEntities = packDao.all

        // A pack counts as existing when a stored entity has the same sample pack value. For
        // example, stored {x, y} and input {y, z} put y in packsExists and z in packsNew, and x is
        // deleted below.
        val (packsExists, packsNew) = packs.partition { pack -> existingEntities.any { it.samplePack == pack.samplePack.value } }

        val entitiesNew = packsNew.map(::PackEntity)
        // Unchanged entities are skipped; the rest take the academy hint flag of the stored entity, if any
        val entitiesExists = packsExists.map(::PackEntity)
                .filterNot { newEntity -> newEntity == existingEntities.find { it.samplePack == newEntity.samplePack } }
                .map { newEntity ->

                    val old = existingEntities.find { newEntity.samplePack == it.samplePack }
                    // A stored match is found for every entry here, because packsExists was built
                    // by matching against the same stored list.
                    newEntity.copy(academyHintShown = old?.academyHintShown ?: false)
                }
        // Stored packs that are not in the given list are removed
        packDao.deleteByLorriTor(
                existingEntities
                        .map(PackEntity::samplePack)
                        .filterNot { packs.any { pack -> pack.samplePack.value == it } }
        )
        // New packs go through insertIgnoreAll, and changed existing packs go through updateAll.
        packDao.insertIgnoreAll(entitiesNew)
        packDao.updateAll(entitiesExists)
    }
}
