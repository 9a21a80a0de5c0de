/*
 * Serializable holder for one melody's id, name, URL and creation time, all kept as strings. None
 * has a default, so each getter returns null until its setter has run.
 */
package com.lanvovex.holacards.model;

import java.io.Serializable;

public class MelodyBean implements Serializable{

	private String melodyId;
	private String melodyName;
	private String melodyUrl;
	private String createdTime;
	
	public String getMelodyId() {
		return melodyId;
	}
	public void setMelodyId(String melodyId) {
		this.melodyId = melodyId;
	}
	public String getMelodyName() {
		return melodyName;
	}
	public void setMelodyName(String melodyName) {
		this.melodyName = melodyName;
	}
	public String getMelodyUrl() {
		return melodyUrl;
	}
	public void setMelodyUrl(String melodyUrl) {
		this.melodyUrl = melodyUrl;
	}
	public String getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	
}
