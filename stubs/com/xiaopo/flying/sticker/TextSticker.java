// Stand-in for com.xiaopo.flying.sticker.TextSticker: text laid out inside the bounds of a
// background drawable, in a typeface, colour, alignment and alpha, sized to fit by resizeText().
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private static final float MAX_TEXT_SIZE = 200f;
    private static final float MIN_TEXT_SIZE = 6f;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    /**
     * The library's text sticker starts with a transparent default background, but this stub has
     * none until setDrawable is called. Until then its width and height are 0, and makeLayout
     * wraps the text at a width of 1.
     */
    public TextSticker(Context context) {
        paint.setTextSize(MAX_TEXT_SIZE);
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public TextSticker setAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public Layout.Alignment getTextAlign() {
        return alignment;
    }

    /** Largest text size, down to a minimum, at which the text fits the drawable's bounds. */
    public TextSticker resizeText() {
        float size = MAX_TEXT_SIZE;
        do {
            paint.setTextSize(size);
            layout = makeLayout();
            size -= 2f;
        } while (size >= MIN_TEXT_SIZE && (layout.getHeight() > getHeight() || widestLine(layout) > getWidth()));
        return this;
    }

    private StaticLayout makeLayout() {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, getWidth()))
                .setAlignment(alignment).build();
    }

    private static float widestLine(StaticLayout layout) {
        float widest = 0;
        for (int i = 0; i < layout.getLineCount(); i++) widest = Math.max(widest, layout.getLineWidth(i));
        return widest;
    }

    @Override
    public int getWidth() {
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) drawable.draw(canvas);
        if (layout == null) layout = makeLayout();
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
