/*
 * Builds and inspects java.awt.print page setups for preview and printing. It turns media sizes,
 * rectangles, margins, orientation and a scaling factor into PageFormat objects. It expands a
 * Pageable into a DocPageable that holds the requested copies in collated or uncollated order, and
 * it rewrites a parenthesised paper string using margin and size values. It also converts Sides
 * values to and from their names, pushes one rendering reason into every page, and renders
 * PageFormat geometry as debug text. All methods are static and keep no state between calls, so
 * they can be called in any order.
 */
package com.selnorio.common.utils;

import com.selnorio.common.doc.DocPageable;
import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.page.AbstractPage;

import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.Sides;

public class MediaUtil implements Serializable {

    //print control options
    public static final int UNIT_CM = 1;
    public static final int UNIT_INCH = 2;
    public static final int UNIT_PIXEL = 3;

    /**
     * The scaling options start at 10, the rotate option at 20 and the paper source option at 30,
     * so values from different option groups never collide with each other or with the unit codes
     * 1 to 3.
     */
    public static final int PAGE_SCALING_NONE = 10;
    public static final int PAGE_SCALING_FIT_TO_PRINTABLE_AREA = 11;
    public static final int PAGE_SCALING_SHRINK_TO_PRINTABLE_AREA = 12;

    public static final int AUTO_ROTATE_AND_CENTER = 20;

    public static final int CHOOSE_PAPER_SOURCE_BY_PAGE_SIZE = 30;
  
   
    /**
     * This function is to set rendering reason for all print pages
     * @param pageable Java Pageable interface object
     * @param value rendering reason
     */
    public static void setRenderingReasonforPages(Pageable pageable, Object value) {
        // A null pageable is ignored. Otherwise every printable it returns must be an
        // AbstractPage, or the cast below throws ClassCastException.
        if(pageable == null) { return; }

        // Visits pages 0 to getNumberOfPages()-1, so every page present at call time receives the
        // same value object.
        for (int n = 0; n < pageable.getNumberOfPages(); n++) {
            AbstractPage page = (AbstractPage) pageable.getPrintable(n);
            page.setRenderingReason(value);
        }
    }//setRenderingReasonforPages

    /**
     * This function is to apply the specified parameters to Paper - for print preview and printing
     * @param inputPaper input paper for conditional filtering
     * @param tmInches top margin
     * @param lmInches left margin
     * @param bmInches bottom margin
     * @param rmInches right margin
     * @param wInches paper width
     * @param hInches paper height
     * @return String eg: (tm,lm,bm,rm,w,h)
     */
    public static final String getFilteredPaper(String inputPaper,
                                                double tmInches, double lmInches, double bmInches, double rmInches, double wInches, double hInches) {
        AtDebug.debug("getFilteredPaper[paper="+inputPaper+
            ", tm="  +tmInches+
            ", lm="  +lmInches+
            ", bm="  +bmInches+
            ", rm="  +rmInches+
            ", w="   +wInches+
            ", h="   +hInches+
        "]");

        // Null is folded into the empty string so that it takes the zero-token branch, and the
        // result is then built only from the numeric arguments.
        if( inputPaper==null || inputPaper.length() ==0 ) {
            inputPaper = "";
        }

        //parse and fill
        StringTokenizer st = new StringTokenizer(inputPaper, "(),");
        // Tokens are split on parentheses and commas, so "(Letter,Portrait)" yields [Letter,
        // Portrait], and empty pieces between delimiters are dropped.
        List tokens = new ArrayList();
        while(st.hasMoreTokens()) {
            tokens.add( st.nextToken() );
        }
        AtDebug.debug("Input paper tokens (B4 sending to print thread)="+tokens);

        String resultPaper = null;

        // With no tokens, all six numbers are written in the order tm, lm, bm, rm, w, h. With
        // every margin at 0.5, w=8.5 and h=11, the result is "(0.5,0.5,0.5,0.5,8.5,11.0)", because
        // doubles print with a decimal part.
        if ( tokens.size() == 0 ) {
            resultPaper =
                    "("       + tmInches + "," + lmInches + "," +
                    bmInches + "," + rmInches + "," +
                    wInches + "," + hInches +
                    ")" ;
        } else if ( tokens.size() == 2 ) {
            //Paper Type, Orientation
            String paperType = (String) tokens.get( 0 );
            String orientation = (String) tokens.get( 1 );

            // Two tokens are read as paper type and orientation, and the four margins are placed
            // before them. So "(Letter,Portrait)" with 0.5 margins becomes
            // "(0.5,0.5,0.5,0.5,Letter,Portrait)", and wInches and hInches are not used.
            resultPaper =
                    "("       + tmInches + "," + lmInches + "," +
                    bmInches + "," + rmInches +
                    "," + paperType + "," + orientation +
                    ")" ;
        } else {
            // Any other token count, such as a string that already holds six values, is passed
            // back unchanged and all numeric arguments are ignored.
            resultPaper = inputPaper;
        }
        AtDebug.debug("inputPaper vs filteredPaper: \""+inputPaper+"\" "+"->\""+resultPaper+"\"");

        return resultPaper;
    }//getFilteredPaper

