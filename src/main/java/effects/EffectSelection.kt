package effects

/**
 * Which single-face effect (sticker) is picked in the beauty effect sheet, by its position in
 * EffectType.filterByType(1). Kept for the app's lifetime so the sheet reopens on the same one.
 */
object EffectSelection {
    @JvmStatic
    var currentIndex: Int = 0
}
