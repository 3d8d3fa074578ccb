/*
 * Holds AdMob ad unit ids, both placeholder values and ones suffixed _TEST, and a shared ad load
 * timing constant.
 */
package com.wellatec.textphoto.ads;

public class Config {

    public static final String ADS_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADS_INTER_ID = "YOUR_ADMOB_INTER_ID";
    public static final String ADS_INTER_REWARD = "YOUR_ADMOB_REWARD_ID";
    public static final String ADS_INTER_REWARD_TEST = "ca-app-pub-3940256099942544/5224354917";
    public static final String ADS_BANNER_ID_TEST = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADS_INTER_ID_TEST = "ca-app-pub-3940256099942544/1033173712";

    public static final int TIME_LOAD_ADS = 20000;

}
