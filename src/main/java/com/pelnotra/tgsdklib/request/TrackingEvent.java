package com.pelnotra.tgsdklib.request;

/**
 * name() and valueOf() use these constant names, so renaming one changes both.
 */
public enum TrackingEvent {
    WEBCLICK,
    WEBSTART,
    WEBLOADBEGIN,
    WEBLOADFAIL,
    WEBLOADSUCCESS,
    WEBCLOSE
}
