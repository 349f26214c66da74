/*
 * Keeps an ordered, cached list of standard media size names and uses it both to find the paper
 * that fits a printable area and to produce display strings for every paper. The list is merged
 * from six fixed groups on the first call to getStandardMedia, stored in a static field, and
 * handed out only as copies. Matching walks that list in order, builds an AtMediaSizeObject for
 * each entry and accepts the first whose width and height lie within a tolerance of the area in
 * portrait or landscape. The page format overloads fill in default tolerance, margins or
 * orientation, then turn the matched size into a PageFormat through MediaUtil. The string-list
 * methods share one loop shape: entries that are null or that throw are skipped, so the results
 * stay packed at the front of the array.
 */
package com.selnorio.common.media;

import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.Serializable;

import javax.print.attribute.standard.MediaSizeName;

/**
 *  This class contains information about the predefined standard media sizes.  
 *  The list starts with the NA and ISO standard sizes, followed by the
 *  engineering, other standard, Japanese and other JPrint sizes.
 */
public final class StandardPapers implements Serializable
{
    /**
     * Holds the merged list once it has been built. It is never returned directly; callers get
     * copies, so changing a returned array cannot alter the order later matches rely on.
     */
    private static MediaSizeName[] cachedStandardMedia;

    /**
     * Runs once, on first use of the class and before any of its static methods.
     */
    static
    {
        // Reading a constant initialises JPrintMediaSize (a class literal would not), so its
        // sizes are registered with MediaSize before any lookup
        Object registeredMediaSize = JPrintMediaSize.ARCHITECTURE_A;
        // The list is not built here; the first getStandardMedia call builds it, after the JPrint
        // sizes have been touched above.
        cachedStandardMedia = null;
    }

    public static PageFormat getMatchedPageFormat(Rectangle2D printableArea)
    {
        // Zero tolerance means the area must equal a media size exactly, in either orientation.
        return getMatchedPageFormat(printableArea, 0, 0);
    }

    public static PageFormat getMatchedPageFormat(Rectangle2D printableArea, double tolerance, double margin)
    {
        // Forwards with portrait orientation.
        return getMatchedPageFormat(printableArea, tolerance, margin, PageFormat.PORTRAIT);
    }

    public static PageFormat getMatchedPageFormat(Rectangle2D printableArea, double tolerance, double margin, int pageOrientation)
    {
        // Forwards with all four margins set to zero and keeps the caller's tolerance and
        // orientation.
        return getMatchedPageFormat(printableArea, tolerance, 0, 0, 0, 0, pageOrientation);
    }

    public static PageFormat getMatchedPageFormat(Rectangle2D printableArea, double tolerance, double topMargin, double leftMargin, double bottomMargin, double rightMargin)
    {
        // Uses the given margins with portrait orientation.
        return getMatchedPageFormat(printableArea, tolerance, topMargin, leftMargin, bottomMargin, rightMargin, PageFormat.PORTRAIT);
    }

    /**
     * Margins and orientation play no part in choosing the paper; they only shape the PageFormat
     * built for it. Returns null when no standard size fits the area.
     */
    public static PageFormat getMatchedPageFormat(Rectangle2D printableArea, double tolerance, double topMargin, double leftMargin, double bottomMargin, double rightMargin, int pageOrientation)
    {
        PageFormat selectedPageFormat = null;
        // Both orientations are tried during matching, so a landscape area still finds its paper
        // here.
        AtMediaSizeObject asObj = getMatchedMediaSizeObject(printableArea, tolerance);
        if (asObj != null)
        {
            MediaSizeName mediaSizeName = asObj.getMediaSizeName();
            // MediaUtil takes the margins in left, right, top, bottom order, not the top, left,
            // bottom, right order of this method's parameters.
            selectedPageFormat = MediaUtil.getSelectedPageFormat(mediaSizeName, leftMargin, rightMargin, topMargin, bottomMargin, pageOrientation);

            // Just for debugging purpose only
            String name = AtMediaSizeObject.getUserReadableMediaSizeName(mediaSizeName);
            // The name is looked up only for this message, but the lookup runs on every successful
            // match.
            AtDebug.debug("getMatchedPageFormat() [printableArea=" + printableArea + "] [found=" + name + "]");            
        }
        // Null when nothing matched.
        return selectedPageFormat;
    }

