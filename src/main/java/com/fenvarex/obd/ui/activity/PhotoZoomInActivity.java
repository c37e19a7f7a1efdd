/*
 * Full-screen pager over the URLs from the "urls" string-list extra. The adapter builds one fitted
 * ImageView per page when the pager asks, loads the URL into it, and removes it when the page is
 * dropped. Tapping any image finishes the screen with the app's closing transition.
 */
package com.fenvarex.obd.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.util.ArrayList;

/**
 * Shows the photos of the "urls" extra full screen, one page each; a tap closes the screen.
 */
public class PhotoZoomInActivity extends BaseActivity {
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_zoom_in);
        urls = getIntent().getStringArrayListExtra("urls");
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives an empty pager rather than a crash.
                return urls != null ? urls.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, because instantiateItem returns the
                // view it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                UniversalImageLoadUtil.disPlay(urls.get(position), imageView, 0);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.finish(getActivity());
                    }
                });
                // The adapter, not the pager, must add the page view to the container.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Matches the add above, so dropped pages leave the container.
                container.removeView((View) object);
            }
        });
    }
}
