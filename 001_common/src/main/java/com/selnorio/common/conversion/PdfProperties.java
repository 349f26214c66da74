package com.selnorio.common.conversion;

import com.selnorio.common.data.ColorData;
import com.selnorio.common.data.FontData;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>PdfProperties</code> controls various compression & embedding
 * properties.
 */
public class PdfProperties
    implements Serializable {

    public static final String TEXT_AS_GLYPH = "TEXT_AS_GLYPH";

    /**
     * The stored key is "SUBSTITUTE_FONT", not the constant's name, so always look it up through
     * this constant.
     */
    public static final String AUTO_CORRECT_FONT_NAME = "SUBSTITUTE_FONT";

    /**
     * Should compression occur generally, if allowed
     */
    public static final String USE_COMPRESSION = "APPLY_COMPRESSION";

    /**
     * Compression algorithm used.
     */
    public static final String COMPRESSION_ALGORITHM =
        "COMPRESSION_ALGORITHM";

    /**
     * Should pre-compilation enhancements be applied
     */
    public static final String APPLY_PREPRESS = "APPLY_PREPRESS";

    /**
     * Is font substitution and embedding allowed
     */
    public static final String EMBED_FONTS = "EMBED_FONTS";

    /**
     * What kind of font substitution
     */
    public static final String EMBED_FONTS_AS = "EMBED_FONTS_AS";

    /**
     * Default font used, if there is none defined
     */
    public static final String DEFAULT_FONT = "DEFAULT_FONT";

    /**
     * Default foreground, if none defined
     */
    public static final String DEFAULT_FOREGROUND =
        "DEFAULT_FOREGROUND";

    /**
     * Default background, if none defined
     */
    public static final String DEFAULT_BACKGROUND =
        "DEFAULT_BACKGROUND";

    /**
     * Default stroke, if none defined
     */
    public static final String DEFAULT_STROKE = "DEFAULT_STROKE";

    /**
     * Default composite mode, if none defined
     */
    public static final String DEFAULT_COMPOSITE =
        "DEFAULT_COMPOSITE";

    /**
     * Type1 encryption keys
     */
    public static final String IS_TYPE1_ENCRYPT = "IS_TYPE1_ENCRYPT";

    public static final String TYPE1_ENCRYPTION_METHOD =
        "TYPE1_ENCRYPTION_METHOD";

    public static final String TYPE1_ADD_ZEROS = "TYPE1_ADD_ZEROS";

    public static final Integer ENCRYPTION_HEX = new Integer(100);

    /**
     * Font Embeding Codes
     */
    public static final String EMBED_TYPE1 = "Type1";

    public static final String EMBED_TYPE3 = "Type3";

    public static final String EMBED_TRUE_TYPE = "TrueType";

    public static final String EMBED_UNICODE = "Unicode";

    /**
     * PDF Compression code, the value for <code>Filter</code> element
     */
    public static final Integer COMPRESSION_FLATE_DECODE =
        new Integer(32946);

    public static final Integer COMPRESSION_NONE = new Integer(1);

    /**
     * The Date format used for creating the '<code>/CreationDate</code>'
     * element
     */
    public static final SimpleDateFormat dateFormat = new
        SimpleDateFormat("yyyyMMddHHmmss");

    public static final String ENCODING = "ENCODING";

    public static final String IDENTITY_H = "Identity-H";

    public static final String IDENTITY_V = "Identity-V";

    public static final String CP1252 = "Cp1252";

    /**
     * Alias of CP1252, so both constants hold the same encoding string.
     */
    public static final String WINANSI = CP1252;

    /**
     * Unlike the other keys this one is camelCase. Map lookups are case-sensitive, so
     * "INCLUDE_FONT_SUBSET" would not find it.
     */
    public static final String INCLUDE_FONT_SUBSET =
        "includeFontSubset";

    /**
     * This map is shared by every instance and written only in the static block below.
     * getAttribute falls back to it when an instance has no value for a key. DEFAULT_STROKE and
     * DEFAULT_COMPOSITE have no entry here, so they read as null until set.
     */
    private static HashMap DEFAULTS = new HashMap();


    static
    {
        DEFAULTS.put(USE_COMPRESSION, Boolean.TRUE);
        DEFAULTS.put(COMPRESSION_ALGORITHM, COMPRESSION_FLATE_DECODE);
        DEFAULTS.put(AUTO_CORRECT_FONT_NAME, Boolean.FALSE);
        DEFAULTS.put(APPLY_PREPRESS, Boolean.TRUE);
        DEFAULTS.put(TEXT_AS_GLYPH, Boolean.FALSE);
        DEFAULTS.put(EMBED_FONTS, Boolean.TRUE);
        DEFAULTS.put(EMBED_FONTS_AS, EMBED_UNICODE);
        DEFAULTS.put(ENCODING, IDENTITY_H);
        DEFAULTS.put(INCLUDE_FONT_SUBSET, Boolean.FALSE);
        DEFAULTS.put(DEFAULT_FONT, new FontData("Helvetica",
                                                        "plain", 10));
        DEFAULTS.put(DEFAULT_FOREGROUND, new ColorData(0, 0, 0, 0xFF));
        DEFAULTS.put(DEFAULT_BACKGROUND,
                     new ColorData(0xFF, 0xFF, 0xFF, 0xFF));
        DEFAULTS.put(IS_TYPE1_ENCRYPT, Boolean.FALSE);
        DEFAULTS.put(TYPE1_ENCRYPTION_METHOD, ENCRYPTION_HEX);
        DEFAULTS.put(TYPE1_ADD_ZEROS, Boolean.TRUE);

    }

    /**
     * Fail-over fonts, keyed by trimmed, lower-cased font name.
     */
    private HashMap failoverFontMap;

    /**
     * The map is created lazily, so getFailoverFontMap returns null until the first add. The name
     * is trimmed and lower-cased before storing, so " Serif" and "serif" share one entry and the
     * later call replaces the earlier font. A null name throws NullPointerException.
     */
    public void addToFailoverFontMap(String fontName,
                                     FontData df) {
        if (failoverFontMap == null) {
            failoverFontMap = new HashMap();
        }

        fontName = fontName.trim().toLowerCase();

        failoverFontMap.put(fontName, df);

    }

    /**
     * Returns the field itself, so changes through the result affect this instance. The result is
     * null if nothing was added.
     */
    public Map getFailoverFontMap() {
        return failoverFontMap;
    }

    private HashMap attributes = new HashMap();

    /**
     * Null keys and null values are both rejected, and no removal exists. Once set, a key never
     * falls back to its default again.
     */
    public void setAttribute(String key, Object value) {
        if ( (key != null) && (value != null)) {
            attributes.put(key, value);
        }
        else {
            throw new NullPointerException(new StringBuffer().
                                           append(
                "Key \"").append(key).
                append("\", value \"").append(value).
                append("\" is not allowed.").toString());
        }
    }

    /**
     * Attributes key:value. Falls back to the default value of the key.
     *
     * @param key <code>String</code>
     * @return <code>Object</code> could be null.
     */
    public Object getAttribute(String key) {
        Object value = attributes.get(key);
        if (value == null) {
            value = DEFAULTS.get(key);
        }
        return value;
    }

    /**
     * A missing key with no default gives false. A stored value that is not a Boolean throws
     * ClassCastException.
     */
    public boolean getPrimitiveBooleanAttribute(String key) {
        Boolean val = (Boolean)getAttribute(key);
        if (val != null) {
            return val.booleanValue();
        }
        return false;
    }

    /**
     * A missing key with no default gives -1. A stored value that is not an Integer throws
     * ClassCastException.
     */
    public int getPrimitiveIntegerValue(String key) {
        Integer val = (Integer)getAttribute(key);
        if (val != null) {
            return val.intValue();
        }
        return -1;
    }

    public String getStringAttribute(String key) {
        Object obj = getAttribute(key);
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    /**
     * Returns the compression algorithm used.
     *
     * @see #COMPRESSION_FLATE_DECODE
     * @return int
     */
    public int getCompressionAlgorithm() {
        // DEFAULTS already holds COMPRESSION_FLATE_DECODE for this key and setAttribute refuses
        // null, so the null branch only repeats that default.
        Integer val = (Integer)getAttribute(
            COMPRESSION_ALGORITHM);
        if (val == null) {
            val = COMPRESSION_FLATE_DECODE;
        }
        return val.intValue();
    }

    /**
     * Sets the compression algorithm used.
     *
     * @param algorithm int
     */
    public void setCompressionAlgorithm(int algorithm) {
        setAttribute(COMPRESSION_ALGORITHM,
                     new Integer(algorithm));
    }

    /**
     * If font name in requests need to be replaced with a similar, valid
     * substitute. The default value of this is '<code>false</code>'.
     *
     * @return whether font name should be autocorrected
     */
    public boolean isAutoCorrectFontName() {
        // The same default-repeating pattern is used by the other is... getters below. Each
        // hardcoded fallback must stay in step with the matching DEFAULTS entry.
        Boolean val = (Boolean)getAttribute(
            AUTO_CORRECT_FONT_NAME);
        if (val == null) {
            val = Boolean.FALSE;
        }
        return val.booleanValue();
    }

    /**
     * If font name in requests need to be replaced with a similar, valid
     * substitute. The default value of this is '<code>false</code>'.
     *
     * @param autoCorrectFontName <code>boolean</code>
     */
    public void setAutoCorrectFontName(boolean autoCorrectFontName) {
        setAttribute(AUTO_CORRECT_FONT_NAME,
                     new Boolean(autoCorrectFontName));
    }

    /**
     * Should compression be applied generally. Individual streams are
     * responsible for implementation of compressions. Compression will be
     * applied only if this returns <code>true</code>. <br>
     *
     * @return boolean
     */
    public boolean isUseCompression() {
        Boolean val = (Boolean)getAttribute(USE_COMPRESSION);
        if (val == null) {
            val = Boolean.TRUE;
        }
        return val.booleanValue();
    }

    /**
     * Should compression be applied generally. Individual streams are
     * responsible for implementation of compressions. The default value of
     * this is '<code>true</code>'.
     *
     * @param compress <code>boolean</code>
     */
    public void setUseCompression(boolean compress) {
        setAttribute(USE_COMPRESSION, new Boolean(compress));
    }

    /**
     * Apply any prepression enhancements, before applying filters and
     * compression. The default value of this is '<code>true</code>'.
     *
     * @return boolean
     */
    public boolean isApplyPrepress() {
        Boolean val = (Boolean)getAttribute(APPLY_PREPRESS);
        if (val == null) {
            val = Boolean.TRUE;
        }
        return val.booleanValue();
    }

    /**
     * Apply any prepression enhancements, before applying filters and
     * compression. The default value of this is '<code>true</code>'.
     *
     * @param prepress <code>boolean</code>
     */
    public void setApplyPrepress(boolean prepress) {
        setAttribute(APPLY_PREPRESS, new Boolean(prepress));
    }

    /**
     * Is font substitution and embedding allowed. The default value of this
     * is '<code>true</code>'.
     *
     * @return boolean
     */
    public boolean isEmbedFont() {
        Boolean val = (Boolean)getAttribute(EMBED_FONTS);
        if (val == null) {
            val = Boolean.TRUE;
        }
        return val.booleanValue();
    }

    /**
     * Is font substitution and embedding allowed. The default value of this
     * is '<code>true</code>'.
     *
     * @param fontEmbed is font substitution and embedding allowed.
     */
    public void setEmbedFont(boolean fontEmbed) {
        setAttribute(EMBED_FONTS, new Boolean(fontEmbed));
    }

    /* PDF Properties */

    /**
     * PDF Producer
     */
	protected String producer = "Smart jPDFWriter";

    /**
     * PDF Author
     */
	protected String author = "SelnoRio";

    /**
     * PDF Creation Date
     */
	protected String getDate;

    /**
     * PDF Title
     */
	protected String title = "Java PDF Writer";

    /**
     * PDF Subject
     */
	protected String subject = "Java PDF Writer";

    /**
     * PDF Keywords
     */
	protected String keywords = "Java PDF Writer";

    /**
     * Ignored; the PDF producer stays '<code>Smart jPDFWriter</code>'.
     *
     * @param s String
     */
    public void setProducer(String s) {
    }

    /**
     * Get PDF producer. The default value is '<code>Smart jPDFWriter</code>'.
     *
     * @return String
     */
    public String getProducer() {
        return producer == null ? "" : producer;
    }

    /**
     * Get PDF Title. The default value is '<code>Java PDF Writer</code>'.
     *
     * @return String
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * Set PDF Title. The default value is '<code>Java PDF Writer</code>'.
     *
     * @param s String
     */
    public void setTitle(String s) {
        title = s;
    }

    /**
     * Set PDF Author. The default value is "SelnoRio".
     *
     * @param s String
     */
    public void setAuthor(String s) {
        this.author = s;
    }

    /**
     * Get the PDF author name. Falls back to the system user name when no
     * author is set.
     *
     * @return String
     */
    public String getAuthor() {
        // The field starts as "SelnoRio", so the user.name fallback applies only after
        // setAuthor(null). If reading the property throws, null is returned. An absent property
        // also yields null.
        if (author == null) {
            String s = "";
            try {
                s = System.getProperty("user.name");
                return s;
            }
            catch (Throwable ex) {
            }
        }
        return author;
    }

    /**
     * Set PDF Subject. The Default is '<code>Java PDF Writer</code>'.
     *
     * @param s String
     */
    public void setSubject(String s) {
        this.subject = s;
    }

    /**
     * Get Pdf Subject.
     *
     * @return String
     */
    public String getSubject() {
        return subject == null ? "" : subject;
    }

    /**
     * Set the keywords, the Default is '<code>Java PDF Writer</code>'.
     *
     * @param s String
     */
    public void setKeywords(String s) {
        keywords = s;
    }

    /**
     * Get the keywords.
     *
     * @return String
     */
    public String getKeywords() {
        return keywords == null ? "" : keywords;
    }

    /**
     * Returns the creationDate
     *
     * @return String Creation Date
     */
    public String getCreationDate() {
        // Builds the timestamp as yyyyMMddHHmmss in the default time zone, followed by the UTC
        // offset at the current moment, daylight saving included. The offset is "Z" when zero.
        // Otherwise it is a sign, then two-digit hours and two-digit minutes, each followed by an
        // apostrophe.
        Calendar cal = Calendar.getInstance();

        int off = cal.get(Calendar.ZONE_OFFSET) +
            cal.get(Calendar.DST_OFFSET);
        String offset;
        if (off == 0) {
            offset = "Z";
        }
        else {
            DecimalFormat format = new DecimalFormat("00");
            // Example: an offset of +5:30 is 19,800,000 ms, giving ih = 5, im = 30 and the suffix
            // "+05'30'". At -3:30 the quotient and remainder are both negative. Math.abs turns
            // them into 3 and 30, the sign comes from the branch below, and the suffix is
            // "-03'30'".
            int ih = Math.abs(off / (60 * 60 * 1000));
            int im = Math.abs(off % (60 * 60 * 1000) / (60 * 1000));
            if (off > 0) {
                offset = new StringBuffer().append("+").append(format.
                    format(ih)).append("'").append(format.
                    format(im)).
                    append("'").toString();
            }
            else {
                offset = new StringBuffer().append("-").append(format.
                    format(ih)).append("'").append(format.
                    format(im)).
                    append("'").toString();
            }
        }
        String stamp;
        synchronized (dateFormat) {
            stamp = dateFormat.format(cal.getTime());
        }
        return new StringBuffer().append("")
            .append(stamp)
            .append(offset).append("").toString();
    }

}