    public static AtMediaSizeObject getMatchedMediaSizeObject(Rectangle2D printableArea, double tolerance, double margin, int pageOrient)
    {
        // Matches on the printable area and tolerance alone.
        return getMatchedMediaSizeObject(printableArea, tolerance);
    }

    public static final AtMediaSizeObject getMatchedMediaSizeObject(Rectangle2D printableArea)
    {
        // Exact match only: width and height must equal a media size, portrait or swapped.
        return getMatchedMediaSizeObject(printableArea, 0);
    }

    /**
     * Scans the standard list in order and returns the first entry that fits, so group order
     * settles ties when several sizes fall within the tolerance. The area's width and height are
     * compared directly with getMediaWidthPixel and getMediaHeightPixel, so they must be in the
     * same units.
     */
    public static final AtMediaSizeObject getMatchedMediaSizeObject(Rectangle2D printableArea, double tolerance)
    {
        double targetWidth = printableArea.getWidth();
        double targetHeight = printableArea.getHeight();
        MediaSizeName[] standardMedia = StandardPapers.getStandardMedia();
        AtMediaSizeObject retMedia = null;
        for (int i = 0; standardMedia != null && i < standardMedia.length; i++)
        {
            MediaSizeName mediaSizeName = standardMedia[i];
            try
            {
                // If building or measuring an entry throws anything, the catch below skips that
                // entry silently and the scan moves on.
                AtMediaSizeObject asObj = new AtMediaSizeObject(mediaSizeName);
                double currWidth = asObj.getMediaWidthPixel();
                double currHeight = asObj.getMediaHeightPixel();
                
                // Check for Portrait orientation
                if (isWithinTolerance(targetWidth, targetHeight, currWidth, currHeight, tolerance))
                {
                    // Portrait hit: area width against media width, area height against media
                    // height.
                    retMedia = asObj;
                    break;
                }
                // Check for LandScape Orientation!
                else if (isWithinTolerance(targetHeight, targetWidth, currWidth, currHeight, tolerance))
                {
                    // Landscape hit with the sides swapped. For example, a media size of 600 by
                    // 800 against an area of 800 by 600 at tolerance 0 fails the first test (800
                    // is not 600) but passes this one.
                    retMedia = asObj;
                    break;
                }
            }
            catch (Throwable e)
            {
            }
        }
        // Null when no entry fit in either orientation.
        return retMedia;
    }

    /**
     * Each side must lie in the closed range from source minus tolerance to source plus tolerance,
     * both ends included. With source width 612 and tolerance 2, any target width from 610 to 614
     * passes. A negative tolerance leaves the range empty, so nothing ever matches, and a NaN
     * value fails every comparison.
     */
    private static boolean isWithinTolerance(double targetWidth, double targetHeight, double sourceWidth, double sourceHeight, double tolerance)
    {
        boolean foundMediaSize = false;
        if ((targetWidth >= sourceWidth-tolerance) && (targetWidth <= sourceWidth+tolerance) && (targetHeight >= sourceHeight-tolerance) && (targetHeight <= sourceHeight+tolerance))
            foundMediaSize = true;
        return foundMediaSize;
    }

    /**
     * Builds one getMediaName string per standard entry, in list order.
     */
    public static final String[] getUserReadableMediaSizeNames()
    {
        String[] asSizes = null;
        int arrayIndex = 0;
        MediaSizeName[] standardMedia = getStandardMedia();
        for (int i = 0; standardMedia != null && i < standardMedia.length; i++)
        {
            try
            {
                // Allocated inside the loop, so the result stays null when the list has no
                // entries.
                if (asSizes == null)
                    asSizes = new String[standardMedia.length];
                MediaSizeName mediaSizeName = standardMedia[i];
                if (mediaSizeName != null)
                {
                    AtMediaSizeObject asObj = new AtMediaSizeObject(mediaSizeName);
                    String mediaStr = asObj.getMediaName();
                    // arrayIndex moves only after a string is stored, so a null or failing entry
                    // leaves no gap. Results are packed at the front, unused slots stay null at
                    // the end, and after a failure the positions no longer line up with
                    // getStandardMedia.
                    asSizes[arrayIndex++] = mediaStr;
                }
            }
            catch (Throwable e)
            {
                // The error is logged and the loop carries on with the next entry.
                AtDebug.debug(AtDebug.LEVEL_ERROR, e);
            }
        }
        return asSizes;
    }

