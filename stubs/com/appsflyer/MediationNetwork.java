// Stands in for AppsFlyer's MediationNetwork.
package com.appsflyer;

/**
 * Only one network is defined here; AppsFlyer's enum lists many.
 */
public enum MediationNetwork {
    IRONSOURCE
}
