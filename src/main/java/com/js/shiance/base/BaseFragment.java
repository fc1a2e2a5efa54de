package com.js.shiance.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab page: onCreateView runs loadViewLayout, findViewById, setListener and processLogic, in
 * that order.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View v = loadViewLayout(inflater, container);
		findViewById(v);
		setListener();
		processLogic();
		return v;
	}

	protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract void findViewById(View view);

	protected abstract void setListener();

	protected abstract void processLogic();

	@Override
	public abstract void onClick(View v);
}
