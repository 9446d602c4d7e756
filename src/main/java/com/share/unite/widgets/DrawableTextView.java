/*
 * Draws up to four icons around the view's centred text, each at an explicit pixel size, in place
 * of the built-in compound drawables. The constructor reads the icons and sizes from styled
 * attributes, and setDrawable or setDrawables replace them and request a redraw. In onDraw the
 * canvas is first shifted so that text and icons together stay centred. The base class then draws
 * the text, and each icon is placed from the view's centre, half the text's width or height and
 * the compound drawable padding. The three arrays share the LEFT, TOP, RIGHT and BOTTOM indices.
 */
package com.share.unite.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.config.Res;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图像文字混合显示，可以自由搭配
 */
public class DrawableTextView extends AppCompatTextView {

    @IntDef({LEFT, TOP, RIGHT, BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawGravity {
    }

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    /**
     * A null slot means no icon on that side.
     */
    private Drawable[] drawables = new Drawable[4];

    /**
     * A side with no size attribute gets 0, and its icon is then drawn with zero width or height.
     */
    private int[] drawableWidths = new int[4];
    private int[] drawableHeights = new int[4];

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Icon placement in onDraw assumes the text is centred on the view's centre, which this
        // gravity provides.
        setGravity(Gravity.CENTER);

        TypedArray array = context.obtainStyledAttributes(attrs, Res.Styleable.DrawableTextView);

        drawables[LEFT] = array.getDrawable(3);
        drawables[TOP] = array.getDrawable(9);
        drawables[RIGHT] = array.getDrawable(6);
        drawables[BOTTOM] = array.getDrawable(0);

        drawableWidths[LEFT] = array.getDimensionPixelSize(5, 0);
        drawableWidths[TOP] = array.getDimensionPixelSize(11, 0);
        drawableWidths[RIGHT] = array.getDimensionPixelSize(8, 0);
        drawableWidths[BOTTOM] = array.getDimensionPixelSize(2, 0);

        drawableHeights[LEFT] = array.getDimensionPixelSize(4, 0);
        drawableHeights[TOP] = array.getDimensionPixelSize(10, 0);
        drawableHeights[RIGHT] = array.getDimensionPixelSize(7, 0);
        drawableHeights[BOTTOM] = array.getDimensionPixelSize(1, 0);

        array.recycle();
    }

    /**
     * Shifts the canvas by half the extra space the icons add on each axis, so the whole block is
     * centred. Example: a 40 px left icon, no right icon and 10 px padding give translateX = (40 +
     * 10) / 2 = 25, moving text and icon 25 px right. With icons on both sides only their
     * difference counts: widths 40 and 20 give 10. Integer division truncates odd sums.
     */
    private void translateDrawables(Canvas canvas, int space) {
        int translateX = 0;
        int translateY = 0;
        if (drawables[LEFT] != null && drawables[RIGHT] != null) {
            translateX = (drawableWidths[LEFT] - drawableWidths[RIGHT]) / 2;
        } else if (drawables[LEFT] != null) {
            translateX = (drawableWidths[LEFT] + space) / 2;
        } else if (drawables[RIGHT] != null) {
            translateX = -(drawableWidths[RIGHT] + space) / 2;
        } else {
            translateX = 0;
        }

        if (drawables[TOP] != null && drawables[BOTTOM] != null) {
            translateY = (drawableHeights[TOP] - drawableHeights[BOTTOM]) / 2;
        } else if (drawables[TOP] != null) {
            translateY = (drawableHeights[TOP] + space) / 2;
        } else if (drawables[BOTTOM] != null) {
            translateY = -(drawableHeights[BOTTOM] + space) / 2;
        } else {
            translateY = 0;
        }

        canvas.translate(translateX, translateY);
    }

    /**
     * orientation must be 0 to 3 or the array write throws; a null drawable removes that side's
     * icon.
     */
    public void setDrawable(@DrawGravity int orientation, Drawable drawable, int width, int height) {
        this.drawables[orientation] = drawable;
        this.drawableWidths[orientation] = width;
        this.drawableHeights[orientation] = height;

        postInvalidate();
    }

    /**
     * A null array, or one shorter than four, makes the call do nothing. The arrays are kept by
     * reference, so later writes by the caller change what the next redraw shows.
     */
    public void setDrawables(Drawable[] drawables, int[] widths, int[] heights) {
        if (drawables == null || drawables.length < 4) {
            return;
        }
        if (widths == null || widths.length < 4) {
            return;
        }
        if (heights == null || heights.length < 4) {
            return;
        }
        this.drawables = drawables;
        this.drawableWidths = widths;
        this.drawableHeights = heights;

        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int padding = getCompoundDrawablePadding();
        // The shift is applied before the text is drawn and is never undone, so the icons drawn
        // below use the same shifted coordinates and move with the text.
        translateDrawables(canvas, padding);

        super.onDraw(canvas);

        // The sums are integers, so the halving truncates before conversion to float; a width of
        // 101 with no padding gives 50.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        // Half the text width. It falls back to the hint, if any, when the text is empty so the
        // icons sit beside the hint. The text is measured as one run, so placement assumes a single line.
        float textWidth = getPaint().measureText((getText().toString().isEmpty() && getHint() != null ? getHint() : getText()).toString()) / 2;
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // Half the font's ascent-to-descent height, used to keep top and bottom icons clear of a
        // single line of text.
        float textHeight = (metrics.descent - metrics.ascent) / 2;

        if (drawables[LEFT] != null) {
            int draw_x = (int) (centerX - padding - textWidth - drawableWidths[LEFT]);
            int draw_y = (int) (centerY - drawableHeights[LEFT] / 2);
            drawables[LEFT].setBounds(draw_x, draw_y, draw_x + drawableWidths[LEFT], draw_y + drawableHeights[LEFT]);
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }

        if (drawables[RIGHT] != null) {
            int draw_x = (int) (centerX + textWidth + padding);
            int draw_y = (int) (centerY - drawableHeights[RIGHT] / 2);
            drawables[RIGHT].setBounds(draw_x, draw_y, draw_x + drawableWidths[RIGHT], draw_y + drawableHeights[RIGHT]);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }

        if (drawables[TOP] != null) {
            int draw_x = (int) (centerX - drawableWidths[TOP] / 2);
            int draw_y = (int) (centerY - textHeight - padding);
            // draw_y marks the top icon's bottom edge, so these bounds reach upward from it.
            drawables[TOP].setBounds(draw_x, draw_y - drawableHeights[TOP], draw_x + drawableWidths[TOP], draw_y);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }

        if (drawables[BOTTOM] != null) {
            int draw_x = (int) (centerX - drawableWidths[BOTTOM] / 2);
            int draw_y = (int) (centerY + textHeight + padding);
            drawables[BOTTOM].setBounds(draw_x, draw_y, draw_x + drawableWidths[BOTTOM], draw_y + drawableHeights[BOTTOM]);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }
    }

}
