/*
 * Shows a full-screen guide that pages through four fixed images, each in its own fragment, with a
 * row of indicator dots. The last fragment is created with the flag true and the others with
 * false. A page change moves the focused dot and hides the dot row on the final page.
 */
package com.fenvarex.obd.app.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvarex.obd.R;
import com.fenvarex.obd.abslistener.AbsPageChangeListener;
import com.fenvarex.obd.app.mycars.adapter.MyBasePagerAdapter;
import com.fenvarex.obd.app.personal.fragment.UseGuideFragment;
import com.fenvarex.obd.util.DensityUtil;

import java.util.ArrayList;

public class UseGuideActivity extends FragmentActivity{
	private ViewPager viewpager;
	private LinearLayout layout_img_tab;
    @Override
	protected void onCreate(Bundle arg0) {
		 // The window feature and fullscreen flag are set before super.onCreate and
		 // setContentView, because a window feature must be requested before content is added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(arg0);
		setContentView(R.layout.activity_use_guide);
		layout_img_tab=(LinearLayout) findViewById(R.id.layout_img_tab);
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		 ArrayList<Integer> list=new ArrayList<Integer>();
		 list.add(R.drawable.img_leader_1);
		 list.add(R.drawable.img_leader_2);
		 list.add(R.drawable.img_leader_3);
		 list.add(R.drawable.img_leader_4);
		 ArrayList<UseGuideFragment> listFragment=new ArrayList<UseGuideFragment>();
		 // One dot is added per image in the same loop, so the dot count equals the page count and
		 // dot i matches page i. Dot 0 starts focused.
		 for (int i =0; i <list.size(); i++) {
			if (i==list.size()-1) {
				listFragment.add(UseGuideFragment.newInstance(list.get(i),true));
			}else{
				listFragment.add(UseGuideFragment.newInstance(list.get(i),false));
			}
			ImageView img = new ImageView(this);
			if (i == 0) {
				img.setBackgroundResource(R.drawable.banner_point_focus_welcome);
			} else {
				img.setBackgroundResource(R.drawable.banner_point_unfocus_welcome);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 3dp right margin is converted to pixels for the device's density.
			params.rightMargin = DensityUtil.dip2px(this, 3);
			img.setLayoutParams(params);
			layout_img_tab.addView(img);
		}
		 MyBasePagerAdapter adapter=new MyBasePagerAdapter(getSupportFragmentManager(), listFragment);
		 viewpager.setAdapter(adapter);
		 viewpager.setOnPageChangeListener(new AbsPageChangeListener() {
			 @Override
			 public void onPageSelected (int position){
				// With four pages, position 3 gives index 3. The fourth dot is focused, then the
				// row is hidden because 3 equals the child count minus one.
				int index = position % list.size();
				for (int i = 0; i < layout_img_tab.getChildCount(); i++) {
					View view = layout_img_tab.getChildAt(i);
					if (index == i) {
						view.setBackgroundResource(R.drawable.banner_point_focus_welcome);
					} else {
						view.setBackgroundResource(R.drawable.banner_point_unfocus_welcome);
					}
				}
				// the indicator dots are hidden on the last page
				if (position == layout_img_tab.getChildCount() - 1) {
					layout_img_tab.setVisibility(View.GONE);
				} else {
					layout_img_tab.setVisibility(View.VISIBLE);
				}
		 }
		});
	}
    @Override
    public void onResume() {
    	super.onResume();
    }
    @Override
    public void onPause() {
    	super.onPause();
    }
}
