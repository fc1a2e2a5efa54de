/*
 * Base for the app's fragments: the subclass inflates its page, and that same root is passed to
 * findViewById and returned to the system as the fragment's view.
 */
package com.js.shiance.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tab page: onCreateView runs loadViewLayout, findViewById, setListener and processLogic, in
 * that order, and keeps the page's root in view.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context mContext;
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getActivity() is the attached activity here, since onCreateView runs after attach;
		// mContext is reassigned each time the view is rebuilt.
		mContext = getActivity();
		view = loadViewLayout(inflater, container);
		findViewById(view);
		setListener();
		processLogic();
		return view;
	}

	/**
	 * Must return the inflated root, which becomes view.
	 */
	protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

	protected abstract void findViewById(View view);

	protected abstract void setListener();

	protected abstract void processLogic();

	@Override
	public abstract void onClick(View v);
}
