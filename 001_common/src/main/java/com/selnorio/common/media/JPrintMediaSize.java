/*
 * Extends MediaSize with named constants for paper and envelope sizes, each paired with a
 * JPrintMediaSizeName, plus three ISO C sizes built as plain MediaSize with the standard
 * MediaSizeName values. Sizes are given shorter side first, in millimetres, except the ENGG
 * series, which is in inches. The four constructors only forward to MediaSize, which throws
 * IllegalArgumentException for a negative size, units below 1, or a width larger than the height,
 * so every constant here lists the shorter side first.
 */
package com.selnorio.common.media;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

public class JPrintMediaSize extends MediaSize
{

	/**
	 * The six architectural sizes are declared as JPrintMediaSize, while the later constants are
	 * declared as MediaSize, even where the object is a JPrintMediaSize.
	 */
	public static final JPrintMediaSize ARCHITECTURE_A= new JPrintMediaSize(229f,305f,MediaSize.MM,JPrintMediaSizeName.ARCHITECTURE_A);

	public static final JPrintMediaSize ARCHITECTURE_B= new JPrintMediaSize(305f,457f,MediaSize.MM,JPrintMediaSizeName.ARCHITECTURE_B);

	public static final JPrintMediaSize ARCHITECTURE_C= new JPrintMediaSize(457f,610f,MediaSize.MM,JPrintMediaSizeName.ARCHITECTURE_C);

	public static final JPrintMediaSize ARCHITECTURE_D= new JPrintMediaSize(610f,914f,MediaSize.MM,JPrintMediaSizeName.ARCHITECTURE_D);

	public static final JPrintMediaSize ARCHITECTURE_E= new JPrintMediaSize(914f,1219f,MediaSize.MM,JPrintMediaSizeName.ARCHITECTURE_E);

	public static final JPrintMediaSize ARCHITECTURE_E1= new JPrintMediaSize(762f,1067f,MediaSize.MM,JPrintMediaSizeName.ARCHITECTURE_E1);

    /**
     * The CHOU, KAKU and YOU envelope sizes use the int constructors, so each value is a whole
     * number of millimetres.
     */
    public final static MediaSize CHOU_1=new JPrintMediaSize(142,332,MediaSize.MM,JPrintMediaSizeName.CHOU_1);

    public final static MediaSize CHOU_2=new JPrintMediaSize(119,277,MediaSize.MM,JPrintMediaSizeName.CHOU_2);

    public final static MediaSize CHOU_3=new JPrintMediaSize(120,235,MediaSize.MM,JPrintMediaSizeName.CHOU_3);

    public final static MediaSize CHOU_4=new JPrintMediaSize( 90,205,MediaSize.MM,JPrintMediaSizeName.CHOU_4);

    public final static MediaSize CHOU_30=new JPrintMediaSize(92,235,MediaSize.MM,JPrintMediaSizeName.CHOU_30);

    public final static MediaSize CHOU_40=new JPrintMediaSize(90,225,MediaSize.MM,JPrintMediaSizeName.CHOU_40);

    public final static MediaSize KAKU_0=new JPrintMediaSize(287,382,MediaSize.MM,JPrintMediaSizeName.KAKU_0);

    public final static MediaSize KAKU_1=new JPrintMediaSize(270,382,MediaSize.MM,JPrintMediaSizeName.KAKU_1);

    public final static MediaSize KAKU_2=new JPrintMediaSize(240,332,MediaSize.MM,JPrintMediaSizeName.KAKU_2);

    public final static MediaSize KAKU_3=new JPrintMediaSize(216,277,MediaSize.MM,JPrintMediaSizeName.KAKU_3);

    public final static MediaSize KAKU_4=new JPrintMediaSize(197,267,MediaSize.MM,JPrintMediaSizeName.KAKU_4);

    public final static MediaSize KAKU_5=new JPrintMediaSize(190,240,MediaSize.MM,JPrintMediaSizeName.KAKU_5);

    public final static MediaSize KAKU_6=new JPrintMediaSize(162,229,MediaSize.MM,JPrintMediaSizeName.KAKU_6);

    public final static MediaSize KAKU_7=new JPrintMediaSize(142,205,MediaSize.MM,JPrintMediaSizeName.KAKU_7);

    public final static MediaSize KAKU_8=new JPrintMediaSize(119,197,MediaSize.MM,JPrintMediaSizeName.KAKU_8);

