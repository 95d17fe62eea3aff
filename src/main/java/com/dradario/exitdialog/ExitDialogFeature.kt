package com.dradario.exitdialog

import annotations.JsonKey
import annotations.JsonOptional
import app.promos.Keyed

/**
 * The remote exit-dialog config: the sibling apps to offer, in order, and the texts that replace
 * the dialog's defaults. Every field may be missing.
 */
class ExitDialogFeature(
    @field:JsonKey("exit_apps") @field:JsonOptional var exitApps: Array<ExitAppItem>? = null,
    @field:JsonKey("description") @field:JsonOptional var description: String? = null,
    @field:JsonKey("header_url") @field:JsonOptional var headerUrl: String? = null,
    @field:JsonKey("positive_text") @field:JsonOptional var positiveText: String? = null,
    @field:JsonKey("negative_text") @field:JsonOptional var negativeText: String? = null,
    @field:JsonKey("neutral_text") @field:JsonOptional var neutralText: String? = null
) : Keyed {

    override val key: String = KEY

    /**
     * One offered app: its package id and, optionally, the name to show.
     */
    class ExitAppItem(
        @field:JsonKey("app_id") @field:JsonOptional var appId: String? = null,
        @field:JsonKey("app_name") @field:JsonOptional var appName: String? = null
    )

    companion object {
        const val KEY = "exit_dialog"
    }
}
