package app.content.local

import an.b_2
import an.h_2
import an.l_2
import an.w_2
import do_.a_2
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
     * Each new list of category names rebuilds every category by querying its packs by name.
     */
    fun observeCategories(): h_2<List<Category>> = db.categoryDao().observeNames()
            .o0 { categoryNames ->
                h_2.O(categoryNames)
                        .m { categoryName: String ->
                            db.categoryDao()
                                    .packsOfCategory(categoryName)
                                    .W { packs: List<PackEntity> -> Category(categoryName, packs.map { pack: PackEntity -> pack.toPack() }) }
                                    .E()
                        }
                        .u0()
                        .M()

            }
            .m0(a_2.c())
            .w0(a_2.c())

    fun observePack(samplePack: SamplePack): l_2<Pack> = l_2.f { emitter ->
        try {
            val entity = db.packDao().findBySamplePack(samplePack.value)
            // A missing pack completes without a value instead of failing.
            if (entity == null) emitter.onComplete() else emitter.onSuccess(entity.toPack())
        } catch (throwable: Throwable) {
            // Errors from the lookup or mapping go to the emitter rather than escaping the
            // callback.
            emitter.a(throwable)
        }
    }
            .E(a_2.c())
            .P(a_2.c())

    fun observeAllPacks(): w_2<List<Pack>> = w_2.v { db.packDao().all.map(PackEntity::toPack) }
            .J(a_2.c())
            .P(a_2.c())

    fun observePacksByCategory(categoryName: String): w_2<List<Pack>> = db.packDao().observeByCategory(categoryName)
            .y { packs: List<PackEntity> -> packs.map(PackEntity::toPack) }
            .J(a_2.c())
            .P(a_2.c())

    fun observeSampleInfos(): w_2<Array<PreviewPackEntity>> = db.packDao().previewPacks()
            .J(a_2.c())
            .P(a_2.c())

    fun saveCategories(categories: List<Category>): b_2 = b_2.t { runCategorySave(categories) }
            .F(a_2.c())
            .K(a_2.c())

    private fun runCategorySave(categories: List<Category>) {
        // One transaction means readers never see the emptied tables between delete and insert,
        // and a failure leaves the old rows.
        db.runInTransaction { writeCategories(categories) }
    }

    private fun writeCategories(categories: List<Category>) {
        val categoryDao = db.categoryDao()
        // Both tables are cleared first, so the given categories replace everything stored.
        categoryDao.deleteCategories()
        categoryDao.deletePacks()
        categoryDao.insertCategories(categories.map { NameEntity(it.name) })
        // Each pack stores its position in its category, e.g. the second pack gets index 1.
        categoryDao.insertPacks(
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

    fun savePacks(packs: List<Pack>): b_2 = b_2.t { runPackSave(packs) }
            .F(a_2.c())
            .K(a_2.c())

    private fun runPackSave(packs: List<Pack>) {
        db.runInTransaction { writePacks(packs) }
    }

    private fun writePacks(packs: List<Pack>) {
        val packDao = db.packDao()

        // Stored rows are read once and used both to split the input and to find deletions.
        val existingEntities = packDao.all

        // A pack counts as existing when a stored row has the same sample pack value.
        val (packsExists, packsNew) = packs.partition { pack -> existingEntities.any { it.samplePack == pack.samplePack.value } }

        val entitiesExists = packsExists.map(::PackEntity)
        // Unchanged entities are skipped; the rest take the academy hint flag of the stored entity, if any
        val entitiesNew = packsNew.map(::PackEntity)
                .filterNot { newEntity -> newEntity == existingEntities.find { it.samplePack == newEntity.samplePack } }
                .map { newEntity ->

                    val old = existingEntities.find { newEntity.samplePack == it.samplePack }
                    newEntity.copy(academyHintShown = old?.academyHintShown ?: false)
                }
        // Stored packs that are not in the given list are removed
        packDao.deleteByLorriTor(
                existingEntities
                        .map(PackEntity::samplePack)
                        .filterNot { packs.any { pack -> pack.samplePack.value == it } }
        )
        // New packs are inserted and stored ones go through replaceAll, after stale rows are
        // deleted.
        packDao.insertAll(entitiesNew)
        packDao.replaceAll(entitiesExists)
    }
}