    /**
     * Same loop as the name list, but each entry gives getMediaSizeInchString.
     */
    public static final String[] getMediaSizeInchString()
    {
        String[] asSizes = null;
        int arrayIndex = 0;
        MediaSizeName[] standardMedia = StandardPapers.getStandardMedia();
        for (int i = 0; standardMedia != null && i < standardMedia.length; i++)
        {
            try
            {
                if (asSizes == null)
                    asSizes = new String[standardMedia.length];
                MediaSizeName mediaSizeName = standardMedia[i];
                if (mediaSizeName != null)
                {
                    AtMediaSizeObject asObj = new AtMediaSizeObject(mediaSizeName);
                    String mediaStr = asObj.getMediaSizeInchString();
                    // Packed as in the name list, so trailing slots stay null if entries were
                    // skipped.
                    asSizes[arrayIndex++] = mediaStr;
                }
            }
            catch (Throwable e)
            {
                AtDebug.debug(AtDebug.LEVEL_ERROR, e);
            }
        }
        return asSizes;
    }

    /**
     * Same loop shape, but each entry gives getMediaSizePixelString.
     */
    public static final String[] getMediaSizePixelString()
    {
        String[] asSizes = null;
        int arrayIndex = 0;
        MediaSizeName[] standardMedia = StandardPapers.getStandardMedia();
        for (int i = 0; standardMedia != null && i < standardMedia.length; i++)
        {
            try
            {
                if (asSizes == null)
                    asSizes = new String[standardMedia.length];
                MediaSizeName mediaSizeName = standardMedia[i];
                if (mediaSizeName != null)
                {
                    AtMediaSizeObject asObj = new AtMediaSizeObject(mediaSizeName);
                    String mediaStr = asObj.getMediaSizePixelString();
                    // Packed at the front; a skipped entry shortens the filled part instead of
                    // leaving a hole.
                    asSizes[arrayIndex++] = mediaStr;
                }
            }
            catch (Throwable e)
            {
                AtDebug.debug(AtDebug.LEVEL_ERROR, e);
            }
        }
        return asSizes;
    }

    /**
     * Same loop shape, but each entry gives getMediaSizeNameWithInchString.
     */
    public static final String[] getMediaSizeNamesWithInchString()
    {
        String[] asSizes = null;
        int arrayIndex = 0;
        MediaSizeName[] standardMedia = StandardPapers.getStandardMedia();
        for (int i = 0; standardMedia != null && i < standardMedia.length; i++)
        {
            try
            {
                if (asSizes == null)
                    asSizes = new String[standardMedia.length];
                MediaSizeName mediaSizeName = standardMedia[i];
                if (mediaSizeName != null)
                {
                    AtMediaSizeObject asObj = new AtMediaSizeObject(mediaSizeName);
                    String mediaStr = asObj.getMediaSizeNameWithInchString();
                    // Packed at the front, with any unused slots left null at the end.
                    asSizes[arrayIndex++] = mediaStr;
                }
            }
            catch (Throwable e)
            {
                AtDebug.debug(AtDebug.LEVEL_ERROR, e);
            }
        }
        return asSizes;
    }

    /**
     * Same loop shape, but each entry gives getMediaSizeNameWithPixelString.
     */
    public static final String[] getMediaSizeNamesWithPixelString()
    {
        String[] asSizes = null;
        int arrayIndex = 0;
        MediaSizeName[] standardMedia = StandardPapers.getStandardMedia();
        for (int i = 0; standardMedia != null && i < standardMedia.length; i++)
        {
            try
            {
                if (asSizes == null)
                    asSizes = new String[standardMedia.length];
                MediaSizeName mediaSizeName = standardMedia[i];
                if (mediaSizeName != null)
                {
                    AtMediaSizeObject asObj = new AtMediaSizeObject(mediaSizeName);
                    String mediaStr = asObj.getMediaSizeNameWithPixelString();
                    // Packed at the front, with any unused slots left null at the end.
                    asSizes[arrayIndex++] = mediaStr;
                }
            }
            catch (Throwable e)
            {
                AtDebug.debug(AtDebug.LEVEL_ERROR, e);
            }
        }
        return asSizes;
    }

