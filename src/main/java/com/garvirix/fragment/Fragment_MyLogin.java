/*
 * Shows the my_login layout with a zhuxiao image; tapping it shows a success toast and writes 101
 * under "finsh" in the shared preferences, leaving other code to act on that value.
 */
package com.garvirix.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;

public class Fragment_MyLogin extends Fragment{

	private View view;
	private ImageView ivzhuxiao;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_login, container, false);
		init();
		return view;
	}

	private void init() {
		ivzhuxiao=(ImageView) view.findViewById(R.id.zhuxiao);
		ivzhuxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "注销成功", Toast.LENGTH_SHORT).show();
				// Only this preference changes here; the fragment clears no other stored data and
				// closes no screen.
				WedoApplication.editor.putInt("finsh", 101).commit();
			}
		});
	}
	
	
}
