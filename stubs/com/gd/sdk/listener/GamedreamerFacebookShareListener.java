// Stand-in for the GD SDK's listener of the same name; the SDK is served by no registry.
package com.gd.sdk.listener;

public interface GamedreamerFacebookShareListener {
    void onFacebookShare(int shareResult);
}
