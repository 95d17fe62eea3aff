/*
 * Decides which analytics events pass by checking only the event name against a fixed allow-list
 * that each instance builds once; parameters play no part.
 */
package analytics4

import analytics.EventFilter
import events.EventNames

class AllowedEventFilter : EventFilter {

    /**
     * One entry comes from EventNames.eventWithIndex(1) rather than a literal, so that entry is
     * whatever the call returns when the instance is created.
     */
    private val eventNames: Set<String> = setOf(
        "loops&pads_switch_on_loop",
        "loops&pads_switch_off_loop",
        "loops&pads_tap_on_pad",
        "loops&pads_tap_on_pad_switch",
        "loops&pads_push_stop_all",
        "tab_my_music",
        "tab_packs",
        "my_music_add_first_record",
        "loops&pads_start_record",
        "loops&pads_save_record_popup_close",
        "record_option_share",
        "loops&pads_tap_open",
        "loops&pads_tap_close",
        "loops&pads_tap_lessons",
        "lessons_tap_level",
        "academy_tap_start",
        "academy_tap_done",
        "academy_show_result_wrong",
        "academy_show_result_success",
        "academy_result_wrong_tap_replay",
        "academy_result_wrong_tap_skip",
        "academy_result_wrong_tap_to_lessons",
        "academy_result_success_tap_next",
        "academy_result_success_tap_replay",
        "accuracy_tooltip_impression",
        "fx_tapped",
        "ab_tapped",
        "tutorial_tap_share",
        "tutorial_pass_N",
        "onboarding_boarding_pass",
        "onboarding_boarding_pass_free",
        "subs_purchase_show",
        "subs_purchase_completed",
        EventNames.eventWithIndex(1),

        "session_start"
    )

    /**
     * An exact, case-sensitive set lookup. A name that differs in case or adds a suffix is
     * rejected, and params are ignored, even when empty.
     */
    override fun accepts(eventName: String, params: Map<String, String>): Boolean = eventName in eventNames
}