    /**
     * Same loop shape, but each entry gives getMediaSizeNameWithInchAndPixel.
     */
    public static final String[] getStandardMediaSizeNamesWithInchAndPixel()
    {
        String[] asSizes = null;
        int arrayIndex = 0;
        MediaSizeName[] standardMedia = StandardPapers.getStandardMedia();
        for (int i = 0; standardMedia != null && i < standardMedia.length; i++)
        {
            try
            {
                if (asSizes == null)
                    asSizes = new String[standardMedia.length];
                MediaSizeName mediaSizeName = standardMedia[i];
                if (mediaSizeName != null)
                {
                    AtMediaSizeObject asObj = new AtMediaSizeObject(mediaSizeName);
                    String mediaStr = asObj.getMediaSizeNameWithInchAndPixel();
                    // Packed at the front, with any unused slots left null at the end.
                    asSizes[arrayIndex++] = mediaStr;
                }
            }
            catch (Throwable e)
            {
                AtDebug.debug(AtDebug.LEVEL_ERROR, e);
            }
        }
        return asSizes;
    }

    /**
     * Makes a shallow copy: a new array holding the same MediaSizeName references. A null input
     * comes back as null.
     */
    private static final MediaSizeName[] copyMediaSizeNames(MediaSizeName[] mediaSizeNames)
    {
        if (mediaSizeNames == null)
            return mediaSizeNames;
        
        // A new array of equal length, so callers can reorder or clear entries without touching
        // the cache.
        MediaSizeName[] returnMedia = new MediaSizeName[mediaSizeNames.length];
        for (int i = 0; i < mediaSizeNames.length; i++)
            returnMedia[i] = mediaSizeNames[i];
        return returnMedia;
    }

    /**
     * The first call merges the groups and caches the result; every later call returns a fresh
     * copy of the cached array. The merged order is NA, ISO, engineering, other standard,
     * Japanese, then the JPrint group.
     */
    public static final MediaSizeName[] getStandardMedia()
    {
        // Fast path once the list exists; the group getters are not called again.
        if (cachedStandardMedia != null)
            return copyMediaSizeNames(cachedStandardMedia);

        MediaSizeName[] standardNAMedia = getStandardNAMedia();
        MediaSizeName[] standardISOMedia = getStandardISOMedia();
        MediaSizeName[] standardEngineeringMedia = getStandardEngineeringMedia();
        MediaSizeName[] standardJapaneseMedia = getStandardJapaneseMedia();
        MediaSizeName[] otherStandardMedia = getOtherStandardMedia();
        MediaSizeName[] otherJPrintMedia = getOtherJPrintMedia();

        // A null group adds nothing. With the groups as listed the total is 16 + 30 + 5 + 8 + 36 +
        // 8 = 103.
        int totalSize = 0;
        if (standardNAMedia != null)
            totalSize += standardNAMedia.length;
        if (standardISOMedia != null)
            totalSize += standardISOMedia.length;
        if (standardEngineeringMedia != null)
            totalSize += standardEngineeringMedia.length;
        if (standardJapaneseMedia != null)
            totalSize += standardJapaneseMedia.length;
        if (otherStandardMedia != null)
            totalSize += otherStandardMedia.length;
        if (otherJPrintMedia != null)
            totalSize += otherJPrintMedia.length;

        // Sized exactly to the total, so every slot is filled once all groups are copied.
        MediaSizeName[] returnMedia = new MediaSizeName[totalSize];
        int index = 0;
        int i;

        for (i = 0; standardNAMedia != null && i < standardNAMedia.length; i++)
        {
            returnMedia[index + i] = standardNAMedia[i];
        }
        // After the loop, i equals the group's length, or 0 for a null group, so index moves to
        // the start of the next group. For example, 16 NA entries put ISO at 16, and 30 ISO
        // entries put engineering at 46.
        index += i;

        for (i = 0; standardISOMedia != null && i < standardISOMedia.length; i++)
        {
            returnMedia[index + i] = standardISOMedia[i];
        }
        index += i;

        for (i = 0; standardEngineeringMedia != null && i < standardEngineeringMedia.length; i++)
        {
            returnMedia[index + i] = standardEngineeringMedia[i];
        }
        index += i;

        // Other standard sizes come before the Japanese ones, unlike the order of the fetches
        // above. With 5 engineering and 8 other entries, the Japanese group starts at index 59.
        for (i = 0; otherStandardMedia != null && i < otherStandardMedia.length; i++)
        {
            returnMedia[index + i] = otherStandardMedia[i];
        }
        index += i;

        for (i = 0; standardJapaneseMedia != null && i < standardJapaneseMedia.length; i++)
        {
            returnMedia[index + i] = standardJapaneseMedia[i];
        }
        index += i;

        // Last group, so index is not moved on afterwards.
        for (i = 0; otherJPrintMedia != null && i < otherJPrintMedia.length; i++)
        {
            returnMedia[index + i] = otherJPrintMedia[i];
        }
        
        // The cache keeps this array itself, and the caller gets a copy of it below.
        cachedStandardMedia = returnMedia;
        
        // Returns a copy so the first caller is treated like every later one.
        return copyMediaSizeNames(returnMedia);
    }

