package com.pelnotra.tgsdklib.reward;

public class TGADRewardConfig {

    private static TGADRewardConfig instance = null;

    // true once the promoted app is installed: clicks then open its app store address
    public boolean playedAppInstalled = false;

    /**
     * Created on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized TGADRewardConfig getInstance() {
        if (instance == null) {
            instance = new TGADRewardConfig();
        }
        return instance;
    }
}
