/*
 * The displayer that Logger.initialize takes is just the RateUsPopup interface.
 */
package rateus

typealias RateUsDialogDisplayer = RateUsPopup