    /**
     * Holds 16 entries with Letter first. Each call returns a new array, so a caller that edits it
     * cannot affect the cache.
     */
    public static final MediaSizeName[] getStandardNAMedia()
    {
        return new MediaSizeName[] { MediaSizeName.NA_LETTER,
                                     MediaSizeName.NA_LEGAL,
                                     MediaSizeName.NA_10X13_ENVELOPE,
                                     MediaSizeName.NA_10X14_ENVELOPE,
                                     MediaSizeName.NA_10X15_ENVELOPE,
                                     MediaSizeName.NA_5X7,
                                     MediaSizeName.NA_6X9_ENVELOPE,
                                     MediaSizeName.NA_7X9_ENVELOPE,
                                     MediaSizeName.NA_8X10,
                                     MediaSizeName.NA_9X11_ENVELOPE,
                                     MediaSizeName.NA_9X12_ENVELOPE,
                                     MediaSizeName.NA_NUMBER_10_ENVELOPE,
                                     MediaSizeName.NA_NUMBER_11_ENVELOPE,
                                     MediaSizeName.NA_NUMBER_12_ENVELOPE,
                                     MediaSizeName.NA_NUMBER_14_ENVELOPE,
                                     MediaSizeName.NA_NUMBER_9_ENVELOPE };
    }

    public static final MediaSizeName[] getStandardISOMedia()
    {
        // Holds 30 entries with A4 first, so A4 is checked before the other ISO sizes when several
        // lie within the tolerance.
        return new MediaSizeName[] { MediaSizeName.ISO_A4,
                                     MediaSizeName.ISO_A0,
                                     MediaSizeName.ISO_A1,
                                     MediaSizeName.ISO_A10,
                                     MediaSizeName.ISO_A2,
                                     MediaSizeName.ISO_A3,
                                     MediaSizeName.ISO_A5,
                                     MediaSizeName.ISO_A6,
                                     MediaSizeName.ISO_A7,
                                     MediaSizeName.ISO_A8,
                                     MediaSizeName.ISO_A9,
                                     MediaSizeName.ISO_B0,
                                     MediaSizeName.ISO_B1,
                                     MediaSizeName.ISO_B10,
                                     MediaSizeName.ISO_B2,
                                     MediaSizeName.ISO_B3,
                                     MediaSizeName.ISO_B4,
                                     MediaSizeName.ISO_B5,
                                     MediaSizeName.ISO_B6,
                                     MediaSizeName.ISO_B7,
                                     MediaSizeName.ISO_B8,
                                     MediaSizeName.ISO_B9,
                                     MediaSizeName.ISO_C0,
                                     MediaSizeName.ISO_C1,
                                     MediaSizeName.ISO_C2,
                                     MediaSizeName.ISO_C3,
                                     MediaSizeName.ISO_C4,
                                     MediaSizeName.ISO_C5,
                                     MediaSizeName.ISO_C6,
                                     MediaSizeName.ISO_DESIGNATED_LONG };
    }
    /**
     * Returns Engineering Media Size Names defined by JPrint library
     */
    public static final MediaSizeName[] getStandardEngineeringMedia()
    {
        // Holds 5 entries; in the merged list they start at index 46.
        return new MediaSizeName[] { JPrintMediaSizeName.ENGG_A,
                                     JPrintMediaSizeName.ENGG_B,
                                     JPrintMediaSizeName.ENGG_C,
                                     JPrintMediaSizeName.ENGG_D,
                                     JPrintMediaSizeName.ENGG_E };
    }

