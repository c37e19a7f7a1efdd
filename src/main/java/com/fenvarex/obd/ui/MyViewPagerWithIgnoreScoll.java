/*
 * ViewPager that leaves a horizontal drag alone whenever the view being checked has a class name
 * registered through addCanScrollView. It does this by reporting that view as able to scroll.
 */
package com.fenvarex.obd.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MyViewPagerWithIgnoreScoll extends ViewPager {
	
	private ArrayList<String> names = new ArrayList<String>();

	public MyViewPagerWithIgnoreScoll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPagerWithIgnoreScoll(Context context) {
		this(context, null);
		// Only this constructor registers the pager's own class. The XML constructor starts with
		// an empty list.
		addCanScrollView(MyViewPagerWithIgnoreScoll.class);
	}

	/**
	 * 添加不进行滚动拦截的View
	 * 
	 * @param c
	 *            View的Class对象
	 */
	public void addCanScrollView(Class<?> c) {
		addCanScrollView(c.getName());
	}
	
	/**
	 * 添加不进行滚动拦截的View
	 * 
	 * @param className	全类名
	 */
	public void addCanScrollView(String className){
		names.add(className);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// The match is on the exact runtime class name, so subclasses of a registered class do not
		// match. The check is made without regard to checkV or dx.
		String viewName = v.getClass().getName();
		
		for(String name : names){
			if(viewName.equals(name)){
				return true;
			}
		}

		return super.canScroll(v, checkV, dx, x, y);
	}

}
