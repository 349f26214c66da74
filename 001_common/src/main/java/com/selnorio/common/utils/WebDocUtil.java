package com.selnorio.common.utils;

import com.selnorio.common.attr.reader.DefaultCommonAttributeReader;
import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.object.PasswordProvider;

/**
 * Helpers that build objects from the attributes of a web doc.
 */
public class WebDocUtil {

    /**
     * Builds the password provider from the PASSWORD, URL_AUTH_ID and URL_AUTH_PASSWORD
     * attributes.
     */
    public static PasswordProvider createAuthenticator(DefaultCommonAttributeReader webDoc) {
        return new DefaultPasswordProvider(webDoc.getStringAttribute("PASSWORD"),
                webDoc.getStringAttribute("URL_AUTH_ID"),
                webDoc.getStringAttribute("URL_AUTH_PASSWORD"));
    }
}
