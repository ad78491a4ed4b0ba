/*
 * Previews a list of photo URLs passed through the Intent in a pager, opening at a chosen index.
 * initView reads the list and start position. processLogic then builds the pager adapter, jumps to
 * that index and attaches the page indicator. Tapping a photo closes the screen, which has no
 * presenter, no top bar and the Screen status bar mode.
 */
package com.fennovel.hddparent.pages.main.alarm.notice.detail;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddparent.R;
import com.fennovel.hddparent.pages.adapter.PhotosPagerAdapter;
import com.fennovel.hddparent.view.CustomerIndicator;
import com.fennovel.hddparent.view.PhotoViewPager;

import java.util.List;

/**
 * Description: 照片预览
 */
public class PhotosPreviewActivity extends BaseActivity {

    @BindView(R.id.vp_preview_image)
    public PhotoViewPager    vpPreviewImage;
    @BindView(R.id.ci_preview_indicator)
    public CustomerIndicator ciPreviewIndicator;

    public List<String> photoList;
    public int mPosition;

    @Override
    public BasePresenter createPresenter() {
        // No presenter is needed because nothing is loaded beyond the Intent extras.
        return null;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_photots_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        photoList = intent.getStringArrayListExtra("com.zhonghuahe.moonparent.preview");
        // The start index defaults to 0, the first photo, when the caller sends none.
        mPosition = intent.getIntExtra("com.zhonghuahe.moonparent.selectPosition", 0);
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        PhotosPagerAdapter adapter = new PhotosPagerAdapter(this, photoList);
        adapter.setOnItemClickListener(new PhotosPagerAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick() {
                finish();
            }
        });
        vpPreviewImage.setAdapter(adapter);
        vpPreviewImage.setCurrentItem(mPosition);

        // The indicator is attached last, once the pager already has its adapter and start page.
        ciPreviewIndicator.setWithViewPager(vpPreviewImage);
    }

    @Override
    public void setListener() {

    }

    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public StatusBarMode showBarStatus() {
        return StatusBarMode.Screen;
    }
}
