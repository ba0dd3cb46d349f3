package app.resource.ids.storage

import android.content.Context
import app.resource.ids.config.AppConfig
import app.resource.ids.model.StickerTemplate
import com.google.gson.Gson

/** Keeps the current sticker template as JSON in the app's preferences. */
class StickerStorage(context: Context) {
    private val prefs = context.getSharedPreferences("sticker_storage", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun save(template: StickerTemplate) {
        prefs.edit().putString(KEY_TEMPLATE, gson.toJson(template)).apply()
    }

    /** Reads the saved template into AppConfig.currentTemplate (null when none was saved). */
    fun load() {
        AppConfig.currentTemplate = prefs.getString(KEY_TEMPLATE, null)?.let { gson.fromJson(it, StickerTemplate::class.java) }
    }

    private companion object {
        const val KEY_TEMPLATE = "current_template"
    }
}
