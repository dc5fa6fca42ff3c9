/*
 * Checks how SwingVariable.getServerHttpUrl builds a URL from the web server URL held in the
 * shared SwingSingleton; each assertion depends on the setter call just before it, so these calls
 * must keep their order.
 */
package com.belvirio.swing_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.junit.Test;

public class SwingVariableTest {

    @Test
    public void serverUrlJoinsPathOnConfiguredOrDefaultHost() {
        // A null URL makes the result match the default SwingAPI URL for the fixed prefix.
        SwingSingleton.getInstance().setWebServerUrl(null);
        assertEquals(SwingVariable.getSwingAPIServerHttpUrl("/v2_2015_11_21//a"), SwingVariable.getServerHttpUrl("a"));
        SwingSingleton.getInstance().setWebServerUrl("http://127.0.0.1:1");
        assertEquals("http://127.0.0.1:1/a", SwingVariable.getServerHttpUrl("a"));
        // A path with or without a leading slash gives the same single-slash URL.
        assertEquals("http://127.0.0.1:1/a", SwingVariable.getServerHttpUrl("/a"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> SwingVariable.getServerHttpUrl(""));
    }
}
