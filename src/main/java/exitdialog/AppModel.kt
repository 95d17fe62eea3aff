/*
 * Catalogues the promotable apps as enum constants, each with a package name, a display name, a
 * utm tag used in store referrer links and a drawable id for the dialog banner. The nullable text
 * fields start empty and are filled at runtime by resolveAppModel from the remote feature. Because
 * each enum constant is a single shared instance, those writes stay visible to every later reader
 * in the process.
 */
package exitdialog

/**
 * The var fields can be changed on the shared constant. appName can be replaced by a remote name,
 * while packageName, utm and drawable stay as declared here.
 */
enum class AppModel(
    val packageName: String,
    var appName: String?,
    val utm: String,
    val drawable: Int,
    var headerUrl: String? = null,
    var positiveText: String? = null,
    var negativeText: String? = null,
    var neutralText: String? = null,
    var description: String? = null
) {

    /**
     * The utm value becomes the source tag of a referrer when this app is the host. For example,
     * from this app StoreType.buildAppUrl writes guitar_popups.
     */
    REAL_GUITAR(
        packageName = "com.dradario.guitar",
        appName = "RealGuitar",
        utm = "guitar",
        drawable = R.drawable.exit_dialog_image_guitar_google_free
    ),
    GUITAR_PLAY(
        packageName = "com.dradario.guitar.game.player",
        appName = "GuitarPlay",
        utm = "guitarplay",
        drawable = R.drawable.exit_dialog_image_guitar_play_google
    ),
    WEDRUM(
        packageName = "com.dradario.realdrum2free",
        appName = "WeDrum",
        utm = "wedrum",
        drawable = R.drawable.exit_dialog_image_drums_google_free
    ),
    TUNER(
        packageName = "com.dradario.guitar.tuner",
        appName = "Tuner",
        utm = "tuner",
        drawable = R.drawable.exit_dialog_image_tuner_google_free
    ),
    METRONOME(
        packageName = "com.dradario.metronomefree",
        appName = "Metronome",
        utm = "metronome",
        drawable = R.drawable.exit_dialog_image_metronome_google_free
    ),
    UKULELE(
        packageName = "com.dradario.ukulelefree",
        appName = "Ukulele",
        utm = "ukulele",
        drawable = R.drawable.exit_dialog_image_ukulele_google_free
    ),
    PIANO(
        packageName = "com.dradario.realpianofree",
        appName = "PianoOld",
        utm = "piano",
        drawable = R.drawable.exit_dialog_image_piano_google_free
    ),
    PIANO_CRUSH(
        packageName = "com.dradario.piano.games.music.keyboard",
        appName = "PianoCrush",
        utm = "pianocrush",
        drawable = R.drawable.exit_dialog_image_piano_crush_google_free
    ),
    XYLOPHONE(
        packageName = "com.dradario.xylophonefree",
        appName = "Xylophone",
        utm = "xylophone",
        drawable = R.drawable.exit_dialog_image_xylophone_google_free
    ),
    BEATMAKER_GO(
        packageName = "com.dradario.drum.pads.machine",
        appName = "BMG",
        utm = "bmg",
        drawable = R.drawable.exit_dialog_image_beatmaker_google_free
    ),
    /**
     * This constant has the same packageName as BEATMAKER_GO. findAppByPackage scans in
     * declaration order, so a lookup by that package always returns BEATMAKER_GO and never this
     * constant.
     */
    BEATMAKER_STAR(
        packageName = "com.dradario.drum.pads.machine",
        appName = "BMS",
        utm = "bms",
        drawable = R.drawable.exit_dialog_image_beatmaker_google_free
    ),
    KARAOKE(
        packageName = "com.dradario.karaoke",
        appName = "Karaoke",
        utm = "karaoke",
        drawable = 0
    ),
    MUSIC_ZEN(
        packageName = "com.dradario.relax",
        appName = "MusicZen",
        utm = "musiczen",
        drawable = R.drawable.exit_dialog_image_music_zen_google_free
    )
}
