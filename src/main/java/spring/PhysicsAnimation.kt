package spring

import androidx.dynamicanimation.animation.DynamicAnimation

/** The view properties a spring animation can drive. */
object PhysicsAnimation {
    val SCALE_X: DynamicAnimation.ViewProperty = DynamicAnimation.SCALE_X
    val SCALE_Y: DynamicAnimation.ViewProperty = DynamicAnimation.SCALE_Y
}
