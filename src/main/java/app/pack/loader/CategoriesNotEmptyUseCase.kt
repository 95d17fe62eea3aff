/*
 * Answers once whether the local pack repository holds any categories, by taking the first
 * category list it emits and mapping it to not empty.
 */
package app.pack.loader

import io.reactivex.Single
import app.content.local.PackRepository
import ui.handlers.Handler2

class CategoriesNotEmptyUseCase(private val localContentSourceProvider: PackRepository) :
    Handler2<Unit, Single<Boolean>> {

    override fun handle(input: Unit): Single<Boolean> {
        return localContentSourceProvider
            .observeCategories()
            .firstOrError()
            .map { !it.isEmpty() }
    }

}
