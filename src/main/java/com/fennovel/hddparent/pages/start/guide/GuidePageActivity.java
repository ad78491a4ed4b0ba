/*
 * First-run guide. A three-page ViewPager builds one GuideView per page from three parallel arrays
 * of image, title and description resources. The start button is hidden in initView. A page change
 * listener shows the button only on the final page. Tapping the button stores first=false in Hawk,
 * opens login and finishes this page. The page has no presenter and no top bar, and it draws full
 * screen.
 */
package com.fennovel.hddparent.pages.start.guide;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.start.login.LoginActivity;
import com.fennovel.hddparent.view.GuideView;
import com.orhanobut.hawk.Hawk;

/**
 * 首次启动引导页：最后一页点击按钮记下 first=false（启动页据此不再进入引导），然后进入登录
 */
public class GuidePageActivity extends BaseActivity {

    @BindView(R.id.vp_guide_page)
    public ViewPager vpGuidePage;
    @BindView(R.id.btn_guide_page_start)
    public AppCompatButton btnGuidePageStart;

    /**
     * The three arrays are indexed by the same page position. getCount uses images.length, so
     * titles and descriptions must be at least as long.
     */
    public final int[] images = {R.drawable.home_location, R.drawable.home_fence, R.drawable.home_sos};
    public final int[] titles = {R.string.guide_page_title_1, R.string.guide_page_title_2, R.string.guide_page_title_3};
    public final int[] descriptions = {R.string.guide_page_description_1, R.string.guide_page_description_2, R.string.guide_page_description_3};

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_guide_page;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is needed because the page makes no requests.
        return null;
    }

    @Override
    public TopBarType getTopBarType() {
        // No title bar; the guide fills the screen together with the Screen status bar mode below.
        return TopBarType.None;
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pages are built on demand and removed when the pager drops them, so only pages near the
        // current one are kept in memory.
        vpGuidePage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each call creates a new view; nothing is cached between instantiateItem calls.
                GuideView guideView = new GuideView(GuidePageActivity.this);
                guideView.setImage(images[position]);
                guideView.setTitle(titles[position]);
                guideView.setDescription(descriptions[position]);
                // The page must be added to the container here, because the pager only tracks the
                // returned object.
                container.addView(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return guideView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the same object returned by instantiateItem keeps the pager's children
                // in step with its pages.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity comparison works because instantiateItem returns the view itself as the
                // key.
                return view == object;
            }
        });
        // Hidden at start because the first page is not the last when there are three pages.
        btnGuidePageStart.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {
        vpGuidePage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示进入按钮
                btnGuidePageStart.setVisibility(position == images.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        setOnClick(btnGuidePageStart, v -> {
            // Stored before navigating so the start screen skips the guide on the next launch.
            Hawk.put("first", false);
            ActivityUtils.startActivity(LoginActivity.class);
            // Finishing removes the guide, so back from login does not return to it.
            finish();
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {

    }
}
