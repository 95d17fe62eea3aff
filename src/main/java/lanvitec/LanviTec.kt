/*
 * Names app.lanvitec.LanviTec in the lanvitec package as well.
 */
package lanvitec

typealias LanviTec = app.lanvitec.LanviTec
