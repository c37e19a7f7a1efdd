/*
 * Shows a spinning progress image in a title-less dialog with a transparent background. The rotate
 * animation is loaded once in onCreate and started on the image when its view is made. show
 * restarts it if the view already exists, and dismiss clears it.
 */
package com.fenvarex.obd.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fenvarex.obd.R;

public class ProgressFragmentDialog extends DialogFragment {

	private ImageView img_progress;
	private Animation animation;
	public static ProgressFragmentDialog newInstance() {
		return new ProgressFragmentDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Loaded before super.onCreate; getActivity is already set because onCreate follows
		// attachment.
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.dialog_progress, container, false);
		img_progress = (ImageView) view.findViewById(R.id.img_progress);
		img_progress.startAnimation(animation);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// Set before super.onActivityCreated. The dialog already exists because onCreateDialog
		// runs before the view is created.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog =  super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Outside touches do not cancel the dialog. setCancelable is never called, so the back key
		// still can.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// Null on the first show, before onCreateView; in that case onCreateView starts the
		// animation instead.
		if(img_progress != null){
			img_progress.startAnimation(animation);
		}
		super.show(manager, tag);
	}
	@Override
	public void dismiss() {
		super.dismiss();
		if(img_progress != null){
			img_progress.clearAnimation();
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}
}
