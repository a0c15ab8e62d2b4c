package com.valnonor.sdk.domain;

/**
 * The device the SDK runs on.
 */
public class DeviceInfo {
    /**
     * Filled from Build.MODEL in ValnonorSDKManager.init and sent as driver at sign-in.
     */
    public String devicename;
}
