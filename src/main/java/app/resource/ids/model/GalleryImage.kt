package app.resource.ids.model

/** An image file of the device's gallery and whether the user has selected it. */
data class GalleryImage(val path: String, var isSelected: Boolean)
