/*
 * Puts either a remote picture or a lettered badge into an ImageView. A non-empty url goes to
 * ImageLoader's small-thumbnail load; otherwise up to two initials from the name are drawn on a
 * round TextDrawable. The badge colour comes from the colour string, or from a random Material
 * colour when that string is null or empty.
 */
package mobi.calrono.app.myday.utils

import android.graphics.Color
import android.widget.ImageView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import mobi.calrono.app.util.ImageLoader

private val colorGenerator = ColorGenerator.MATERIAL!!

// Loads the image at url, or draws up to two initials of name when there is no url.
fun ImageView.loadURL(url: String?, name: String?, color: String?) {

    if (url.isNullOrEmpty()) {
        // name must be non-null whenever url is empty. Runs of whitespace split words and empty
        // pieces are dropped, so "  ada  lovelace king" gives "AL" and a blank name gives no
        // letters.
        val parts = name!!.split("\\s+".toRegex()).filter { it.isNotEmpty() }.toTypedArray()
        val upto = Math.min(2, parts.size)
        var textImage = ""
        for(i in 0 until upto) {
            textImage += parts[i][0].uppercaseChar().toString()
        }
        // A random pick can differ on every call, so an unnamed colour may change when a view is
        // rebound. parseColor throws on a string it cannot parse.
        val bgColor = if (color.isNullOrEmpty()) colorGenerator.getRandomColor() else Color.parseColor(color)

        val roundedBuilder = TextDrawable.builder().beginConfig()
        roundedBuilder.fontSize(40)
        roundedBuilder.width(100)
        roundedBuilder.height(100)

        this.setImageDrawable(roundedBuilder.endConfig().buildRound(textImage, bgColor))
    } else {
        ImageLoader.loadSmallThumbnail(url, this)
    }
}

// Same as loadURL, with a wider initials drawable.
fun ImageView.loadURLRect(url: String?, name: String?, color: String?) {

    if (url.isNullOrEmpty()) {
        val parts = name!!.split("\\s+".toRegex()).filter { it.isNotEmpty() }.toTypedArray()
        val upto = Math.min(2, parts.size)
        var textImage = ""
        for(i in 0 until upto) {
            textImage += parts[i][0].uppercaseChar().toString()
        }
        val bgColor = if (color.isNullOrEmpty()) colorGenerator.getRandomColor() else Color.parseColor(color)

        val roundedBuilder = TextDrawable.builder().beginConfig()
        roundedBuilder.fontSize(40)
        // Only these dimensions differ from loadURL's 100 by 100.
        roundedBuilder.width(350)
        roundedBuilder.height(200)

        this.setImageDrawable(roundedBuilder.endConfig().buildRound(textImage, bgColor))
    } else {
        ImageLoader.loadSmallThumbnail(url, this)
    }
}

// Entry points for Java callers: the picture at url, or the initials of name on a round badge.
object InitialsImageLoader {
    @JvmStatic
    fun loadImageOrInitials(imageView: ImageView, url: String?, name: String?, color: String?) {
        imageView.loadURL(url, name, color)
    }

    @JvmStatic
    fun loadCircleFillProvidesInitials(imageView: ImageView, url: String?, name: String?, color: String?) {
        imageView.loadURL(url, name, color)
    }
}
