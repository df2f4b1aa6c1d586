// Stand-in for the Android Support Library (not served here): a BitmapDrawable drawn with rounded corners.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * Extends BitmapDrawable here; the support library's class is abstract and extends Drawable.
 */
public class RoundedBitmapDrawable extends BitmapDrawable {
    private float cornerRadius;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), cornerRadius, cornerRadius, getPaint());
    }
}
