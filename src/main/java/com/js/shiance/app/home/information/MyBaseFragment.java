package com.js.shiance.app.home.information;

import com.js.shiance.base.BaseFragment;

/**
 * A page of the news hub: a BaseFragment that is told when the hub selects it.
 */
public abstract class MyBaseFragment extends BaseFragment {

	/**
	 * Called when the page is selected in the hub.
	 */
	public void show() {
	}
}
