// Stand-in for the AppNext SDK (an ad service, not rebuilt): a callback an ad calls.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
