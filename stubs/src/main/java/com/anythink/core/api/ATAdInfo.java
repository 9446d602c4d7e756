// Stand-in for the AnyThink ad SDK (not served here): the facts of a filled ad, a fixed network and ecpm.
package com.anythink.core.api;

public class ATAdInfo {

    /** Network firm id of every ad this stand-in fills (known to ApkManager.typeForCode). */
    public static final int DEFAULT_NETWORK_FIRM_ID = 15;
    public static final double DEFAULT_ECPM = 1.0;

    private final int networkFirmId;
    private final double ecpm;

    public ATAdInfo() {
        this(DEFAULT_NETWORK_FIRM_ID, DEFAULT_ECPM);
    }

    public ATAdInfo(int networkFirmId, double ecpm) {
        this.networkFirmId = networkFirmId;
        this.ecpm = ecpm;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public double getEcpm() {
        return ecpm;
    }
}
