// Stand-in for a progress-drawable library's base drawable (obfuscated name h.b.a.a.a.b.e): draws a ring in one colour.
package h.b.a.a.a.b;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class e extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thickness; // ring width as a fraction of the smaller side

    protected e(float thickness) {
        this.thickness = thickness;
        paint.setStyle(Paint.Style.STROKE);
    }

    // setColor
    public void c(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float size = Math.min(r.width(), r.height());
        float stroke = size * thickness;
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), (size - stroke) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
