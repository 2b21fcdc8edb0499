package com.iflytek.pthstationlib.uninstall;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Plain JVM: the monitor's native library is not there, as on a device without it. */
public class UninstallOBTest {
    @Test
    public void loadsWithoutItsNativeLibrary() {
        // Passes when construction does not throw without the native library.
        assertNotNull(new UninstallOB());
    }
}
