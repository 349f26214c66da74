/*
 * Declares extra media-size names as constants of a MediaSizeName subclass, each holding an
 * integer from 0 to 36 that is its position in two private tables. The string table gives each
 * constant its text form, which EnumSyntax's toString reads at that position. The enum value table
 * gives the constant itself, which EnumSyntax's readResolve uses so that a deserialized name
 * becomes the same shared instance again. Because getOffset is not overridden, the lowest value is
 * 0, so a constant's value and its position in both tables are the same number. Every change here
 * must keep the constants and both tables in one matching order.
 */
package com.selnorio.common.media;

import javax.print.attribute.EnumSyntax;
import javax.print.attribute.standard.MediaSizeName;

/**
 * Names of the extra paper and envelope sizes that JPrintMediaSize declares and registers with
 * MediaSize. Each name has its own value in this class's tables, and its string form is
 * lower-case with hyphens (for example "kaku-a4"), as AtMediaSizeObject expects. Names not
 * declared here, such as JIS_B9, are the inherited MediaSizeName ones.
 */
public class JPrintMediaSizeName extends MediaSizeName
{
    /**
     * Values start at 0 and rise by one with no gaps, because EnumSyntax finds a constant's
     * entries at its value minus getOffset(), which is 0 here; a skipped or repeated value would
     * pair constants with the wrong table entries.
     */
    public static final JPrintMediaSizeName ARCHITECTURE_A = new JPrintMediaSizeName(0);
    public static final JPrintMediaSizeName ARCHITECTURE_B = new JPrintMediaSizeName(1);
    public static final JPrintMediaSizeName ARCHITECTURE_C = new JPrintMediaSizeName(2);
    public static final JPrintMediaSizeName ARCHITECTURE_D = new JPrintMediaSizeName(3);
    public static final JPrintMediaSizeName ARCHITECTURE_E = new JPrintMediaSizeName(4);
    public static final JPrintMediaSizeName ARCHITECTURE_E1 = new JPrintMediaSizeName(5);
    public static final JPrintMediaSizeName CHOU_1 = new JPrintMediaSizeName(6);
    public static final JPrintMediaSizeName CHOU_2 = new JPrintMediaSizeName(7);
    public static final JPrintMediaSizeName CHOU_3 = new JPrintMediaSizeName(8);
    public static final JPrintMediaSizeName CHOU_4 = new JPrintMediaSizeName(9);
    public static final JPrintMediaSizeName CHOU_30 = new JPrintMediaSizeName(10);
    public static final JPrintMediaSizeName CHOU_40 = new JPrintMediaSizeName(11);
    public static final JPrintMediaSizeName KAKU_0 = new JPrintMediaSizeName(12);
    public static final JPrintMediaSizeName KAKU_1 = new JPrintMediaSizeName(13);
    public static final JPrintMediaSizeName KAKU_2 = new JPrintMediaSizeName(14);
    public static final JPrintMediaSizeName KAKU_3 = new JPrintMediaSizeName(15);
    public static final JPrintMediaSizeName KAKU_4 = new JPrintMediaSizeName(16);
    public static final JPrintMediaSizeName KAKU_5 = new JPrintMediaSizeName(17);
    public static final JPrintMediaSizeName KAKU_6 = new JPrintMediaSizeName(18);
    public static final JPrintMediaSizeName KAKU_7 = new JPrintMediaSizeName(19);
    public static final JPrintMediaSizeName KAKU_8 = new JPrintMediaSizeName(20);
    public static final JPrintMediaSizeName KAKU_20 = new JPrintMediaSizeName(21);
    /**
     * KAKU_A4 has value 22, so its text is entry 22 of myStringTable, "kaku-a4", and entry 22 of
     * myEnumValueTable is KAKU_A4 itself.
     */
    public static final JPrintMediaSizeName KAKU_A4 = new JPrintMediaSizeName(22);
    public static final JPrintMediaSizeName YOU_1 = new JPrintMediaSizeName(23);
    public static final JPrintMediaSizeName YOU_2 = new JPrintMediaSizeName(24);
    public static final JPrintMediaSizeName YOU_3 = new JPrintMediaSizeName(25);
    public static final JPrintMediaSizeName YOU_4 = new JPrintMediaSizeName(26);
    public static final JPrintMediaSizeName YOU_5 = new JPrintMediaSizeName(27);
    public static final JPrintMediaSizeName YOU_6 = new JPrintMediaSizeName(28);
    public static final JPrintMediaSizeName YOU_7 = new JPrintMediaSizeName(29);
    public static final JPrintMediaSizeName DIN_4A0 = new JPrintMediaSizeName(30);
    public static final JPrintMediaSizeName DIN_2A0 = new JPrintMediaSizeName(31);
    public static final JPrintMediaSizeName ENGG_A = new JPrintMediaSizeName(32);
    public static final JPrintMediaSizeName ENGG_B = new JPrintMediaSizeName(33);
    public static final JPrintMediaSizeName ENGG_C = new JPrintMediaSizeName(34);
    public static final JPrintMediaSizeName ENGG_D = new JPrintMediaSizeName(35);
    public static final JPrintMediaSizeName ENGG_E = new JPrintMediaSizeName(36);

