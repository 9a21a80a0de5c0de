/*
 * Plain holder for one row of the category image table: the URL, the name and the image bytes.
 */
package com.lanvovex.holacards.database;

/**
 * A cached category image: id is the image URL.
 */
public class ImageBean {

	private String id;
	private String name;
	private byte[] image;
	/**
	 * No setter exists in this class, so getTemplateCount returns 0.
	 */
	private int templateCount;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public byte[] getImage() {
		return image;
	}
	public void setImage(byte[] image) {
		this.image = image;
	}
	public int getTemplateCount() {
		return templateCount;
	}
}
