// Stand-in for the Vungle SDK 5, which no registry here serves: told when init ends.
package com.vungle.publisher;

public interface VungleInitListener {
    void onSuccess();
}
