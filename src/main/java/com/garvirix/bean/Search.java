/*
 * Search hit fixed at construction, with an id, a name and an image URL. toString shows only the
 * id and the name.
 */
package com.garvirix.bean;

/**
 * 搜索结果中的一个商品
 */
public class Search {

	private int id;
	private String name;
	private String imageUrl;

	public Search(int id, String name, String imageUrl) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String toString() {
		return "Search [id=" + id + ", name=" + name + "]";
	}
}
