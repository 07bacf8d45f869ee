/*
 * Draws the picture, then lays out the title and optional summary with
 * InstallSourceUtil.buildLayout and paints them over it, starting a third of the way down and
 * inset a twelfth of the width on each side. setGuideText stores the texts and asks for a redraw.
 */
package com.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.install2.InstallSourceUtil;
import com.miralor.NoxResources;

/**
 * The guide's banner: the settings picture with the switch's title and summary written over it.
 */
public class GuideBannerImageView extends ImageView {
    private final TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint summaryPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String title;
    private String summary;

    public GuideBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titlePaint.setColor(Color.BLACK);
        // Both text sizes come from NoxResources dimensions in pixels, so they follow the screen
        // density.
        titlePaint.setTextSize(getResources().getDimension(NoxResources.DimenRes.nox_guide_title_size));
        summaryPaint.setColor(Color.GRAY);
        summaryPaint.setTextSize(getResources().getDimension(NoxResources.DimenRes.nox_guide_summary_size));
    }

    public void setGuideText(String title, String summary) {
        this.title = title;
        this.summary = summary;
        // invalidate makes onDraw run again with the new texts.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pad = getWidth() / 12;
        // Math.max keeps the layout width at least 1, for example while the view is unmeasured and
        // has width 0. With a width of 1200, pad is 100 and the text width is 1000.
        int width = Math.max(1, getWidth() - 2 * pad);
        Layout titleLayout = InstallSourceUtil.buildLayout(title, titlePaint, width);
        // save and restore undo the translations, so later drawing on this canvas is not shifted.
        canvas.save();
        canvas.translate(pad, getHeight() / 3f);
        titleLayout.draw(canvas);
        if (summary != null) {
            // The summary starts directly below the title, moved down by the title layout's
            // height.
            canvas.translate(0, titleLayout.getHeight());
            InstallSourceUtil.buildLayout(summary, summaryPaint, width).draw(canvas);
        }
        canvas.restore();
    }
}
