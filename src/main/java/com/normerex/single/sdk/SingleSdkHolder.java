/*
 * Holds the single NGSingleSdkManager, created when this class first loads.
 */
package com.normerex.single.sdk;

final class SingleSdkHolder {
    static final NGSingleSdkManager manager = new NGSingleSdkManager();
}