    public final static MediaSize KAKU_20=new JPrintMediaSize(229,324,MediaSize.MM,JPrintMediaSizeName.KAKU_20);

    public final static MediaSize KAKU_A4=new JPrintMediaSize(228,312,MediaSize.MM,JPrintMediaSizeName.KAKU_A4);

    public final static MediaSize YOU_1=new JPrintMediaSize(120,176,MediaSize.MM,JPrintMediaSizeName.YOU_1);

    public final static MediaSize YOU_2=new JPrintMediaSize(114,162,MediaSize.MM,JPrintMediaSizeName.YOU_2);

    public final static MediaSize YOU_3=new JPrintMediaSize(98,148,MediaSize.MM,JPrintMediaSizeName.YOU_3);

    public final static MediaSize YOU_4=new JPrintMediaSize(105,235,MediaSize.MM,JPrintMediaSizeName.YOU_4);

    public final static MediaSize YOU_5=new JPrintMediaSize(95,217,MediaSize.MM,JPrintMediaSizeName.YOU_5);

    public final static MediaSize YOU_6=new JPrintMediaSize(98,190,MediaSize.MM,JPrintMediaSizeName.YOU_6);

    public final static MediaSize YOU_7=new JPrintMediaSize(92,165,MediaSize.MM,JPrintMediaSizeName.YOU_7);

    /**
     * These extend the A series upward: 2A0 at 1189 by 1682 has A0's long side (1189) as its short
     * side, and its long side is twice A0's 841. 4A0 doubles 2A0 the same way, giving 1682 by
     * 2378.
     */
    public final static MediaSize DIN_4A0=new JPrintMediaSize(1682,2378,MediaSize.MM,JPrintMediaSizeName.DIN_4A0);

    public final static MediaSize DIN_2A0=new JPrintMediaSize(1189,1682,MediaSize.MM,JPrintMediaSizeName.DIN_2A0);

	/**
	 * The ENGG sizes are in inches, and each one doubles the previous area by making the old long
	 * side the new short side: 8.5 by 11, then 11 by 17, 17 by 22, 22 by 34 and 34 by 44.
	 */
	public final static MediaSize ENGG_A= new JPrintMediaSize(8.5f,11f,MediaSize.INCH,JPrintMediaSizeName.ENGG_A);

	public final static MediaSize ENGG_B= new JPrintMediaSize(11f,17f,MediaSize.INCH,JPrintMediaSizeName.ENGG_B);

	public final static MediaSize ENGG_C= new JPrintMediaSize(17f,22f,MediaSize.INCH,JPrintMediaSizeName.ENGG_C);

	public final static MediaSize ENGG_D= new JPrintMediaSize(22f,34f,MediaSize.INCH,JPrintMediaSizeName.ENGG_D);

	public final static MediaSize ENGG_E= new JPrintMediaSize(34f,44f,MediaSize.INCH,JPrintMediaSizeName.ENGG_E);

    /**
     * These three are plain MediaSize objects, not JPrintMediaSize, and they use the standard
     * ISO_C names.
     */
    public final static MediaSize ISO_C0=new MediaSize(917,1297,MediaSize.MM,MediaSizeName.ISO_C0);

    public final static MediaSize ISO_C1=new MediaSize(648,917,MediaSize.MM,MediaSizeName.ISO_C1);

    public final static MediaSize ISO_C2=new MediaSize(458,648,MediaSize.MM,MediaSizeName.ISO_C2);


	/**
	 * units is MediaSize's micrometres-per-unit factor, such as MediaSize.MM or MediaSize.INCH,
	 * and it is passed on unchanged.
	 */
	public JPrintMediaSize(float x,float y, int units)
    {
		super(x, y, units);
	}

	/**
	 * This int overload takes whole-unit values and is chosen for the constants written without an
	 * f suffix.
	 */
	public JPrintMediaSize(int x,int y, int units)
    {
		super(x, y, units);
	}

	/**
	 * The named overloads attach a MediaSizeName to the size; every constant in this class is
	 * built through one of them.
	 */
	public JPrintMediaSize(float x,float y, int units, MediaSizeName name)
    {
		super(x, y, units, name);
	}

	public JPrintMediaSize(int x,int y, int units, MediaSizeName name)
    {
		super(x, y, units, name);
	}
}
