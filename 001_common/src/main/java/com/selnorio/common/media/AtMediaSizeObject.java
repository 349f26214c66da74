/*
 * Wraps a javax.print MediaSizeName together with its MediaSize and ready-made display strings in
 * inches, pixels, millimetres and centimetres. The constructor looks up the size and builds every
 * string once, so the string getters only return cached values. Call order matters: initMediaSize
 * must run first, because every formatter reads mediaSize and the combined strings read mediaName.
 * The static getUserReadableMediaSizeName turns a hyphenated media name into capitalised words.
 */
package com.selnorio.common.media;

import com.selnorio.common.resource.AtConstants;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.DataUtil;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

public class AtMediaSizeObject implements Serializable
{
    private MediaSizeName mediaSizeName;

    private MediaSize mediaSize;

    private String mediaName;

    private String inchString;

    private String nameWithInchString;

    private String pixelString;

    private String nameWithPixelString;

    private String mmString;

    private String nameWithMMString;

    private String cmString;

    private String nameWithCMString;

    private String nameWithInchAndPixel;

    public AtMediaSizeObject(MediaSizeName msn)
    {
        mediaSizeName = msn;
        // This must stay first: it sets mediaSize, which every later init reads through
        // getMediaSize, so moving it later would cause a NullPointerException.
        initMediaSize();
        initInchStrings();
        initPixelStrings();
        initMMStrings();
        initCMStrings();

        // This is built last because it joins mediaName, inchString and pixelString, and
        // StringBuffer appends a null String as the text "null". The result has the form: name, "
        // [", inch pair, " inch, ", pixel pair, " pixels]".
        nameWithInchAndPixel = new StringBuffer().append(mediaName).append(
                " [").append(inchString).append(" inch, ").append(pixelString)
                .append(" pixels]").toString();
    }

    private void initMediaSize()
    {
        // The lookup is MediaSize's static name lookup, reached through the subclass. An
        // unsupported name makes the constructor throw a RuntimeException, so no object is ever
        // built without a size.
        MediaSize size = JPrintMediaSize.getMediaSizeForName(mediaSizeName);

        if (size == null)
        {
            throw new RuntimeException(new StringBuffer().append(
                    "JRE did not support a MediaSize for MediaSizeName (name=")
                    .append(mediaSizeName.getName()).append(", value=").append(
                            mediaSizeName.getValue()).append(")").toString());
        }

        mediaSize = size;
        mediaName = getUserReadableMediaSizeName(mediaSizeName);
    }

    private void initInchStrings()
    {
        // Each pair uses two fraction digits and is wrapped as "(width,height)" with no space
        // after the comma.
        String widthString = getMediaWidthInch(2);
        String heightString = getMediaHeightInch(2);

        inchString = new StringBuffer().append("(").append(widthString).append(
                ",").append(heightString).append(")").toString();

        nameWithInchString = new StringBuffer().append(mediaName).append(" ").append(
                inchString).toString();
    }

    private void initMMStrings()
    {
        String widthString = getMediaWidthMMString(2);
        String heightString = getMediaHeightMMString(2);

        mmString = new StringBuffer().append("(").append(widthString).append(
                ",").append(heightString).append(")").toString();

        nameWithMMString = new StringBuffer().append(mediaName).append(" ")
                .append(mmString).toString();
    }

    private void initCMStrings()
    {
        String widthString = getMediaWidthCMString(2);
        String heightString = getMediaHeightCMString(2);

        cmString = new StringBuffer().append("(").append(widthString).append(
                ",").append(heightString).append(")").toString();

        nameWithCMString = new StringBuffer().append(mediaName).append(" ")
                .append(cmString).toString();
    }

    private void initPixelStrings()
    {
        double widthPx = getMediaWidthPixel();
        double heightPx = getMediaHeightPixel();

        // The pixel values are already whole numbers, so formatting with zero fraction digits
        // loses nothing.
        String widthString = DataUtil.getString(widthPx, 0);
        String heightString = DataUtil.getString(heightPx, 0);

        pixelString = new StringBuffer().append("(").append(widthString).append(
                ",").append(heightString).append(")").toString();

        nameWithPixelString = new StringBuffer().append(mediaName).append(" ")
                .append(pixelString).toString();
    }

    public String getMediaSizeMMString()
    {
        return mmString;
    }

    public String getMediaSizeNameWithMMString()
    {
        return nameWithMMString;
    }

    public String getMediaSizeCMString()
    {
        return cmString;
    }

    public String getMediaSizeNameWithCMString()
    {
        return nameWithCMString;
    }

    public String getMediaSizeNameWithInchAndPixel()
    {
        return nameWithInchAndPixel;
    }

    public String getMediaSizePixelString()
    {
        return pixelString;
    }