    /**
     * This function is to create a collated copies of the specified doc (for print)
     * @param inputDocPageable input doc for printing
     * @param printCollatedCopies true = print in collated, false = print in uncollated mode
     * @param printCopies number of print copies
     * @return Book collated book
     */
    public static Book createCollatedCopiesForPrint(Pageable inputDocPageable,
                                                    boolean printCollatedCopies, int printCopies) {

        // Zero, negative and single copy counts all produce one pass over the input. That pass
        // appends the original page objects with their existing formats and creates no new
        // instances. A null input gives an empty DocPageable.
        if ( printCopies <= 1 ) {

            DocPageable collatedDocPageable = new DocPageable();
            for (int i = 0; inputDocPageable != null &&
                            i < inputDocPageable.getNumberOfPages(); i++) {
                collatedDocPageable.append(inputDocPageable.getPrintable(i),
                                           inputDocPageable.getPageFormat(i));
            }

            return collatedDocPageable;
        }

        //each copy gets a new page instance with its own page format
        DocPageable collatedDocPageable = new DocPageable();

        // Collated order repeats the whole document for each copy, so two pages and two copies
        // give pages 1, 2, 1, 2. Each entry is a fresh newInstance, paired with that instance's
        // own page format rather than the input's format.
        if ( printCollatedCopies ) {
            for (int copyNo = 0; copyNo < printCopies; copyNo++) {
                for (int i = 0; inputDocPageable != null &&
                     i < inputDocPageable.getNumberOfPages(); i++) {

                    AbstractPage inputPage = (AbstractPage) inputDocPageable.getPrintable(i);
                    AbstractPage newInstance = inputPage.newInstance();

                    collatedDocPageable.append(
                        newInstance,
                        newInstance.getPageFormat()
                    );

                }//for
            }
        } else {

            //print copies vs no of pages (repeat as many times as print copies and proceed to next page)
            for (int i = 0; inputDocPageable != null &&
                 i < inputDocPageable.getNumberOfPages(); i++) {

                // Uncollated order emits each page printCopies times before moving on, so two
                // pages and two copies give 1, 1, 2, 2. Each repeat is still a separate
                // newInstance.
                AbstractPage inputPage = (AbstractPage) inputDocPageable.getPrintable(i);

                for (int copyNo = 0; copyNo < printCopies; copyNo++) {
                    AbstractPage newInstance = inputPage.newInstance();

                    collatedDocPageable.append(
                        newInstance,
                        newInstance.getPageFormat()
                    );

                }//for

            }//for

        }

        return collatedDocPageable;
    }//createCollatedCopiesForPrint

    public static final PageFormat getClonedPageFormat(PageFormat src) {
        // Returns null for null input. Otherwise it returns a copy made by PageFormat.clone, so
        // calling setOrientation on the result does not change src.
        if(src == null) {
            return null;
        }
        return (PageFormat) src.clone();
    }//getClonedPageFormat

