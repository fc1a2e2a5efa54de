package com.js.shiance.app.view.addresspiker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter
{
	/**
	 * Returns the count of wheel items
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Returns a wheel item by index. The convertView can be used for getting a
	 * view for item or parent is used as a parent for the returned view.
	 * 
	 * @param index
	 *            the wheel item index
	 * @param convertView
	 *            the old view to re-use if possible. if null then should create
	 *            a new view
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item view or null
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Returns view for empty wheel. If convertView is not null then it can re-use for
	 * generating a new view.
	 * 
	 * @param convertView
	 *            the old view to re-use if possible. if null then it should create a new view
	 * @param parent
	 *            the parent that this view will eventually be attached to.
	 * @return the empty view or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Registers an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            data changed observer
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer that is called when changes happen to the data
	 * used by this adapter.
	 * 
	 * @param observer
	 *            data changed observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
