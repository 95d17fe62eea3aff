/*
 * Turns a category response into a CategoryList of categories and their packs. deserialize reads
 * the array at categories.items and hands each object to parseCategory, which drops unwanted packs
 * and builds the rest with parsePack. Each pack starts from Pack() defaults, and only the keys
 * that are present overwrite those defaults. Input that is null, is not an object or has no
 * "categories" key gives an empty CategoryList rather than an error.
 */
package pads.loops.dj.make.music.beat.util.content.data.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.content.model.CategoryList
import java.lang.reflect.Type
import pads.loops.dj.make.music.beat.common.entity.Category
import pads.loops.dj.make.music.beat.common.entity.Pack
import pads.loops.dj.make.music.beat.common.entity.PackLockType
import pads.loops.dj.make.music.beat.common.entity.SamplePack

class CategoriesResponseDeserializer : JsonDeserializer<CategoryList> {

    /**
     * Each null-safe step falls through to the trailing elvis, so only a non-object input or a
     * missing "categories" key reaches the empty CategoryList().
     */
    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): CategoryList = json.takeIf { json -> json is JsonObject }
            ?.let { json ->
                json.asJsonObject.get("categories")?.asJsonObject
                        ?.let { categories -> categories.get("items").asJsonArray }
                        ?.map(JsonElement::getAsJsonObject)
                        ?.map(this@CategoriesResponseDeserializer::parseCategory)
                        ?.let(::CategoryList)
            }
            ?: CategoryList()

    /**
     * The "title" and "items" keys are read without checks. A pack is dropped only when is_deleted
     * or is_test is present and true, so a missing flag counts as false.
     */
    fun parseCategory(json: JsonObject): Category = json.run {
        Category(get("title").asString,
                 get("items")
                         .asJsonArray
                         .map(JsonElement::getAsJsonObject)
                         // Deleted and test packs are skipped
                         .filter {
                             val isDeleted = it.get("is_deleted")
                             val isTest = it.get("is_test")
                             isDeleted?.asBoolean != true && isTest?.asBoolean != true
                         }
                         .map {
                             parsePack(it)
                         })
    }

    /**
     * Each present key overwrites one field of an immutable copy, so the order of steps decides
     * conflicts. For example, lock_type "x" with is_coming_soon true ends as COMING_SOON.
     */
    fun parsePack(json: JsonObject): Pack = json.run {
        var pack = Pack()
        if (has("lock_type"))
            pack = pack.copy(lockType = PackLockType.getInstance(get("lock_type").asString))
        if (has("is_coming_soon") && get("is_coming_soon").asBoolean)
            pack = pack.copy(lockType = PackLockType.COMING_SOON)
        if (has("genre"))
            pack = pack.copy(genre = get("genre").asString)
        if (has("pack_image"))
            pack = pack.copy(imageUrl = get("pack_image").asString)
        if (has("sample_pack"))
            pack = pack.copy(samplePack = SamplePack(get("sample_pack").asString))
        if (has("title"))
            pack = pack.copy(title = get("title").asString)
        if (has("bpm"))
            pack = pack.copy(bpm = get("bpm").asInt)
        if (has("pack_url"))
            pack = pack.copy(packUrl = get("pack_url").asString)
        if (has("is_test"))
            pack = pack.copy(isTest = get("is_test").asBoolean)
        if (has("pack_preview"))
            pack = pack.copy(previewUrl = get("pack_preview").asString)
        pack
    }

}