    public static final MediaSizeName[] getStandardJapaneseMedia()
    {
        // Holds 36 entries. It mixes javax.print constants with JPrintMediaSizeName ones, from
        // JIS_B9 onward. In the merged list it starts at index 59, after the other standard sizes.
        return new MediaSizeName[] { MediaSizeName.JAPANESE_DOUBLE_POSTCARD,
                                     MediaSizeName.JAPANESE_POSTCARD,
                                     MediaSizeName.JIS_B0,
                                     MediaSizeName.JIS_B1,
                                     MediaSizeName.JIS_B10,
                                     MediaSizeName.JIS_B2,
                                     MediaSizeName.JIS_B3,
                                     MediaSizeName.JIS_B4,
                                     MediaSizeName.JIS_B5,
                                     MediaSizeName.JIS_B6,
                                     MediaSizeName.JIS_B7,
                                     MediaSizeName.JIS_B8,
                                     JPrintMediaSizeName.JIS_B9,
                                     JPrintMediaSizeName.CHOU_1,
                                     JPrintMediaSizeName.CHOU_2,
                                     JPrintMediaSizeName.CHOU_3,
                                     JPrintMediaSizeName.CHOU_4,
                                     JPrintMediaSizeName.CHOU_30,
                                     JPrintMediaSizeName.CHOU_40,
                                     JPrintMediaSizeName.KAKU_0,
                                     JPrintMediaSizeName.KAKU_1,
                                     JPrintMediaSizeName.KAKU_2,
                                     JPrintMediaSizeName.KAKU_3,
                                     JPrintMediaSizeName.KAKU_4,
                                     JPrintMediaSizeName.KAKU_5,
                                     JPrintMediaSizeName.KAKU_6,
                                     JPrintMediaSizeName.KAKU_7,
                                     JPrintMediaSizeName.KAKU_8,
                                     JPrintMediaSizeName.KAKU_20,
                                     JPrintMediaSizeName.KAKU_A4,
                                     JPrintMediaSizeName.YOU_1,
                                     JPrintMediaSizeName.YOU_2,
                                     JPrintMediaSizeName.YOU_3,
                                     JPrintMediaSizeName.YOU_4,
                                     JPrintMediaSizeName.YOU_5,
                                     JPrintMediaSizeName.YOU_6,
                                     JPrintMediaSizeName.YOU_7 };
    }

    public static final MediaSizeName[] getOtherStandardMedia()
    {
        // Holds 8 entries. In the merged list they start at index 51, just before the Japanese
        // group.
        return new MediaSizeName[] { MediaSizeName.EXECUTIVE,
                                     MediaSizeName.FOLIO,
                                     MediaSizeName.INVOICE,
                                     MediaSizeName.ITALY_ENVELOPE,
                                     MediaSizeName.LEDGER,
                                     MediaSizeName.MONARCH_ENVELOPE,
                                     MediaSizeName.PERSONAL_ENVELOPE,
                                     MediaSizeName.QUARTO };
    }

    /**
     * Returns some Architectural / German Sizes defined by JPrint Lib
     */
    public static final MediaSizeName[] getOtherJPrintMedia()
    {
        // Holds 8 entries and is the last group in the merged list, so one of these is matched
        // only when no earlier size fits.
        return new MediaSizeName[] { JPrintMediaSizeName.ARCHITECTURE_A,
                                     JPrintMediaSizeName.ARCHITECTURE_B,
                                     JPrintMediaSizeName.ARCHITECTURE_C,
                                     JPrintMediaSizeName.ARCHITECTURE_D,
                                     JPrintMediaSizeName.ARCHITECTURE_E,
                                     JPrintMediaSizeName.ARCHITECTURE_E1,
                                     JPrintMediaSizeName.DIN_4A0, 
                                     JPrintMediaSizeName.DIN_2A0};
    }

}
