package com.facebook.android;

// Stand-in for the old Facebook SDK's sign-in dialog error; there is no dialog to fail.

public class DialogError extends Exception {

}
