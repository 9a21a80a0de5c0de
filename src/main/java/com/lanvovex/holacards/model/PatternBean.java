package com.lanvovex.holacards.model;

import java.io.Serializable;

/**
 * Serializable so the pattern list can be passed to PatternsActivity in a Bundle.
 */
public class PatternBean implements Serializable {

	private int id;
	private String patternName;
	private String patternUrl;
	private String createDateTime;

	public void setId(int id) {
		this.id = id;
	}
	public void setPatternName(String patternName) {
		this.patternName = patternName;
	}
	public String getPatternUrl() {
		return patternUrl;
	}
	public void setPatternUrl(String patternUrl) {
		this.patternUrl = patternUrl;
	}
	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}
}
