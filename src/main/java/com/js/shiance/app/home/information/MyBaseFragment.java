package com.js.shiance.app.home.information;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

/**
 * A page of the news hub: onCreateView runs loadViewLayout, findViewById, setListener and
 * processLogic, in that order, and keeps the page's root in view.
 */
public abstract class MyBaseFragment extends Fragment implements OnClickListener {

	protected Context mContext;
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		view = loadViewLayout(inflater, container);
		findViewById(view);
		setListener();
		processLogic();
		return view;
	}

	protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract void findViewById(View view);

	protected abstract void setListener();

	protected abstract void processLogic();

	/**
	 * Called when the page is selected in the hub.
	 */
	public void show() {
	}
}
