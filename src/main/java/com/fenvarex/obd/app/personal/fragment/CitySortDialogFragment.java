/*
 * Shows a full-screen city picker: the city list comes from a raw JSON resource, is parsed with
 * Gson into CityBean objects and is displayed through CitySortAdapter. The SideBar jumps the list
 * to a letter's section, and the search box narrows the list to cities whose name contains the
 * typed text. Tapping a row hides the keyboard, hands the chosen CityBean to the registered
 * OnCitySelectCallBack and dismisses the dialog. The views are looked up in onCreateView and wired
 * in onActivityCreated, so that order is required; the callback must be set before a row is tapped
 * or the choice is dropped.
 */
package com.fenvarex.obd.app.personal.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.abslistener.AbsTextWatcher;
import com.fenvarex.obd.app.personal.adapter.CitySortAdapter;
import com.fenvarex.obd.app.personal.bean.CityBean;
import com.fenvarex.obd.ui.SideBar;
import com.fenvarex.obd.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CitySortDialogFragment extends DialogFragment {
	/**
	 * Optional receiver of the picked city; when null, a tap only dismisses the dialog.
	 */
	private OnCitySelectCallBack callBack;
	
    public static CitySortDialogFragment newInstance(){  
    	
    	return new CitySortDialogFragment();
    }  
  
    public void setCitySelectCallBack(OnCitySelectCallBack callBack){
    	this.callBack=callBack;
    }
    private ListView listview;
    private List<CityBean> list;
    private CitySortAdapter adapter;
    private SideBar sidebar;
    private EditText city_search;
    /**
     * Reused filter buffer: the same instance is cleared and refilled on every search change, so
     * the adapter is handed one shared list rather than a new copy each time.
     */
    private List<CityBean> list_tem=new ArrayList<CityBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-title black theme with STYLE_NORMAL makes the dialog cover the screen like a page.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialogfragment_city, null);
        listview=(ListView) view.findViewById(R.id.listview);
        TextView floating_header = (TextView) view.findViewById(R.id.floating_header);
        city_search=(EditText) view.findViewById(R.id.city_search);
        sidebar=(SideBar) view.findViewById(R.id.sidebar);
        // The sidebar writes the touched letter into this header view.
        sidebar.setTextView(floating_header);
        TextView tv=(TextView) view.findViewById(R.id.tv_title_back);
        tv.setText("城市选择");
        tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemUtil.hideSoftInput(getActivity(), v.getApplicationWindowToken());
				dismiss();
			}
		});
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Reads the whole raw resource into one string before parsing; a failure while closing the
    	// stream is ignored because the data has already been read.
    	InputStream in=getResources().openRawResource(R.raw.city);
    	String city_json=readStream(in);
    	try {
    		in.close();
    	} catch (IOException e) {
    	}
    	Gson gson=new Gson();
    	list=gson.fromJson(city_json, new TypeToken<List<CityBean>>(){}.getType());
    	adapter=new CitySortAdapter(getActivity(), list);
    	listview.setAdapter(adapter);
    	sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Looks up the first row of the section for the touched letter; -1 means no city
				// is filed under it, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listview.setSelection(position);
				}
			}
		});
    	city_search.addTextChangedListener(new AbsTextWatcher() {
			
			@Override
			public void afterTextChanged(Editable city_search) {
				// Non-empty text keeps only cities whose name contains it as a plain,
				// case-sensitive substring; for example typing one character keeps every city with
				// that character anywhere in its name. Clearing the box gives the adapter back the
				// full list.
				if(!TextUtils.isEmpty(city_search)){
					list_tem.clear();
					String tem=city_search.toString();
    				for (CityBean cb : list) {
    					if(cb.getCity().contains(tem)){
    						list_tem.add(cb);
    					}
    				}
    				adapter.updateListView(list_tem);
    			} else {
    				list_tem.clear();
    				adapter.updateListView(list);
    			}
			}
		});
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				SystemUtil.hideSoftInput(getActivity(), v.getApplicationWindowToken());
				if(callBack!=null){
					// The adapter is asked for the item, so the position maps into whichever list,
					// full or filtered, is currently shown.
					callBack.onSuccess(adapter.getItem(position));
				}
				dismiss();
			}
		});
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Pan mode shifts the window up when the keyboard opens instead of resizing the layout,
        // keeping the search box visible.
        dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return dialog;
    }
    
    public interface OnCitySelectCallBack{
    	void onSuccess(CityBean city);
    }
    
    /**
     * Copies the stream one byte at a time until read returns -1, then decodes the bytes with the
     * platform default charset. If an IOException occurs, the method returns the empty string it
     * started with, and any bytes already read are discarded.
     */
    private String readStream(InputStream is) { 
    	String line="";
    	try{
    		ByteArrayOutputStream bo = new ByteArrayOutputStream(); 
    		for(int i =is.read();i!=-1;i=is.read()){ 
    			bo.write(i); 
    		} 
    		line=bo.toString();
    	}catch (IOException e) {
		}
		return line; 
    } 
}
