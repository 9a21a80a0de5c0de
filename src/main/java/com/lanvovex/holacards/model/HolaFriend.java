/*
 * Serializable holder for one friend entry with an id, a name and a thumbnail. Each of these
 * starts as an empty string, so the getters return "" rather than null until they are set. A
 * selection flag starts false.
 */
package com.lanvovex.holacards.model;

import java.io.Serializable;

public class HolaFriend implements Serializable {

	
	private String fbId = "";
	
	private String friendName = "";
	
	private boolean isSelected;
	
	private String friendThumbNail = "";

	public String getFbId() {
		return fbId;
	}

	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String firendName) {
		this.friendName = firendName;
	}
	
	public String getFriendThumbNail() {
		return friendThumbNail;
	}

	public void setFriendThumbNail(String friendThumbNail) {
		this.friendThumbNail = friendThumbNail;
	}


	
}
