/*
 * A search-history record with an id, the searched name and a time string, mapped by the afinal
 * annotation to the "search" table. It is Serializable, so it can be passed whole between
 * components.
 */
package com.garvirix.bean;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "search")
public class OldSearch  implements Serializable{
	
	private int id;
	private String nameString;
	private String timeString;
	
	
	/**
	 * Reads and writes timeString under the shorter names getTime and setTime.
	 */
	public String getTime() {
		return timeString;
	}
	public void setTime(String timeString) {
		this.timeString = timeString;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNameString() {
		return nameString;
	}
	public void setNameString(String nameString) {
		this.nameString = nameString;
	}
	

	public OldSearch(int id, String nameString, String timeString) {
		super();
		this.id = id;
		this.nameString = nameString;
		this.timeString = timeString;
	}
	/**
	 * Leaves id at its default of zero, for a record whose id is not yet known.
	 */
	public OldSearch(String nameString, String timeString) {
		super();
		this.nameString = nameString;
		this.timeString = timeString;
	}
	public OldSearch() {
		super();
	}
	@Override
	public String toString() {
		return "OldSearch [id=" + id + ", nameString=" + nameString
				+ "   ,timeString=" + timeString + " ]";
	}
	
	
	
}
