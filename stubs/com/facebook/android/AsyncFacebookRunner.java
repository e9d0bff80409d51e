package com.facebook.android;

// Stand-in for the old Facebook SDK's asynchronous request runner; the code only creates it.

public class AsyncFacebookRunner {

	public AsyncFacebookRunner(Facebook fb) {
	}

}
