package com.lorratec.color.wallpaper.hd.image.background.helper

/** The side a close icon moves to when a display cutout covers it. */
enum class IconPosition { LEFT, RIGHT }
