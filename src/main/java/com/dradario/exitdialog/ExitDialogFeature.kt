package com.dradario.exitdialog

import app.promos.Keyed

/**
 * The remote exit-dialog config: the sibling apps to offer, in order, and the texts that replace
 * the dialog's defaults. Every field may be missing.
 */
class ExitDialogFeature(
    var exitApps: List<ExitAppItem>? = null,
    var description: String? = null,
    var headerUrl: String? = null,
    var positiveText: String? = null,
    var negativeText: String? = null,
    var neutralText: String? = null
) : Keyed {

    override val key: String = KEY

    /**
     * One offered app: its package id and, optionally, the name to show.
     */
    class ExitAppItem(
        var appId: String? = null,
        var appName: String? = null
    )

    companion object {
        const val KEY = "exit_dialog"
    }
}
