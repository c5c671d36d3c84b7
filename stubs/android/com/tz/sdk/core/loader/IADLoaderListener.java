// Stand-in for the Coral SDK's IADLoaderListener: the common type of the chain's listeners.
package com.tz.sdk.core.loader;

public interface IADLoaderListener {
}
