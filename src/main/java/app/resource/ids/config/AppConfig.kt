package app.resource.ids.config

import app.resource.ids.model.StickerTemplate

/** App-wide state the screens share while the app runs. */
object AppConfig {
    /** The sticker template being shown, as StickerStorage.load() read it. */
    @JvmStatic
    var currentTemplate: StickerTemplate? = null
}
