package com.pelnotra.tgsdklib;

public interface AdInterface {
    /**
     * It takes no arguments and returns nothing; implementations hold what they need.
     */
    void preload();
}
