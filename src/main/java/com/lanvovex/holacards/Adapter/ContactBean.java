package com.lanvovex.holacards.Adapter;

import java.util.Comparator;

/**
 * One phone contact row; as a Comparator it orders contacts by name, ignoring case.
 */
public class ContactBean implements Comparator<ContactBean> {
	private String name;
	private String phoneNo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	@Override
	public int compare(ContactBean lhs, ContactBean rhs) {
		return lhs.getName().compareToIgnoreCase(rhs.getName());
	}
}
