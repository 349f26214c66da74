package com.selnorio.common.resource;

import com.selnorio.common.utils.AtDebug;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class BaseResource implements Serializable
{
    /**
     * ResourceBundle containing the loaded strings.
     */
    protected ResourceBundle bundle;
    /**
     * Delimter char for formattted resource strings.
     */
    protected final String delimiter = "|";

    /**
     * Creates a BaseResource.
     * @param locale an instance of locale with resources.
     * @param bundleName the name of the bundle.
	 *                             If it cannot be loaded for the locale,
	 *                             the English bundle is loaded instead.
     */
    public BaseResource(Locale locale, String bundleName)
    {
        // If the English fallback also fails, bundle stays null and every lookup returns "No
        // Resource String".
        bundle = loadResourceBundle(bundleName, locale);
        if (bundle == null)
        {
            bundle = loadResourceBundle(bundleName, new Locale( Locale.ENGLISH.getLanguage() ));
        }
    }

    /**
     * Never throws. Any failure, including MissingResourceException from getBundle, is logged at
     * debug level 9 and returns null.
     */
    protected ResourceBundle loadResourceBundle( String bundleKey, Locale locale )
    {
        ResourceBundle newBundle = null;
        try
        {

            // Try the properties file on the class path first - if not found, use ResourceBundle lookup...
            newBundle = tryLoadLocally( bundleKey, locale );
            if( newBundle == null )
            {
                newBundle = ResourceBundle.getBundle( bundleKey, locale );
            }
        } catch( Throwable t )
        {
            AtDebug.debug(AtDebug.LEVEL_ERROR,t );
        }
        return newBundle;
    }

    protected ResourceBundle tryLoadLocally( String url, Locale locale )
    {
        // Only the language is used; country and variant are ignored. For example,
        // "AtCommonResourceBundle" in English becomes "/AtCommonResourceBundle_en.properties".
        String ext = '_' + locale.getLanguage() +".properties";
        url = "/" + url + ext;
        URL resURL = this.getClass().getResource( url );
        InputStream inputStream = null;

        try
        {
            // A resource that does not exist gives a null URL. The resulting exception is
            // swallowed, and the method returns null.
            inputStream = resURL.openStream();
        } catch( Throwable t )
        {
        }
        if( inputStream != null )
        {
            BufferedInputStream bufferedStream = new BufferedInputStream( inputStream );
            try
            {
                return new PropertyResourceBundle( bufferedStream );
            } catch( Exception e )
            {
            } finally
            {
                try
                {
                    // Closing here is fine even on the success path, because the
                    // PropertyResourceBundle constructor has already read the whole stream.
                    bufferedStream.close();
                } catch( Exception e ) {};
            }
        }
        return null;
    }

    /**
     * Only one quote is stripped from each end, then the first field is returned trimmed. For
     * example, "\"Open|O|tip\"" gives "Open". An empty value or one made only of delimiters throws
     * NoSuchElementException.
     */
    public String getText(String key)
    {
        String val = getResourceValue(key);
        val = BaseResource.trimQuotes( val );
        StringTokenizer tokens = new StringTokenizer(val, delimiter);
        return tokens.nextToken().trim();
    }

    /**
     * Returns null, not an empty Properties, when the bundle has no keys. Each value keeps only
     * its first field, because it passes through getText.
     */
    public Properties getResourcesAsProperties()
    {
        Enumeration keys = bundle == null ? null : bundle.getKeys();
        String key = null;
        Properties props = null;
        String newText = null;

        while( keys != null && keys.hasMoreElements() )
        {
            key = (String) keys.nextElement();
            newText = getText(key);
            if( props == null )
            {
                props = new Properties();
            }

            props.put( key, newText );
        }

        return props;
    }

    /**
     * Returns the resource string for the given key.
     * @param key resource key
     * @return resource string for given key.
     * @throws MissingResourceException If no string exists for the given key.
     */
    protected String getResourceValue(String key)
    {
        String val = "";
        // A bundle that never loaded gives a placeholder instead of an exception. A missing key
        // still throws.
        if (bundle == null)
        {
            return "No Resource String";
        }

        try
        {
            val = bundle.getString(key);
        }
        catch (MissingResourceException mre)
        {
            throw mre;
        }

        return val;
    }

    /**
     * Trims quotes from both ends of the string.
     * @param str String to trim quotes from.
     */
    public static String trimQuotes(String str)
    {
        // A lone "\"" becomes an empty string: the leading trim removes it, and the trailing trim
        // then has nothing left to remove.
        return str == null ? null : trimTrailing(trimLeading(str, "\""), "\"");

    }

    /**
     * Trim a token from the leading edge of the given string.
     * @param str String to trim.
     * @param token token to trim.
     * @return string with the leading trims removed, if any.
     */
    public static String trimLeading(String str, String token)
    {
        if (str == null)
        {
            return null;
        }

        if (str.startsWith(token))
        {
            // Exactly one character is dropped, so the token must be one character long. At most
            // one occurrence is removed.
            str = str.substring(1, str.length());
        }

        return str;
    }

    /**
     * Trim a token from the trailing edge of the given string.
     * @param str String to trim.
     * @param token token to trim.
     * @return string with the trailing trims removed, if any.
     */
    public static String trimTrailing(String str, String token)
    {
        if (str == null)
        {
            return null;
        }

        if (str.endsWith(token))
        {
            // Same rules as trimLeading: one character, one occurrence.
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

}
