package engine

/** The image loader the media picker draws its thumbnails with (Glide in the app). */
class ImageEngine