    /**
     * Entry i is the text of the constant whose value is i; for example, value 0 gives
     * "architecture-a" and value 36 gives "engineering-e". A new constant needs its text at the
     * position equal to its value.
     */
    private static final String[] myStringTable = {
        "architecture-a",
        "architecture-b",
        "architecture-c",
        "architecture-d",
        "architecture-e",
        "architecture-e1",
        "chou-1",
        "chou-2",
        "chou-3",
        "chou-4",
        "chou-30",
        "chou-40",
        "kaku-0",
        "kaku-1",
        "kaku-2",
        "kaku-3",
        "kaku-4",
        "kaku-5",
        "kaku-6",
        "kaku-7",
        "kaku-8",
        "kaku-20",
        "kaku-a4",
        "you-1",
        "you-2",
        "you-3",
        "you-4",
        "you-5",
        "you-6",
        "you-7",
        "din-4a0",
        "din-2a0",
        "engineering-a",
        "engineering-b",
        "engineering-c",
        "engineering-d",
        "engineering-e"
    };

    /**
     * This table must stay below the constants. Static fields are initialized from top to bottom,
     * so if it were placed above them it would be filled with nulls.
     */
    private static final JPrintMediaSizeName[] myEnumValueTable = {
        ARCHITECTURE_A,
        ARCHITECTURE_B,
        ARCHITECTURE_C,
        ARCHITECTURE_D,
        ARCHITECTURE_E,
        ARCHITECTURE_E1,
        CHOU_1,
        CHOU_2,
        CHOU_3,
        CHOU_4,
        CHOU_30,
        CHOU_40,
        KAKU_0,
        KAKU_1,
        KAKU_2,
        KAKU_3,
        KAKU_4,
        KAKU_5,
        KAKU_6,
        KAKU_7,
        KAKU_8,
        KAKU_20,
        KAKU_A4,
        YOU_1,
        YOU_2,
        YOU_3,
        YOU_4,
        YOU_5,
        YOU_6,
        YOU_7,
        DIN_4A0,
        DIN_2A0,
        ENGG_A,
        ENGG_B,
        ENGG_C,
        ENGG_D,
        ENGG_E
    };

    /**
     * The constructor is protected, so only this class, its package and its subclasses can create
     * values. Any new value also needs entries at the same index in both tables.
     */
    protected JPrintMediaSizeName(int value)
    {
        super(value);
    }

    protected String[] getStringTable()
    {
        // A copy is returned, so whatever a caller writes into the array leaves the shared table
        // unchanged.
        return myStringTable.clone();
    }

    protected EnumSyntax[] getEnumValueTable()
    {
        // This follows the same copy rule. The entries are the shared constants themselves, so
        // readResolve returns instances that are identical to these fields.
        return myEnumValueTable.clone();
    }
}
