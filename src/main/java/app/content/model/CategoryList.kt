/*
 * Holds the category list, which is empty when none is given.
 */
package app.content.model

import pads.loops.dj.make.music.beat.common.entity.Category

data class CategoryList(
    val categories: List<Category> = emptyList()
)
