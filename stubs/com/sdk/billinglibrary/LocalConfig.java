// Stand-in for the billing library's local subscription state: no subscription can be bought on
// this host, so the answer stays "not subscribed". Only a test may change the field, by reflection.
package com.sdk.billinglibrary;

public class LocalConfig
{
    private static boolean sSubscribed = false;

    public static boolean isSubscribedLocally()
    {
        return sSubscribed;
    }
}
