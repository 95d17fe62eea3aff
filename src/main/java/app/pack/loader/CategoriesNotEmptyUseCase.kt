package app.pack.loader

import an.w_2
import app.content.local.PackRepository
import ui.handlers.Handler2

class CategoriesNotEmptyUseCase(private val localContentSourceProvider: PackRepository) :
    Handler2<Unit, w_2<Boolean>> {

    /**
     * The result is true only when the observed categories list has entries.
     */
    override fun handle(input: Unit): w_2<Boolean> {
        return localContentSourceProvider
            .observeCategories()
            .E()
            .y { !it.isEmpty() }
    }

}
