package com.ironsource.mobilcore;

/** Stand-in for the MobileCore ad service: told what became of an ad. */
public interface CallbackResponse {
	enum TYPE {
		SKIPPED
	}

	void onConfirmation(TYPE type);
}
