/*
 * Shows one page of an introductory guide whose background image and last-page flag come from the
 * fragment arguments. Only on the last page does it reveal a button that opens the home screen
 * when a user is logged in, or the login screen otherwise. Afterwards it finishes the host
 * activity and applies a zoom-fade transition.
 */
package com.fenvarex.obd.app.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseFragment;
import com.fenvarex.obd.home.HomeMainActivity;
import com.fenvarex.obd.login.LoginMainActivity;

public class UseGuideFragment extends BaseFragment{

	private LinearLayout layout_bg;
	/**
	 * The values go into arguments rather than fields so they are restored when the system
	 * recreates the fragment.
	 */
	public static UseGuideFragment newInstance(int resid,boolean isLast){
		UseGuideFragment fragment=new UseGuideFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("resId", resid);
		bundle.putBoolean("isLast", isLast);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_use_guide, null);
		layout_bg=(LinearLayout) view.findViewById(R.id.layout_bg);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle=getArguments();
		int resId=bundle.getInt("resId");
		layout_bg.setBackgroundResource(resId);
		boolean isLast=bundle.getBoolean("isLast");
		// The button stays in its layout-defined state on other pages; only the last page makes it
		// visible and clickable.
		if(isLast){
			getView().findViewById(R.id.img_go_now).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.img_go_now).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (is_login()) {
						startActivity(new Intent(getActivity(),HomeMainActivity.class));
					} else {
						startActivity(new Intent(getActivity(),LoginMainActivity.class));
					}
					// Finishing the host removes the guide from the back stack, so Back from the
					// next screen does not return here.
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.magnify_fade_in, R.anim.magnify_fade_out);
				}
			});
		}
	}
	
	/**
	 * A user counts as logged in exactly when the application object holds a non-null login user.
	 */
	private boolean is_login() {
		if (MyApplication.getInstance().getLoginUser() == null) {
			return false;
		} else {
			return true;
		}
	}
}