    public static final void debugPageFormat(PageFormat pf) {

        // Orientation values other than PORTRAIT, including REVERSE_LANDSCAPE, are all reported as
        // Landscape. A null format logs "PageFormat: null" instead of throwing.
        if(pf != null) {
            final double ix = pf.getImageableX();
            final double iy = pf.getImageableY();
            final double iw = pf.getImageableWidth();
            final double ih = pf.getImageableHeight();
            final double tw = pf.getWidth();
            final double th = pf.getHeight();
            AtDebug.debug(
                "PageFormat: "+pf+"[ix="+ix+", iy="+iy+", iw="+iw+",ih="+ih+", tw="+tw+", th="+th+
                ", orientation="+ (pf.getOrientation() == PageFormat.PORTRAIT? "Portrait":"Landscape")+
                "]"
            );
        } else {
            AtDebug.debug("PageFormat: null");
        }

    }//debugPageFormat

    public static final PageFormat getDefaultPrinterPageFormat() {
        PageFormat paperFormat = new PageFormat();
        Paper paper = new Paper();

        //US Letter paper size in points
        double width = 612, height = 792;
        // 612 by 792 points is 8.5 by 11 inches at 72 points per inch. The imageable area covers
        // the whole sheet with no margins, and the PageFormat keeps its default portrait
        // orientation.
        paper.setSize(width, height);
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        paperFormat.setPaper(paper);
        return paperFormat;
    }//getDefaultPrinterPageFormat

    public static final PageFormat getSelectedPageFormat(MediaSizeName mediaSizeName) {

        // Width and height come from AtMediaSizeObject in pixel units and are used unrounded here,
        // unlike the margin overloads below. Margins are zero, so the imageable area equals the
        // full sheet.
        AtMediaSizeObject mediaSizeObject = new AtMediaSizeObject(mediaSizeName);
        double width = mediaSizeObject.getMediaWidthPixel();
        double height = mediaSizeObject.getMediaHeightPixel();

        double leftMargin = 0;
        double rightMargin = 0;
        double bottomMargin = 0;
        double topMargin = 0;
        int orientation = PageFormat.PORTRAIT;

        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(
            leftMargin, topMargin,
            width - (leftMargin + rightMargin),
            height - (bottomMargin + topMargin)
        );
        PageFormat paperFormat = new PageFormat();
        paperFormat.setPaper(paper);
        paperFormat.setOrientation(orientation);

        return paperFormat;
    }//getSelectedPageFormat

    public static final PageFormat getSelectedPageFormat(final MediaSizeName mediaSizeName,
            double leftMarginPixel, double rightMarginPixel, double topMarginPixel, double bottomMarginPixel) {
        AtMediaSizeObject mediaSizeObject = new AtMediaSizeObject(mediaSizeName);
        double width = mediaSizeObject.getMediaWidthPixel();
        double height = mediaSizeObject.getMediaHeightPixel();

        // Orientation is fixed to portrait in this overload; the next overload takes it as a
        // parameter.
        int orientation = PageFormat.PORTRAIT;

        Paper paper = new Paper();

        //round media size to whole pixels
        double roundedWidth = Math.round(width);
        // Math.round returns a long that is widened back to double, so a 595.28 by 841.89 size
        // becomes 595 by 842 before the margins are subtracted.
        double roundedHeight = Math.round(height);

        paper.setSize(roundedWidth, roundedHeight);
        // The imageable width is the rounded width minus both side margins. For example, a
        // 612-wide sheet with 36 on each side leaves 540, starting at x=36. Margins are applied as
        // given, in the same units as the media size.
        paper.setImageableArea(
            leftMarginPixel, topMarginPixel,
            roundedWidth - (leftMarginPixel + rightMarginPixel),
            roundedHeight - (bottomMarginPixel + topMarginPixel)
        );
        PageFormat paperFormat = new PageFormat();
        paperFormat.setPaper(paper);
        paperFormat.setOrientation(orientation);

        return paperFormat;
    }//getSelectedPageFormat

