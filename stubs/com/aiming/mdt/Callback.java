// Stand-in for the AdTiming SDK (an ad service, not rebuilt): the end of SDK init.
package com.aiming.mdt;

public interface Callback {
    void onError(String error);

    void onSuccess();
}
