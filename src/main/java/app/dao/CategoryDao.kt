/*
 * Room access to category names and to the table linking categories to packs, with Flowables that
 * emit again on each change.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.entity.CategoryEntity
import app.entity.NameEntity
import app.entity.PackEntity
import io.reactivex.Flowable

/**
 * Category names and their pack links; CategoryDaoImpl is the generated implementation.
 */
@Dao
interface CategoryDao {
    /**
     * A category whose key is already stored is overwritten rather than failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCategories(categories: List<NameEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCategoryPacks(categoryPacks: List<CategoryEntity>)

    @Query("DELETE FROM CategoryPacksEntity;")
    fun deleteCategoryPacks()

    /**
     * Runs the same statement as deleteCategoryPacks: both empty the whole CategoryPacksEntity
     * table.
     */
    @Query("DELETE FROM CategoryPacksEntity;")
    fun deleteAllCategoryPacks()

    @Query("SELECT DISTINCT name FROM CategoryEntity;")
    fun getCategoryNames(): Flowable<List<String>>

    /**
     * Joins packs to their category links, so a pack with no link to this category is left out;
     * rows come ordered by position.
     */
    @Query("SELECT PackEntity.* FROM PackEntity INNER JOIN CategoryPacksEntity ON PackEntity.samplePack=CategoryPacksEntity.samplePack WHERE CategoryPacksEntity.categoryName=:categoryName ORDER BY position;")
    fun getPacksByCategory(categoryName: String): Flowable<List<PackEntity>>
}
