// Stand-in for BadgeView's Badge (q.rorbin:badgeview, not served by any registry here): a
// number, dot or text badge drawn on a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge bindTarget(View target);

    /** >0 显示数字，<0 显示圆点，0 隐藏 */
    Badge setBadgeNumber(int number);

    Badge setBadgeText(String text);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    void hide(boolean animate);
}
