/*
 * Sends analytics events for lesson screens in the academy through the injected Analyst. Every
 * public method fixes an event name and passes the sample pack and lesson index to one private
 * helper. The helper builds the parameter map and hands it to the analyst. The index arrives
 * zero-based and is reported one-based as "lesson_number". The one event with no lesson leaves
 * that key out.
 */
package analytics.academy

import analytics.Analyst

class AcademyAnalytics(private val analyst: Analyst) {
    /**
     * Each public method differs only in its event name, so a new event follows the same pattern.
     */
    fun logLessonsTapLevel(samplePack: String, index: Int) {
        logEvent(
            eventName = "lessons_tap_level",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logTapStart(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_tap_start",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logTapDone(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_tap_done",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logPushBackToLessons(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_push_back_to_lessons",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logShowResultWrong(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_show_result_wrong",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logShowResultSuccess(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_show_result_success",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logResultWrongTapToLessons(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_result_wrong_tap_to_lessons",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logResultGoToPacks(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_result_go_to_packs",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logResultWrongTapReplay(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_result_wrong_tap_replay",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logResultSuccessTapReplay(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_result_success_tap_replay",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logResultWrongTapSkip(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_result_wrong_tap_skip",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logResultSuccessTapNext(samplePack: String, index: Int) {
        logEvent(
            eventName = "academy_result_success_tap_next",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    fun logAccuracyTooltipImpression(samplePack: String, index: Int) {
        logEvent(
            eventName = "accuracy_tooltip_impression",
            pack = samplePack,
            lessonNumberIndex = index,
        )
    }

    /**
     * Passes a null index, so the event carries only "pack_name"; the '&' is part of the event
     * name as written.
     */
    fun logPushBackToLoops(samplePack: String) {
        logEvent(
            eventName = "lessons_push_back_to_loops&pads",
            pack = samplePack,
            lessonNumberIndex = null,
        )
    }

    /**
     * The result always holds "pack_name"; "lesson_number" is added only for a non-null index, and
     * the two maps share no key.
     */
    private fun logEvent(eventName: String, pack: String, lessonNumberIndex: Int?) {
        val params = mutableMapOf(
            "pack_name" to pack,
        ) + buildMap {
            if (lessonNumberIndex != null) {
                // Converts to one-based: index 0 is sent as "1" and index 4 as "5".
                put("lesson_number", (lessonNumberIndex + 1).toString())
            }
        }
        analyst.logEvent(eventName, params)
    }
}