    public String getMediaSizeInchString()
    {
        return inchString;
    }

    public String getMediaSizeNameWithInchString()
    {
        return nameWithInchString;
    }

    public String getMediaSizeNameWithPixelString()
    {
        return nameWithPixelString;
    }

    public double getMediaWidthPixel()
    {
        // Pixels are the inch size times AtConstants.PIXEL_PER_INCH, rounded to the nearest whole
        // number; the long from Math.round is widened to double.
        return Math.round(AtConstants.PIXEL_PER_INCH * getMediaSize().getX(MediaSize.INCH));
    }

    public double getMediaHeightPixel()
    {
        return Math.round(AtConstants.PIXEL_PER_INCH * getMediaSize().getY(MediaSize.INCH));
    }

    public double getMediaWidthInch()
    {
        return getMediaSize().getX(MediaSize.INCH);
    }

    public double getMediaHeightInch()
    {
        return getMediaSize().getY(MediaSize.INCH);
    }

    public double getMediaWidthMM()
    {
        return getMediaSize().getX(MediaSize.MM);
    }

    public double getMediaHeightMM()
    {
        return getMediaSize().getY(MediaSize.MM);
    }

    public String getMediaWidthMMString(int numFractionDigits)
    {
        return DataUtil.getString(getMediaWidthMM(), numFractionDigits);
    }

    public String getMediaHeightMMString(int numFractionDigits)
    {
        return DataUtil.getString(getMediaHeightMM(), numFractionDigits);
    }

    public double getMediaWidthCM()
    {
        // Centimetres are millimetres divided by 10: ISO A4 at 210 by 297 mm gives 21.0 by 29.7.
        return getMediaSize().getX(MediaSize.MM) / 10.0;
    }

    public double getMediaHeightCM()
    {
        return getMediaSize().getY(MediaSize.MM) / 10.0;
    }

    public String getMediaWidthCMString(int numFractionDigits)
    {
        return DataUtil.getString(getMediaWidthCM(), numFractionDigits);
    }

    public String getMediaHeightCMString(int numFractionDigits)
    {
        return DataUtil.getString(getMediaHeightCM(), numFractionDigits);
    }

    public String getMediaWidthInch(int numFractionDigits)
    {
        return DataUtil.getString(getMediaWidthInch(), numFractionDigits);
    }

    public String getMediaHeightInch(int numFractionDigits)
    {
        return DataUtil.getString(getMediaHeightInch(), numFractionDigits);
    }

    public MediaSize getMediaSize()
    {
        return mediaSize;
    }

    public MediaSizeName getMediaSizeName()
    {
        return mediaSizeName;
    }

    public String getMediaName()
    {
        return mediaName;
    }

    public String toString()
    {
        return getMediaName();
    }

    /**
     * The display name comes from the MediaSizeName stored on the size found for the argument, not
     * from the argument itself. It returns null when no size is found (that case is also logged
     * through AtDebug) or when the size carries no name.
     */
    public static String getUserReadableMediaSizeName(MediaSizeName mediaSizeName)
    {
        String msn = null;

        MediaSize mediaSize = JPrintMediaSize.getMediaSizeForName(mediaSizeName);

        if (mediaSize != null)
        {
            MediaSizeName mediaSizeNameFromMedia = mediaSize.getMediaSizeName();

            if (mediaSizeNameFromMedia != null)
            {
                String name = mediaSizeNameFromMedia.toString();
                // Trace: "iso-a4" splits into "iso" and "a4". The first matches and becomes "ISO",
                // and the second has its first letter raised to give "A4", so the result is "ISO
                // A4"; "na-letter" gives "NA Letter".
                StringTokenizer st = new StringTokenizer(name, "-");

                StringBuffer sb = new StringBuffer();

                while (st.hasMoreTokens())
                {
                    String token = st.nextToken();
                    if (token != null)
                    {
                        if (token.equalsIgnoreCase("ISO")
                                || token.equalsIgnoreCase("NA")
                                || token.equalsIgnoreCase("JIS"))
                        {
                            token = token.toUpperCase();
                        }
                    }

                    if ((token != null) && (token.length() > 0))
                    {
                        // Only the first character of each token is upper-cased and the rest keeps
                        // its case. A space follows every token, and trim removes the one after
                        // the last token.
                        sb.append(Character.toUpperCase(token.charAt(0)));

                        if (token.length() > 1)
                            sb.append(token.substring(1));
                        sb.append(' ');
                    }
                }
                msn = sb.toString().trim();
            }
        } else
        {
            AtDebug.debug(new StringBuffer().append(
                    "MediaSizeName: not found in MediaSize.getMediaSizeForName(msn=")
                    .append(mediaSizeName.getName()).append(")")
                    .toString());
        }

        return msn;
    }

}
