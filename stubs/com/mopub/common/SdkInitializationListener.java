// Stand-in for the MoPub SDK (an ad service, not rebuilt): the end of SDK init.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
