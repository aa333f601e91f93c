// Stand-in for PageIndicatorView (com.rd.PageIndicatorView, not served by any registry). Only the
// members the app calls: it draws `count` dots in a row, centred, the one at `selection` highlighted.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private static final int DEFAULT_RADIUS_DP = 3;
    private static final int DEFAULT_PADDING_DP = 8;

    private final Paint unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no custom attributes from attrs, so the radius, spacing and colours are
     * fixed; the library reads its piv_ attributes (count, radius, colours and others) from the
     * layout.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = DEFAULT_RADIUS_DP * density;
        spacing = DEFAULT_PADDING_DP * density;
        unselectedPaint.setColor(Color.parseColor("#33ffffff"));
        selectedPaint.setColor(Color.parseColor("#ffffff"));
    }

    public int getCount() {
        return count;
    }

    /** Sets the number of dots; the selection is kept inside the new range. */
    public void setCount(int count) {
        this.count = Math.max(count, 0);
        if (selection >= this.count) {
            selection = Math.max(this.count - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    /** Highlights the dot at position; values outside 0..count-1 are clamped. */
    public void setSelection(int position) {
        selection = Math.max(0, Math.min(position, count - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(count * radius * 2 + Math.max(count - 1, 0) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) return;
        float total = count * radius * 2 + (count - 1) * spacing;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == selection ? selectedPaint : unselectedPaint);
            x += radius * 2 + spacing;
        }
    }
}
