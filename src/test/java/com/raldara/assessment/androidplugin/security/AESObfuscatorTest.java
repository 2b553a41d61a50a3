package com.raldara.assessment.androidplugin.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESObfuscatorTest {
    private static final String PACKAGE = "com.raldara.assessment.androidplugin";
    private static final String DEVICE = "000000005a1b2c3d";
    /**
     * The key derivation runs in the constructor, once for each test instance.
     */
    private final AESObfuscator obfuscator = new AESObfuscator(SecurityConsts.SALT, PACKAGE, DEVICE);

    @Test
    public void valuesComeBackAsTheyWere() throws ValidationException {
        // The non-ASCII character checks that UTF-8 is used in both directions.
        assertEquals("g-4711 ü", obfuscator.unobfuscateString(obfuscator.obfuscateString("g-4711 ü")));
        assertEquals(-42, obfuscator.unobfuscateInt(obfuscator.obfuscateInt(-42)));
        // Long.MAX_VALUE gives the widest positive decimal text, 19 digits.
        assertEquals(Long.MAX_VALUE, obfuscator.unobfuscateLong(obfuscator.obfuscateLong(Long.MAX_VALUE)));
    }

    @Test
    public void whatThisObfuscatorDidNotMakeIsRejected() {
        String stored = obfuscator.obfuscateString("1234");
        byte[] otherSalt = SecurityConsts.SALT.clone();
        // Only a copy is changed, so the shared SALT array stays as it was.
        otherSalt[0] = 1;
        assertRejected(new AESObfuscator(otherSalt, PACKAGE, DEVICE), stored);
        assertRejected(new AESObfuscator(SecurityConsts.SALT, "com.example.other", DEVICE), stored);
        assertRejected(new AESObfuscator(SecurityConsts.SALT, PACKAGE, "0000000000000001"), stored);

        char[] altered = stored.toCharArray();
        // Base64 characters 0 to 15 encode the 12 IV bytes, so character 2 lies in the IV.
        // Swapping it between 'A' and 'B' always changes it, and the tag check then fails.
        altered[2] = altered[2] == 'A' ? 'B' : 'A';
        assertRejected(obfuscator, new String(altered));
        assertRejected(obfuscator, "not obfuscated at all");
        assertRejected(obfuscator, "");
        try {
            // A correctly sealed string fails only at the number parse, so this path reaches the
            // parse error.
            obfuscator.unobfuscateInt(obfuscator.obfuscateString("abc"));
            fail("a string read as an int");
        } catch (ValidationException expected) {
        }
        try {
            obfuscator.unobfuscateLong(obfuscator.obfuscateString("abc"));
            fail("a string read as a long");
        } catch (ValidationException expected) {
        }
    }

    private static void assertRejected(Obfuscator obfuscator, String obfuscated) {
        try {
            obfuscator.unobfuscateString(obfuscated);
            fail("accepted " + obfuscated);
        } catch (ValidationException expected) {
        }
    }
}
