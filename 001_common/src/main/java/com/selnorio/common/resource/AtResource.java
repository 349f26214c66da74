package com.selnorio.common.resource;

import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
 * A resource value is "text|mnemonic|tooltip|shortcut", split on the inherited "|" delimiter.
 * StringTokenizer merges adjacent delimiters, so an empty field shifts the later fields one place
 * left.
 */
public class AtResource extends BaseResource
{
    /**
     * Create an instance.
     * @param locale an instance of locale with resources.
     * @param bundleName the name of the messages resource bundle
     */
    public AtResource(Locale locale, String bundleName)
    {
        super(locale, bundleName);
    }

    /**
     * Returns the second string in the delimited string as the mnemonic.
     * If there the delimited string is not present or the second token
     * does not exist, a single space character is returned.
     */
    public char getMnemonic(String key)
    {
        // A missing key throws MissingResourceException from here. Only a missing token is turned
        // into a blank.
        String val = getResourceValue(key);
        StringTokenizer tokens = new StringTokenizer(val, delimiter);
        char mnemonicChar;

        try
        {
            // first token is the action text
            tokens.nextToken();

            // second token is the mnemonic string.
            String mnemonic = tokens.nextToken().trim();
            mnemonicChar = mnemonic.length() == 0 ? ' ' : mnemonic.charAt(0);

        }
        catch (NoSuchElementException nsee)
        {
            mnemonicChar = ' ';
        }

        return mnemonicChar;
    }

	/**
     * Returns the third string in the delimited string as the tooltip.
     * If the delimited tooltip string is not present or the third token
     * does not exist, null is returned.
     */
    public String getTooltip(String key)
    {
        // Unlike the mnemonic, the tooltip is not trimmed. Because every exception is caught, a
        // missing key also yields null here instead of throwing.
        String tip = null;
        try
        {
            String val = getResourceValue(key);
            StringTokenizer tokens = new StringTokenizer(val, delimiter);

            // first token is the action text
            tokens.nextToken();

            // second token is the mnemonic string.
            tokens.nextToken();

            // third token is tooltip
            tip = tokens.nextToken();
        }
        catch (Exception e)
        {
        }
        return tip;
    }

    /**
     * Returns the fourth string in the delimited string as the keyboard accelerator.
     * If the delimited string is not present or the fourth token
     * does not exist, null is returned.
     */
    public KeyStroke getShortcut(String key)
    {
        String val = getResourceValue(key);
        KeyStroke keyStroke = null;
        StringTokenizer tokens = new StringTokenizer(val, delimiter);

        // A fourth token that cannot be parsed makes KeyStroke.getKeyStroke return null. So null
        // covers both a missing and an unparseable shortcut.
        try
        {
            // first token is the action text
            tokens.nextToken();

            // second token is the mnemonic string.
            tokens.nextToken();

            // third token is tooltip
            tokens.nextToken();

            // fourth token is the keystroke.
            keyStroke = KeyStroke.getKeyStroke(tokens.nextToken());
        }
        catch (NoSuchElementException nsee)
        {
            keyStroke = null;
        }

        return keyStroke;
    }

}
