package app.prefs

/*
 * The values the promo engine keeps in its preferences ("st_prefs"). The nullable holders read
 * null until first written, which the readers test for.
 */

@Suppress("UNCHECKED_CAST")
fun PrefFactory.initialAppVersionName(): PrefProperty<String> =
    createStringHolder("initial_app_version_name") as PrefProperty<String>

@Suppress("UNCHECKED_CAST")
fun PrefFactory.appResetTimeMillis(): PrefProperty<Long> =
    createNullableLongHolder("app_reset_time_millis") as PrefProperty<Long>

/** The user's id the config request carries. */
@Suppress("UNCHECKED_CAST")
fun PrefFactory.config(): PrefProperty<String> =
    createStringHolder("user_uuid") as PrefProperty<String>