    public static final PageFormat getSelectedPageFormat(final MediaSizeName mediaSizeName,
            double leftMarginPixel, double rightMarginPixel, double topMarginPixel, double bottomMarginPixel,
            int orientation) {
        AtMediaSizeObject mediaSizeObject = new AtMediaSizeObject(mediaSizeName);
        double width = mediaSizeObject.getMediaWidthPixel();
        double height = mediaSizeObject.getMediaHeightPixel();

        Paper paper = new Paper();

        //round media size to whole pixels
        double roundedWidth = Math.round(width);
        double roundedHeight = Math.round(height);

        paper.setSize(roundedWidth, roundedHeight);
        paper.setImageableArea(
            leftMarginPixel, topMarginPixel,
            roundedWidth - (leftMarginPixel + rightMarginPixel),
            roundedHeight - (bottomMarginPixel + topMarginPixel)
        );
        PageFormat paperFormat = new PageFormat();
        paperFormat.setPaper(paper);
        // PageFormat.setOrientation accepts only PORTRAIT, LANDSCAPE and REVERSE_LANDSCAPE, and
        // throws IllegalArgumentException for any other int.
        paperFormat.setOrientation(orientation);

        return paperFormat;
    }//getSelectedPageFormat

    public static final PageFormat getSelectedPageFormat(Rectangle2D mediaRectangle) {
        PageFormat paperFormat = new PageFormat();
        Paper paper = new Paper();

        // Only the rectangle's width and height are read; its x and y position play no part in the
        // resulting page.
        double width = mediaRectangle.getWidth();
        double height = mediaRectangle.getHeight();

        double leftMargin = 0;
        double rightMargin = 0;
        double bottomMargin = 0;
        double topMargin = 0;
        int orientation = PageFormat.PORTRAIT;

        //round media size to whole pixels
        double roundedWidth = Math.round(width);
        double roundedHeight = Math.round(height);

        paper.setSize(roundedWidth, roundedHeight);
        paper.setImageableArea(
            leftMargin, topMargin,
            roundedWidth - (leftMargin + rightMargin),
            roundedHeight - (bottomMargin + topMargin)
        );

        paperFormat.setPaper(paper);
        paperFormat.setOrientation(orientation);

        return paperFormat;
    }//getSelectedPageFormat

    public static final PageFormat getSelectedPageFormat(Rectangle2D mediaRectangle,
            double pageLeftMargin, double pageRightMargin, double pageTopMargin, double pageBottomMargin,
            int pageOrientation) {
        // Delegates with a scaling factor of 1.0, so the media size is rounded but not scaled.
        return getSelectedPageFormat(mediaRectangle,  pageLeftMargin,  pageRightMargin,  pageTopMargin,  pageBottomMargin, pageOrientation, 1.0);
    }//getSelectedPageFormat

    public static final PageFormat getSelectedPageFormat(Rectangle2D mediaRectangle, double pageScalingFactor) {
        // Delegates with zero margins and portrait orientation, so only the scaled and rounded
        // size affects the result.
        return getSelectedPageFormat(mediaRectangle, 0, 0, 0, 0, PageFormat.PORTRAIT, pageScalingFactor);
    }//getSelectedPageFormat

    public static final PageFormat getSelectedPageFormat(Rectangle2D mediaRectangle,
            double pageLeftMargin, double pageRightMargin, double pageTopMargin, double pageBottomMargin,
            int pageOrientation, double pageScalingFactor) {
        PageFormat paperFormat = new PageFormat();
        Paper paper = new Paper();

        double width = mediaRectangle.getWidth();
        double height = mediaRectangle.getHeight();

        double leftMargin = pageLeftMargin;
        double rightMargin = pageRightMargin;
        double bottomMargin = pageBottomMargin;
        double topMargin = pageTopMargin;
        int orientation = pageOrientation;

        //Apply scaling factor
        width *= pageScalingFactor;
        // Scaling is applied to the media size before rounding, while the margins stay unscaled. A
        // 612 by 792 rectangle at 0.5 becomes 306 by 396, and 36-unit margins still remove 72 from
        // each dimension.
        height *= pageScalingFactor;

        //round media size to whole pixels
        double roundedWidth = Math.round(width);
        double roundedHeight = Math.round(height);

        paper.setSize(roundedWidth, roundedHeight);
        paper.setImageableArea(
            leftMargin, topMargin,
            roundedWidth - (leftMargin + rightMargin),
            roundedHeight - (bottomMargin + topMargin)
        );

        paperFormat.setPaper(paper);
        paperFormat.setOrientation(orientation);

        return paperFormat;
    }//getSelectedPageFormat

