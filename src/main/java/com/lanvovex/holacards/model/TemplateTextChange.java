/*
 * Mutable holder for one text field's style, position and content, filled through setters and read
 * back through getters. Most values stay strings as they were read; only the wheel colour and the
 * text length are ints.
 */
package com.lanvovex.holacards.model;

/**
 * One text field of a card page, as cardDetails.json holds it.
 */
public class TemplateTextChange {

	private String color;
	private String visibility;
	private String fontWeight;
	private String fontStyle;
	private String fontFamily;
	private String fontSize;
	/**
	 * Kept as one string, unlike MaskProperties, which splits its coOrdinates into four ints.
	 */
	private String coOrdinates;
	private String textAlignment;
	private String value;
	/**
	 * These ints read 0 until set, while the String fields read null.
	 */
	private int wheelColor;
	private int textLength;
	private String customText;

	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getVisibility() {
		return visibility;
	}
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}
	public String getFontWeight() {
		return fontWeight;
	}
	public void setFontWeight(String fontWeight) {
		this.fontWeight = fontWeight;
	}
	public String getFontStyle() {
		return fontStyle;
	}
	public void setFontStyle(String fontStyle) {
		this.fontStyle = fontStyle;
	}
	public String getFontFamily() {
		return fontFamily;
	}
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
	public String getFontSize() {
		return fontSize;
	}
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	public String getCoOrdinates() {
		return coOrdinates;
	}
	public void setCoOrdinates(String coOrdinates) {
		this.coOrdinates = coOrdinates;
	}
	public String getTextAlignment() {
		return textAlignment;
	}
	public void setTextAlignment(String textAlignment) {
		this.textAlignment = textAlignment;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getWheelColor() {
		return wheelColor;
	}
	public void setWheelColor(int wheelColor) {
		this.wheelColor = wheelColor;
	}
	public int getTextLength() {
		return textLength;
	}
	public void setTextLength(int textLength) {
		this.textLength = textLength;
	}
	/** "yes" or "no". */
	public String isCustomText() {
		return customText;
	}
	public void setCustomText(String customText) {
		this.customText = customText;
	}
}
