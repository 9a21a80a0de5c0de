package com.lanvovex.holacards.utils;

/**
 * The outcome of a billing operation: a billing response code (0 = OK, 7 = item already owned)
 * or one of IabHelper's own negative codes, with a message.
 */
public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
