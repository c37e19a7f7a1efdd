/*
 * Static dialog helpers. One helper lists the cached vehicles by licence and hands the chosen
 * vehicle back through onCarSelectCallBack. The others show a NoticetDialogFragment that asks the
 * user to log in and, on confirm, open LoginMainActivity through ActivityUtil.startnewActivity.
 * Cancel does nothing in these login prompts. They differ only in their text and in one intent
 * extra: only the two-argument showLoginDialog tags the intent with
 * CLEAR_ALL_ACTIVITY_RETURN_MAIN.
 */
package com.fenvarex.obd.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;

import java.util.List;

public class AppUtil
{

	
	/**
	 * Sent as the "from" extra so the login screen can tell where the request came from.
	 */
	public static final String CLEAR_ALL_ACTIVITY_RETURN_MAIN = "clear_all_activity_return_main";

	/**
	 * 弹出车辆选择列表
	 * @param context
	 */
	public static void showCarSelect(final Activity context,
			final onCarSelectCallBack callBack)
	{

		final List<CarsBean> carlist = MyApplication.getInstance().getCarsBean();
		// The list comes from the app-wide MyApplication instance; when it is null or empty no
		// dialog appears and the callback is never called.
		if (carlist != null && carlist.size() > 0)
		{
			String[] cars = new String[carlist.size()];
			for (int i = 0; i < carlist.size(); i++)
			{
				// Labels are built in list order, so the index the dialog reports maps straight
				// back to carlist.
				cars[i] = carlist.get(i).getLICENCE();
			}
			AlertDialog.Builder item_builder = new AlertDialog.Builder(context);
			item_builder.setItems(cars, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// The dialog is dismissed first, then the callback gets the bean and its
					// position; callBack must not be null.
					callBack.onSuccess(carlist.get(which), which);
				}
			});
			item_builder.show();
		}
	}

	public static interface onCarSelectCallBack
	{
		void onSuccess(CarsBean carsBean,int which);
	}
	
	public static void showLoginDialog(final Activity activity,
			FragmentManager fragmentManager,final int requestCode)
	{
		final NoticetDialogFragment dialogFragment = new NoticetDialogFragment();
		dialogFragment.setContent("请先登录后再继续操作！");
		dialogFragment.setButtonOkText("确定");
		dialogFragment.setButtonCancleText("取消");
		// The dialog is tagged with this class name, so all three login prompts share one fragment
		// tag.
		dialogFragment.show(fragmentManager, AppUtil.class.getName());
		dialogFragment
				.setListener(new NoticetDialogFragment.OnDialogCallBackListener()
				{
					@Override
					public void onConfirm()
					{
						Intent intent = new Intent(activity,
								LoginMainActivity.class);
						if (requestCode == 0)
						{
							ActivityUtil.startnewActivity(activity, intent);
						}
						else
						{
							ActivityUtil.startnewActivity(activity, intent);
						}
					}

					@Override
					public void onCancle()
					{
						
					}
				});

	}
	
	
	public static void showLoginDialogOrtitle(final Activity activity,
			FragmentManager fragmentManager,final int requestCode,String tip)
	{
		final NoticetDialogFragment dialogFragment = new NoticetDialogFragment();
		// A null or empty tip falls back to the standard login prompt text.
		if (TextUtils.isEmpty(tip)) {
			dialogFragment.setContent("请先登录后再继续操作！");
		}else {
			dialogFragment.setContent(tip);
		}
		dialogFragment.setButtonOkText("确定");
		dialogFragment.setButtonCancleText("取消");
		dialogFragment.show(fragmentManager, AppUtil.class.getName());
		dialogFragment
				.setListener(new NoticetDialogFragment.OnDialogCallBackListener()
				{
					@Override
					public void onConfirm()
					{
						Intent intent = new Intent(activity,
								LoginMainActivity.class);
						if (requestCode == 0)
						{
							ActivityUtil.startnewActivity(activity, intent);
						}
						else
						{
							ActivityUtil.startnewActivity(activity, intent);
						}
					}

					@Override
					public void onCancle()
					{
						
					}
				});

	}
	
	
	public static void showLoginDialog(final Activity activity,
			FragmentManager fragmentManager)
	{
		final NoticetDialogFragment dialogFragment = new NoticetDialogFragment();
		dialogFragment.setContent("请先登录后再继续操作！");
		dialogFragment.setButtonOkText("确定");
		dialogFragment.setButtonCancleText("取消");
		dialogFragment.show(fragmentManager, AppUtil.class.getName());
		dialogFragment
				.setListener(new NoticetDialogFragment.OnDialogCallBackListener()
				{
					@Override
					public void onConfirm()
					{
						Intent intent = new Intent(activity,
								LoginMainActivity.class);
						// This variant is the only one that marks the login intent with the "from"
						// extra.
						intent.putExtra("from",
								AppUtil.CLEAR_ALL_ACTIVITY_RETURN_MAIN);
						ActivityUtil.startnewActivity(activity, intent);
					}

					@Override
					public void onCancle()
					{
						
					}
				});

	}
}
