package com.facebook.android;

// Stand-in for the old Facebook SDK's error; the stand-in session never raises it.

public class FacebookError extends RuntimeException {

}
