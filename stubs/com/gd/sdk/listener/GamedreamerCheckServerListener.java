// Stand-in for the GD SDK's listener of the same name; the SDK is served by no registry.
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface GamedreamerCheckServerListener {
    void onCheckServer(Server server);
}
