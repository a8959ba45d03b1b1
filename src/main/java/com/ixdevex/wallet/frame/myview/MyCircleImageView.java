/*
 * Draws the image as a circle. The normal ImageView drawing goes into an offscreen layer.
 * Everything outside a centred circle of diameter min(width, height) is then erased with a DST_OUT
 * paint before the layer is composited back.
 */
package com.ixdevex.wallet.frame.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片。先按 ImageView 的方式画出任意 Drawable，再把圆外的部分擦掉。
 */
public class MyCircleImageView extends ImageView {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT clears destination pixels wherever the path is painted, turning them
        // transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Inverse fill paints everything outside the circle, which is exactly the part to erase.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With no drawable or a zero size, the image and its mask are skipped entirely.
        if (getDrawable() == null || w == 0 || h == 0) {
            return;
        }
        // The offscreen layer keeps DST_OUT from erasing what the parent already drew under this
        // view.
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        mPath.reset();
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        // E.g. a 200x120 view gives a circle centred at (100,60) with radius 60.
        mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.drawPath(mPath, mPaint);
        canvas.restoreToCount(sc);
    }
}
