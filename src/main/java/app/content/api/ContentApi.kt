package app.content.api

import app.content.model.CategoryList
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The content host's catalogue: the categories and their packs for one locale and segment.
 */
interface ContentApi {
    @GET("{segment}/{locale}/categories.json")
    fun getContent(@Path("locale") locale: String, @Path("segment") segment: String): Single<CategoryList>
}
