package com.valsafen.android.internal;

/**
 * Told when the activity that holds the ValsaFenView resumes.
 */
public interface OnResumeListener {

    void onTPVActivityResume();
}
