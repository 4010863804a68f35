/*
 * Applies a given typeface to spanned text for both drawing and measuring, forcing 25-pixel bold
 * text and simulating any bold or italic style the old paint typeface had that the new one lacks.
 */
package com.jalvitia.nastarecipe;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;
    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }
    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypefaceStyle(textPaint, typeface);
    }
    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypefaceStyle(textPaint, typeface);
    }
    private static void applyTypefaceStyle(Paint paint, Typeface typefaceStyle) {
        Typeface oldTypeface = paint.getTypeface();
        // fakeStyle keeps the style bits the new typeface does not supply: a BOLD_ITALIC paint (3)
        // with a NORMAL typeface (0) gives 3, so both fake bold and a -0.25 skew apply.
        int fakeStyle = (oldTypeface == null ? 0 : oldTypeface.getStyle()) &
                ~(typefaceStyle.getStyle());
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTextSize(25f);
        paint.setTypeface(Typeface.create(typefaceStyle, Typeface.BOLD));
    }
}
