package net.tsz.afinal.bitmap.core;

/**
 * Stand-in for the afinal library's display options, which no registry serves; the stand-in
 * FinalBitmap shows images with Universal Image Loader's defaults.
 */
public class BitmapDisplayConfig {
}
