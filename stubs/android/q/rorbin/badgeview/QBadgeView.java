// Stand-in for BadgeView's QBadgeView (q.rorbin:badgeview, not served by any registry here): a
// view put on the target's overlay (the target itself if it is a ViewGroup, else its parent)
// that draws a red badge at the gravity corner of the target, moved in by the offsets.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * When text is null nothing is drawn, when it is empty an 8 dp dot is drawn, and other text is
 * drawn as a pill at least as wide as it is tall. Gravity.apply places it within the target's
 * bounds, shifted by the offsets.
 */
public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private View target;
    private ViewGroup host;
    private String text;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;

    private final OnLayoutChangeListener followTarget =
            (v, l, t, r, b, ol, ot, or, ob) -> layoutOnTarget();

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setShowShadow(true);
    }

    @Override
    public Badge bindTarget(View target) {
        hide(false);
        this.target = target;
        host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        host.getOverlay().add(this);
        target.addOnLayoutChangeListener(followTarget);
        layoutOnTarget();
        return this;
    }

    private void layoutOnTarget() {
        int left = host == target ? 0 : target.getLeft();
        int top = host == target ? 0 : target.getTop();
        layout(left, top, left + target.getWidth(), top + target.getHeight());
        invalidate();
    }

    @Override
    public Badge setBadgeNumber(int number) {
        text = number > 99 ? "99+" : number > 0 ? String.valueOf(number) : number < 0 ? "" : null;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? density : 1;
        this.offsetX = offsetX * scale;
        this.offsetY = offsetY * scale;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        backgroundPaint.setShadowLayer(showShadow ? 2 * density : 0, 0, density, 0x33000000);
        invalidate();
        return this;
    }

    /**
     * The animate argument is ignored here, and the badge is detached from its target, so a later
     * setBadgeNumber draws nothing until bindTarget runs again; the library instead animates when
     * asked and otherwise sets the number to 0 while keeping the target.
     */
    @Override
    public void hide(boolean animate) {
        if (target != null) {
            target.removeOnLayoutChangeListener(followTarget);
            host.getOverlay().remove(this);
            target = null;
            host = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text == null) {
            return;
        }
        float height = text.isEmpty() ? 8 * density : textPaint.getTextSize() + 4 * density;
        float width = Math.max(height, textPaint.measureText(text) + 8 * density);
        Rect bounds = new Rect();
        Gravity.apply(gravity, Math.round(width), Math.round(height), new Rect(0, 0, getWidth(), getHeight()),
                Math.round(offsetX), Math.round(offsetY), bounds, getLayoutDirection());
        canvas.drawRoundRect(new RectF(bounds), height / 2, height / 2, backgroundPaint);
        if (!text.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
