/*
 * Splash layout whose content box is placed by four guidelines. Each guideline is set from a
 * dimension resource at construction time rather than fixed in XML.
 */
package com.sec.android.app.torverel.contentpage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.bitmap.ScreenUtils
import com.sec.android.app.torverel.R

class SplashScreenView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    init {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach the guidelines.
        LayoutInflater.from(context).inflate(R.layout.content_page_splash, this, true)

        val startGuideline = findViewById<Guideline>(R.id.startGuideline)
        // setGuidelinePercent takes a fraction of the parent size, so these dimension resources
        // must hold fractions such as 0.1 rather than pixel sizes.
        startGuideline.setGuidelinePercent(ScreenUtils.getDimenFloat(R.dimen.content_page_splash_margin_start, context))
        val endGuideline = findViewById<Guideline>(R.id.endGuideline)
        endGuideline.setGuidelinePercent(ScreenUtils.getDimenFloat(R.dimen.content_page_splash_margin_end, context))
        val topGuideline = findViewById<Guideline>(R.id.topGuideline)
        topGuideline.setGuidelinePercent(ScreenUtils.getDimenFloat(R.dimen.content_page_splash_margin_top, context))
        val bottomGuideline = findViewById<Guideline>(R.id.bottomGuideline)
        bottomGuideline.setGuidelinePercent(ScreenUtils.getDimenFloat(R.dimen.content_page_splash_margin_bottom, context))

    }

}
