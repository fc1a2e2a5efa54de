/*
 * A single shared Observable; observers register on getInstance() and are called on the same
 * thread that calls setChanged.
 */
package com.js.shiance.base;

import java.util.Observable;

/** Tells the observers (the main screen) that the signed-in user changed. */
public class SwitchCompany extends Observable {

	private static SwitchCompany instance = new SwitchCompany();

	public static SwitchCompany getInstance() {
		return instance;
	}

	/** Marks the change and notifies the observers at once: callers call only this. */
	@Override
	public void setChanged() {
		super.setChanged();
		notifyObservers();
	}
}
