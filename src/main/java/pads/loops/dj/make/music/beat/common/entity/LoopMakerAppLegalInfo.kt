package pads.loops.dj.make.music.beat.common.entity

/**
 * The legal pages the app links to, per publisher. The addresses are local placeholders: the
 * pages are only opened in a web view.
 */
sealed class LoopMakerAppLegalInfo(val privacyPolicyUrl: String, val termsOfServiceUrl: String) {

    object Dradario : LoopMakerAppLegalInfo(
        privacyPolicyUrl = "https://legal.example/privacy-policy",
        termsOfServiceUrl = "https://legal.example/terms-of-service"
    )
}
