package com.dalrito.mylibrary;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiEncryptTest {

    @Test
    public void encryptedTextDecryptsToTheOriginal() {
        String encrypted = ApiEncrypt.encryptData("member-42");
        assertNotEquals("member-42", encrypted);
        assertEquals("member-42", ApiEncrypt.decryptData(encrypted));
        assertNotEquals(encrypted, ApiEncrypt.encryptData("member-43"));
    }
}
