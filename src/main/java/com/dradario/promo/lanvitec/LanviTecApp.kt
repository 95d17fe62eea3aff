package com.dradario.promo.lanvitec

import exitdialog.AppModel

/**
 * A sibling app of the cross-promotion, known by its package name.
 */
data class LanviTecApp(val packageName: String) {

    companion object {
        /** The sibling apps the cross-promotion knows: the exit dialog's apps. */
        val apps: List<LanviTecApp> = AppModel.values().map { LanviTecApp(it.packageName) }

        fun findApp(packageName: String): LanviTecApp? = apps.firstOrNull { it.packageName == packageName }

        /** The app a promo is opened from: the sibling app of that package, or the package itself. */
        fun fromPackage(packageName: String): LanviTecApp = findApp(packageName) ?: LanviTecApp(packageName)

        /** The app a promo leads to. */
        fun toPackage(packageName: String): LanviTecApp = findApp(packageName) ?: LanviTecApp(packageName)
    }
}
