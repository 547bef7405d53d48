/*
 * Base for requests whose action is a full URL: it passes type 0 and fixes isAbsoluteUrl to true.
 */
package com.bravirel.commons.api;

public abstract class AbsoluteUrlRequest extends BaseRequest{

	public AbsoluteUrlRequest() {
		super(0);
	}
	
	@Override
	public final boolean isAbsoluteUrl() {
		return true;
	}

}
