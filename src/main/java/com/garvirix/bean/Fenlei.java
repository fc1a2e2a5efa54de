/*
 * Plain data holder for a category's name, icon drawable id and category id, with no checks on any
 * value.
 */
package com.garvirix.bean;

public class Fenlei {
		//分类名称
		private String fenleiName;
		//分类图标的ID
		private int fenleiDrawable;
		//分类的ID
		private int fenleiId;
		public String getFenleiName() {
			return fenleiName;
		}
		public void setFenleiName(String fenleiName) {
			this.fenleiName = fenleiName;
		}
		public int getFenleiDrawable() {
			return fenleiDrawable;
		}
		public void setFenleiDrawable(int fenleiDrawable) {
			this.fenleiDrawable = fenleiDrawable;
		}
		public int getFenleiId() {
			return fenleiId;
		}
		public void setFenleiId(int fenleiId) {
			this.fenleiId = fenleiId;
		}
		/**
		 * Sets all three fields at once, while the empty constructor leaves the name null and both
		 * ids at zero.
		 */
		public Fenlei(String fenleiName, int fenleiDrawable, int fenleiId) {
			super();
			this.fenleiName = fenleiName;
			this.fenleiDrawable = fenleiDrawable;
			this.fenleiId = fenleiId;
		}
		@Override
		public String toString() {
			return "Fenlei [fenleiName=" + fenleiName + ", fenleiDrawable="
					+ fenleiDrawable + ", fenleiId=" + fenleiId + "]";
		}
		public Fenlei() {
			super();
		}
		
		
}
