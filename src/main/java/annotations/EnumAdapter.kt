package annotations

import com.dradario.custompromos.annotations.model.NamePolicy

/**
 * Tells StateResolver.findEnumConstant how config names match the enum's constants.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class EnumAdapter(val value: NamePolicy)
