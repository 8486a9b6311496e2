package app.assets

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import app.islamic.model.CompassDestination
import com.britetec.mymadanitheme.car.CarApp
import com.britetec.mymadanitheme.car.R

/**
 * Shared asset caches with low-memory friendly defaults.
 */
object AssetCache {
  /**
   * Starts as true, so any caller that runs before configure gets the smaller bitmap sizes and
   * caps.
   */
  @JvmField @Volatile var lowMemory: Boolean = true
  /**
   * Holds the per-app heap class from ActivityManager in megabytes, floored at 64 by configure.
   */
  @JvmField @Volatile var memoryClassMb: Int = 192

  /**
   * Stays null until configure runs; until then loadBitmap renders fresh bitmaps and caches none.
   */
  @JvmField var bitmapCache: BitmapCache? = null
  var nastaleeqTypeface: Typeface? = null
  var qalamTypeface: Typeface? = null
  /**
   * Filled only by getGumbadBitmap, one entry per destination; no entry is ever removed here.
   */
  val gumbadBitmaps = HashMap<CompassDestination, Bitmap>(10)

  /**
   * Picks the memory tier first, because the cache size chosen below depends on it.
   */
  @JvmStatic fun configure(app: CarApp) {
    runCatching {
      val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val mi = ActivityManager.MemoryInfo()
      am.getMemoryInfo(mi)
      memoryClassMb = am.memoryClass.coerceAtLeast(64)
      // Any one signal marks the device as low memory: a reported heap class of 192 alone is
      // enough, since 192 < 256. The total-RAM limit is 2_500 × 1024 × 1024 = 2,621,440,000 bytes.
      lowMemory = am.isLowRamDevice || memoryClassMb < 256 || mi.totalMem < 2_500L * 1024L * 1024L
    }.onFailure {
      // If the memory queries fail, the low-memory defaults are restored.
      lowMemory = true
      memoryClassMb = 192
    }

    // The cache is built with 2_048 on the low-memory tier and 6_144 otherwise.
    val cacheKb = if (lowMemory) 2_048 else 6_144
    bitmapCache = BitmapCache(cacheKb)
  }

  fun getQalamTypeface(context: Context): Typeface {
    qalamTypeface?.let { return it }
    val tf =
        runCatching {
              // If the font asset is missing or unreadable, SERIF is returned and memoized, so the
              // load is not retried later.
              Typeface.createFromAsset(context.assets, "fonts/al_qalam_quran_majeed.ttf")
            }
            .getOrElse { Typeface.SERIF }
    qalamTypeface = tf
    return tf
  }

  @JvmStatic fun loadBitmap(key: String, supplier: () -> Drawable?): Bitmap? {
    // A cached bitmap that has been recycled is ignored, and the drawable is rendered again.
    bitmapCache?.get(key)?.let { if (!it.isRecycled) return it }

    // If the supplier throws or returns null, the result is null and nothing is cached.
    val drawable = runCatching { supplier() }.getOrNull() ?: return null

    // Every drawable is forced into a square, whatever its aspect ratio. At 72 px with ARGB_8888
    // that is 72 × 72 × 4 = 20,736 bytes.
    val sizePx = if (lowMemory) 72 else 96
    val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    drawable.setBounds(0, 0, sizePx, sizePx)
    drawable.draw(canvas)

    bitmapCache?.put(key, bmp)
    return bmp
  }

  /** Direct bitmap getter for compass - optimized for low memory devices */
  @JvmStatic fun getGumbadBitmap(context: Context, dest: CompassDestination): Bitmap? {
    val cached = gumbadBitmaps[dest]
    if (cached != null && !cached.isRecycled) {
      return cached
    }

    val resId =
        when (dest) {
          CompassDestination.MAKKAH -> R.drawable.gumbad_makkah
          CompassDestination.MADINAH -> R.drawable.gumbad_madinah
          CompassDestination.AQSA -> R.drawable.gumbad_alaqsa
          CompassDestination.BAGHDAD -> R.drawable.gumbad_baghdad
          CompassDestination.AJMER -> R.drawable.gumbad_ajmer
          CompassDestination.DELHI -> R.drawable.gumbad_delhi
          CompassDestination.GULBARGA -> R.drawable.gumbad_gulbarga
          CompassDestination.KACHOCHA -> R.drawable.gumbad_kachocha
          CompassDestination.MAREHRA -> R.drawable.gumbad_marehra
          CompassDestination.BAREILLY -> R.drawable.gumbad_bareilly
        }

    // Any decode or scaling failure returns null and leaves the map unchanged.
    return try {
      val options =
          BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inSampleSize = 1
          }
      var bitmap = BitmapFactory.decodeResource(context.resources, resId, options)

      if (bitmap != null) {
        // Cap the image size, smaller on low memory devices
        val maxDim = if (lowMemory) 128 else 160
        // Only the width is checked, and the image is scaled to a square. A 300×200 image becomes
        // 128×128 on low memory, while a 100×400 image is kept as it is.
        if (bitmap.width > maxDim) {
          val scaled = Bitmap.createScaledBitmap(bitmap, maxDim, maxDim, true)
          // createScaledBitmap can hand back the same instance, and recycling it then would
          // destroy the returned bitmap.
          if (scaled != bitmap) {
            bitmap.recycle()
          }
          bitmap = scaled
        }
        gumbadBitmaps[dest] = bitmap
      }
      bitmap
    } catch (_: Throwable) {
      null
    }
  }

  @JvmStatic fun getNastaleeqTypeface(context: Context): Typeface {
    nastaleeqTypeface?.let { return it }
    val tf =
        runCatching {
              Typeface.createFromAsset(context.assets, "fonts/jameel_noori_nastaleeq.ttf")
            }
            .getOrElse { Typeface.SANS_SERIF }
    nastaleeqTypeface = tf
    return tf
  }
}
