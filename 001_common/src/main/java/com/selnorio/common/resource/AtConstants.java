/*
 * Holds shared constants for time and size arithmetic, status and platform codes, Swing colors and
 * fonts, unit conversion and compression choices. All are static finals set once when the class
 * first loads, so the values read from UIManager and SystemColor reflect whatever look and feel is
 * installed at that moment.
 */
package com.selnorio.common.resource;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.UIManager;

public class AtConstants
{
	public static final long SECONDS_PER_MINUTE = 60 ;
    public static final long MINUTES_PER_HOUR = 60 ;
    public static final long HOURS_PER_DAY = 24 ;
    public static final long DAYS_PER_WEEK = 7 ;
    public static final long MILLIS_PER_SECOND = 1000 ;
	public static final long MILLIS_PER_MINUTE =
         MILLIS_PER_SECOND * SECONDS_PER_MINUTE ;
	public static final long MILLIS_PER_HOUR =
         MILLIS_PER_MINUTE * MINUTES_PER_HOUR ;
	public static final long MILLIS_PER_DAY =
         MILLIS_PER_HOUR * HOURS_PER_DAY ;
	/**
	 * Each time unit is built from the one before: a day is 1000 × 60 × 60 × 24 = 86,400,000 ms
	 * and a week seven times that, 604,800,000 ms.
	 */
	public static final long MILLIS_PER_WEEK =
         MILLIS_PER_DAY * DAYS_PER_WEEK ;

	 public static final long KB = 1024 ;
     public static final long MB = KB * KB ;
     /**
      * GB is 1024 × 1024 × 1024 = 1,073,741,824; being long, it can be multiplied further without
      * int overflow.
      */
     public static final long GB = MB * KB ;
     
     /**
      * Status codes start at 1, so success is ERROR_NONE = 1, not 0, and a zero value matches none
      * of them.
      */
     public static final int ERROR_NONE = 1 ;
     public static final int ENCRYPTION_ERROR =2 ;
     public static final int LICENSE_ERROR=3  ;
     public static final int IO_ERROR=4 ;
     public static final int API_ERROR=5 ;
     
     
     /**
      * Platform ids run 0 to 3 and share numbers with the status, OPEN/SAVE and compression codes,
      * so compare them only within their own group.
      */
     public final static int WINDOWS = 0; 
     public final static int UNIX = 1;
     public final static int LINUX = 2;
     public final static int MAC =3;
     
     public static final Color MS_BLUE_FG =Color.decode("#6699FF") ;
     /**
      * darker() scales each RGB channel by 0.7 and truncates, giving red 0, green 35 (51 × 0.7 =
      * 35.7) and blue 142 (204 × 0.7 = 142.8).
      */
     public static final Color GENERAL_HEADER_COLOR=  new Color(0,51,204,225).darker();
     public static final Color GENERAL_HEADER_FG1=  Color.decode("#3366cc");

	
	// DEFAULT COLORS
    public static final Color SELECTION_BACKGROUND =
							new Color(153,153,255); 
    /**
     * UIManager returns null for a key that the current look and feel does not define, so these
     * colors and DEFAULT_FONT may be null.
     */
    public static final Color SELECTION_FOREGROUND =
							UIManager.getColor("Table.selectionForeground");
    public static final Color GRID_COLOR = UIManager.getColor("Table.gridColor");
    public static final Color DEFAULT_BACKGROUND =
							UIManager.getColor("Table.background");
    public static final Color DEFAULT_FOREGROUND =
							UIManager.getColor("Table.foreground");
    
    public static final Font DEFAULT_FONT = UIManager.getFont("Table.font");
    public static final Color FOCUS_BORDER = SystemColor.yellow.darker(); 
    
    // control shadow color with partial transparency
    public static final Color BUTTON_FOCUS_BG = new Color(SystemColor.controlShadow.getRed(),
            SystemColor.controlShadow.getGreen(), SystemColor.controlShadow.getBlue(), 150) ;
    /**
     * Derived from the translucent BUTTON_FOCUS_BG, so changing that color also changes the
     * pressed background.
     */
    public static final Color BUTTON_PRESS_BG = BUTTON_FOCUS_BG.darker() ;
    public static final Color BUTTON_FOCUS_BORDER = SystemColor.blue.darker().darker() ;
    
    public static final int OPEN = 1;
    public static final int SAVE = 2;

	public static final Color TITLE_COLOR = SystemColor.blue.darker() ;
	public static final Font TITLE_FONT = new Font("Arial", Font.BOLD, 11) ;
	
	public static final double  CM_PER_INCH    = 2.54D;
	public static final double  MM_PER_INCH    = 25.4D;
	public static final double  PIXEL_PER_INCH = 72.0D;
	/**
	 * Derived from 72 pixels per inch: 72 / 25.4 = 2.8346… per mm and 72 / 2.54 = 28.346… per cm.
	 */
	public static final double  PIXEL_PER_MM   = 2.834645669291339D;
	public static final double  PIXEL_PER_CM   = 28.346456692913385D;
	/**
	 * Reciprocals of the values above: 1 / 72 = 0.01388… inch, 25.4 / 72 = 0.35277… mm and 2.54 /
	 * 72 = 0.035277… cm per pixel.
	 */
	public static final double  INCH_PER_PIXEL = 0.013888888888888888D;
	public static final double  MM_PER_PIXEL   = 0.35277777777777775D;
	public static final double  CM_PER_PIXEL   = 0.035277777777777776D;
	
	public static final int COMPRESSION_NONE = 1;
	public static final int COMPRESSION_PACKBITS = 2;
	public static final int COMPRESSION_GROUP3_1D = 3;
	public static final int COMPRESSION_GROUP3_2D = 4;
	public static final int COMPRESSION_GROUP4 = 5;
	public static final int COMPRESSION_LZW = 6;
	public static final int COMPRESSION_JPEG_TTN2 = 7;
	public static final int COMPRESSION_DEFLATE = 8;

}
