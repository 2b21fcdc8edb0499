package com.iflytek.pthstationlib.blc;

import org.junit.After;
import org.junit.Test;

/** Plain JVM: the BLC native library is not there, as on a device where it failed to load. */
public class BlcServiceUtilTest {
    /**
     * BLC_SDK_FLAG is static, so it is reset for later tests in the same JVM.
     */
    @After
    public void tearDown() {
        BlcServiceUtil.BLC_SDK_FLAG = true;
    }

    @Test
    public void anonLoginIsSkippedOnceTheLibraryFailedToLoad() {
        BlcServiceUtil.BLC_SDK_FLAG = false; // as initBlcService leaves it after the link error
        // Passes when nothing throws, even with a null context and a null argument.
        BlcServiceUtil.getInstance(null).anonLogin(null);
    }
}
