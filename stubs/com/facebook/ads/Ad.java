// Stand-in for the Audience Network SDK's Ad: the common type of every ad object the adapter keeps.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