    /**
     * Builds the same text that debugPageFormat logs, without its "PageFormat: " prefix. It
     * returns the string "null" for a null format, so callers can concatenate the result directly.
     */
    public static final String getDebugString(PageFormat pf) {
        if(pf == null) {
            return "null";
        }

        final double ix = pf.getImageableX();
        final double iy = pf.getImageableY();
        final double iw = pf.getImageableWidth();
        final double ih = pf.getImageableHeight();
        final double tw = pf.getWidth();
        final double th = pf.getHeight();

        final String output = pf+"[ix="+ix+", iy="+iy+", iw="+iw+",ih="+ih+", tw="+tw+", th="+th+
            ", orientation="+ (pf.getOrientation() == PageFormat.PORTRAIT? "Portrait":"Landscape")+
            "]"
        ;
        return output;
    }//getDebugString
    
    /**
     * Get Sides from the string
     * @param mediaSide String
     * @return Sides
     */
    public static final Sides getMediaSide(String mediaSide){
    	Sides result= null;    	
    	if(mediaSide == null){
    		//default
    		result = Sides.ONE_SIDED;
    		return result;
    	}
    	// Matching ignores case, so "duplex" and "Duplex" both give Sides.DUPLEX. Null and any
    	// unrecognised name fall back to ONE_SIDED.
    	if(mediaSide.equalsIgnoreCase("ONE_SIDED")){
    		result = Sides.ONE_SIDED;
    	}else if(mediaSide.equalsIgnoreCase("DUPLEX")){
    		result = Sides.DUPLEX;
    	}else if(mediaSide.equalsIgnoreCase("TUMBLE")){
    		result = Sides.TUMBLE;
    	}else if(mediaSide.equalsIgnoreCase("TWO_SIDED_LONG_EDGE")){
    		result = Sides.TWO_SIDED_LONG_EDGE;
    	}else if(mediaSide.equalsIgnoreCase("TWO_SIDED_SHORT_EDGE")){
    		result = Sides.TWO_SIDED_SHORT_EDGE;
    	}else{
    		//default
    		result = Sides.ONE_SIDED;
    	}    	
    	return result;    	
    }
    
    /**
     * Get string representation of Sides
     * @param sides Sides
     * @return String
     */
    public static final String getMediaSide(Sides sides){
    	String result= null;
    	if(sides == null){
    		//default
    		result = "ONE_SIDED";
    		return result;
    	}
    	// Comparison is by identity. The library defines DUPLEX and TUMBLE as the same objects as
    	// TWO_SIDED_LONG_EDGE and TWO_SIDED_SHORT_EDGE, so the earlier branches win and those
    	// values come back as "DUPLEX" and "TUMBLE". Null and unknown values give "ONE_SIDED".
    	if(sides == Sides.ONE_SIDED){
    		result = "ONE_SIDED";
    	}else if(sides == Sides.DUPLEX){
    		result = "DUPLEX";
    	}else if(sides == Sides.TUMBLE){
    		result = "TUMBLE";
    	}else if(sides == Sides.TWO_SIDED_LONG_EDGE){
    		result = "TWO_SIDED_LONG_EDGE";
    	}else if(sides == Sides.TWO_SIDED_SHORT_EDGE){
    		result = "TWO_SIDED_SHORT_EDGE";
    	}else{
    		//default
    		result = "ONE_SIDED";
    	}    	
    	return result;		
    }

}
