/*
 * Models promo session states, one of which carries a mutable counter.
 */
package app.promo3

sealed class PromoEvent {

    object NoSession : PromoEvent()

    object ActiveSession : PromoEvent()

    class CounterState : PromoEvent() {
        var counter: Int = 0
    }
}
