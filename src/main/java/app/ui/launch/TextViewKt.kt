/*
 * Adds TextView helpers that clear the text shadow, colour the parts of a text that match a search
 * constraint, and set a dimension-based text size whose growth with the system font scale is
 * capped. Each extension has a top-level twin with its own JVM name, so Java callers can pass the
 * view as an argument.
 */
package app.ui.launch

import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.DimenRes
import java.util.Locale
import java.util.StringTokenizer
import com.samsung.android.compat.semGetPrefixCharForSpan
import android.text.Spanned

fun TextView.removeShadow() {
    // A zero radius removes the shadow layer.
    setShadowLayer(0.0f, 0.0f, 0.0f, 0)
}

/** [removeShadow] for callers that pass the view. */
@JvmName("removeShadowOf")
fun removeShadow(view: TextView) = view.removeShadow()

fun TextView.highlightText(originalText: String, constraint: String?, color: Int) {
    if (originalText.isEmpty()) {
        text = ""
        return
    }
    if (!constraint.isNullOrEmpty()) {
        // Only the first 300 characters are shown and searched.
        val visibleText = if (originalText.length > 300) {
            originalText.substring(0, 300)
        } else {
            originalText
        }
        val locale = Locale.getDefault()
        val lowerCase = visibleText.lowercase(locale)
        val spannable = SpannableString(visibleText)
        // Samsung prefix matching; without a result each space-separated word is searched instead
        val resultArray = semGetPrefixCharForSpan(paint, visibleText, constraint.toCharArray())
        if (resultArray != null) {
            val prefix = String(resultArray)
            // Matching runs on the lowercased copy. The range checks drop a miss (-1) and any span
            // that would run past the end of visibleText.
            val indexOf = lowerCase.indexOf(prefix, 0, false)
            val length = prefix.length + indexOf
            if (indexOf in 0..spannable.length && length in indexOf..spannable.length) {
                spannable.setSpan(ForegroundColorSpan(color), indexOf, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            var searchFrom = 0
            val st = StringTokenizer(constraint, " ")
            while (st.hasMoreTokens()) {
                val nextToken = st.nextToken()
                while (true) {
                    val matchStart = lowerCase.indexOf(nextToken.lowercase(locale), searchFrom, false)
                    if (matchStart < 0) break
                    // searchFrom carries over between tokens, so each token is searched only after
                    // the previous token's last match. StringTokenizer never yields an empty
                    // token, so searchFrom always advances and the inner loop ends.
                    searchFrom = nextToken.length + matchStart
                    if (matchStart in 0..spannable.length && searchFrom in matchStart..spannable.length) {
                        spannable.setSpan(
                            ForegroundColorSpan(color),
                            matchStart, searchFrom,
                            33
                        )
                    }
                }
            }
        }
        text = spannable
    } else {
        text = originalText
    }
}

fun TextView.setScaledTextSize(@DimenRes dimen: Int) {
    val resources = context.resources
    val size = resources.getDimension(dimen)
    val fontScale = resources.configuration.fontScale
    // Font scales above 1.3 are capped so the text does not grow further
    val scaleFactor = if (fontScale > 1.3f) 1.3f / fontScale else 1.0f
    // Pixel units are used so setTextSize does not apply the font scale a second time.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scaleFactor)
}

/** [setScaledTextSize] for callers that pass the view. */
@JvmName("setScaledTextSizeOf")
fun setScaledTextSize(view: TextView, @DimenRes dimen: Int) = view.setScaledTextSize(dimen)
