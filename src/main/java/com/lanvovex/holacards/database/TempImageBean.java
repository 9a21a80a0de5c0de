/*
 * Holds one template row as plain fields that ListOfCardsHandler reads from and writes to its
 * table. The list setters keep the given list itself rather than a copy.
 */
package com.lanvovex.holacards.database;

import com.lanvovex.holacards.TempData.Bean.TempData;

import java.util.ArrayList;

public class TempImageBean {

	private String categoryId;
	private String templateId;
	private String templateName;
	private byte[] thumbImage;
	private String lastSyncTime;
	private String relation ;
	private String cardDetails;
	private byte[] patternImage;
	private byte[] panelImage;
	private byte[] zipImage;
	private ArrayList<byte[]> overlays;
	private ArrayList<byte[]> transparents;
	
	/**
	 * Takes over every field that updateImageBean writes, so a bean built here can be passed
	 * straight to it.
	 */
	public TempImageBean(TempData tempdata){
		this.categoryId = tempdata.getCategoryId();
		this.templateId = tempdata.getTemplateId();
		this.templateName = tempdata.getTemplateName();
		this.thumbImage = tempdata.getThumbImage();
		this.lastSyncTime = tempdata.getLastSyncTime();
		this.relation = tempdata.getRelation();
		this.cardDetails = tempdata.getcardDetails();
		this.patternImage = tempdata.getPatternImage();
		this.panelImage = tempdata.getPanelImage();
		this.overlays = tempdata.getoverlays();
		this.transparents=tempdata.gettransparents();
	}
	
	/**
	 * Leaves every field null; ListOfCardsHandler's read methods build beans this way and fill
	 * only the columns they select.
	 */
	public TempImageBean(){
		
	}
	
	/**
	 * Sets only the text fields and leaves images and lists null, matching the columns
	 * updateTemplateDetails writes.
	 */
	public TempImageBean(String catId, String templateId, String templateName, String curTime, String relation, String cardDetails){
		this.categoryId = catId;
		this.templateId = templateId;
		this.templateName = templateName;
		this.lastSyncTime = curTime;
		this.relation = relation;
		this.cardDetails = cardDetails;
	}
	/**
	 * List order maps onto the numbered topoverlay columns, so it may hold at most three entries.
	 */
	public void settransparents(ArrayList<byte[]> images) {
		transparents = images;	
	}
	public ArrayList<byte[]> gettransparents() {
		return transparents;
	}
	/**
	 * List order maps onto overlay1 to overlay3, so it may hold at most three entries.
	 */
	public void setoverlays(ArrayList<byte[]> images) {
		overlays = images;	
	}
	public ArrayList<byte[]> getoverlays() {
		return overlays;
	}
	
	
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String id) {
		this.templateId = id;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setThumbImage(byte[] bs) {
		thumbImage = bs;
	}
	public byte[] getThumbImage(){
		return thumbImage;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String name) {
		this.templateName = name;
	}
	public String getRelation() {
		return relation;
	}
	public void setRelation(String relation) {
		this.relation = relation;
	}
	public byte[] getPatternImage() {
		return patternImage;
	}
	public void setPatternImage(byte[] image) {
		this.patternImage = image;
	}
	public byte[] getPanelImage() {
		return panelImage;
	}
	public void setPanelImage(byte[] image) {
		this.panelImage = image;
	}
	public String getLastSyncTime() {
		return lastSyncTime;
	}
	public void setLastSyncTime(String time) {
		this.lastSyncTime = time;
	}

	public String getcardDetails() {
		return cardDetails;
	}
}
