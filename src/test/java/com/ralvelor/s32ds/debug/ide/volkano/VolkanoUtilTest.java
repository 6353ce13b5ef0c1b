/*
 * Covers VolkanoUtil's input checks: key validation by emptiness, hex digits and size, and IPv4
 * validation. It also covers the per-character filters used while typing and reading key=value
 * lines from the configuration file.
 */
package com.ralvelor.s32ds.debug.ide.volkano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ralvelor.s32ds.debug.ide.volkano.TestPlatform.assertError;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VolkanoUtilTest {
    /**
     * Judging by the cases below, these sizes count bytes. Thirty-two hex digits (16 bytes) pass,
     * while sixteen digits (8 bytes) fail even though 16 is listed.
     */
    private static final int[] KEY_SIZES = { 16, 32 };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startPlugin() throws Exception {
        TestPlatform.start();
    }

    @Test
    public void validateInputChecksEmptinessHexAndSize() {
        assertError("ADKP is empty.", VolkanoUtil.validateInput("", KEY_SIZES, "ADKP"));
        // This value has 32 characters, so it reaches the hex check and fails there on "GG" before
        // any size check applies.
        assertError("ADKP is not a hexadecimal value.",
                VolkanoUtil.validateInput("00112233445566778899AABBCCDDEEGG", KEY_SIZES, "ADKP"));
        // Thirty-one digits do not fill whole bytes, so the size is rejected.
        assertError("The size of ADKP is not valid.",
                VolkanoUtil.validateInput("00112233445566778899AABBCCDDEEF", KEY_SIZES, "ADKP"));
        assertError("The size of ADKP is not valid.", VolkanoUtil.validateInput("0011223344556677", KEY_SIZES, "ADKP"));
        // Lower-case hex digits are accepted.
        assertTrue(VolkanoUtil.validateInput("00112233445566778899aabbccddeeff", KEY_SIZES, "ADKP").isOK());
    }

    @Test
    public void validateIPv4ChecksEmptinessAndFormat() {
        assertError("The IPv4 address is empty.", VolkanoUtil.validateIPv4(""));
        // The value 256 is outside the 0..255 octet range, and the next case has only three
        // octets.
        assertError("The IPv4 address is not valid.", VolkanoUtil.validateIPv4("127.0.0.256"));
        assertError("The IPv4 address is not valid.", VolkanoUtil.validateIPv4("127.0.1"));
        assertTrue(VolkanoUtil.validateIPv4("127.0.0.1").isOK());
    }

    @Test
    public void typedCharactersAreFiltered() {
        assertTrue(VolkanoUtil.isHex('7'));
        assertTrue(VolkanoUtil.isHex('F'));
        // The filter accepts backspace, so input filtered with isHex can still be deleted.
        assertTrue(VolkanoUtil.isHex('\b'));
        assertFalse(VolkanoUtil.isHex('g'));
        assertFalse(VolkanoUtil.isHex('.'));
        assertTrue(VolkanoUtil.isIPv4('0'));
        assertTrue(VolkanoUtil.isIPv4('.'));
        assertFalse(VolkanoUtil.isIPv4('a'));
    }

    @Test
    public void getValueFromFileReadsKeyValueLines() throws Exception {
        File config = folder.newFile(VolkanoUtil.VOLKANO_CONFIG_FILE);
        // The section header is ignored, and spaces around "=" are trimmed, as the "host" case
        // shows.
        Files.writeString(config.toPath(), "[volkano]\nhost = 127.0.0.1\nport=5000\n");
        assertEquals("127.0.0.1", VolkanoUtil.getValueFromFile(config.getPath(), "host"));
        assertEquals("5000", VolkanoUtil.getValueFromFile(config.getPath(), "port"));
        assertNull(VolkanoUtil.getValueFromFile(config.getPath(), "password"));
        // A missing key and a missing file both yield null rather than an exception.
        assertNull(VolkanoUtil.getValueFromFile(new File(folder.getRoot(), "missing.ini").getPath(), "host"));
    }
}
