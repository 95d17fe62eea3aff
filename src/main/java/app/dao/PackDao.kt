/*
 * Room access to pack rows: bulk update, bulk delete by sample pack, lookups of one pack, and
 * category-joined queries returned as Singles that emit once.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.entity.PackEntity
import app.entity.PreviewPackEntity
import io.reactivex.Single

/**
 * Packs stored in PackEntity; PackDaoImpl is the generated implementation.
 */
@Dao
interface PackDao {
    @Update
    fun updateAll(models: List<PackEntity>)

    @get:Query("SELECT * FROM PackEntity;")
    val all: Array<PackEntity>

    /**
     * Deletes every pack whose samplepack is in the list; an empty list deletes nothing.
     */
    @Query("DELETE FROM PackEntity WHERE samplepack IN (:lorriTor);")
    fun deleteByLorriTor(lorriTor: List<String>)

    /**
     * Takes the category of the link row with the highest position, then lists the title and image
     * of each pack linked to it, in link order.
     */
    @Query("SELECT PackEntity.title, PackEntity.imageUrl FROM PackEntity INNER JOIN CategoryPacksEntity on PackEntity.samplePack=CategoryPacksEntity.samplePack WHERE CategoryPacksEntity.categoryName LIKE (SELECT categoryName FROM CategoryPacksEntity ORDER BY position DESC LIMIT 1) ORDER BY CategoryPacksEntity.position;")
    fun observeCategoryPreviews(): Single<Array<PreviewPackEntity>>

    /**
     * Null when no stored pack has this sample pack.
     */
    @Query("SELECT * FROM PackEntity WHERE samplepack=:samplePack;")
    fun getBySamplePack(samplePack: String): PackEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: PackEntity)

    /**
     * A model whose key is already stored is skipped, so existing rows keep their current values.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnoreAll(models: List<PackEntity>)

    @Query("SELECT academyHintShown FROM PackEntity WHERE samplePack=:packId")
    fun observeAcademyHintShown(packId: String): Single<Boolean>

    @Query("SELECT PackEntity.* FROM PackEntity INNER JOIN CategoryPacksEntity ON CategoryPacksEntity.samplePack = PackEntity.samplePack WHERE CategoryPacksEntity.categoryName=:category ORDER BY CategoryPacksEntity.position;")
    fun observeByCategory(category: String): Single<List<PackEntity>>
}
