/*
 * Contract for a print settings dialog on top of PrintAttributes. It covers printer, paper,
 * orientation, margins, page range, copies, collation, quality, sides, scaling and job name, and
 * it makes its controls able to be enabled, shown or relabelled. Callers register ActionListeners,
 * configure the dialog, call a showPrintDialog variant, then read the selections from the getters.
 * Because it extends Serializable, implementations are serializable too.
 */
package com.selnorio.common.doc;

import com.selnorio.common.attr.PrintAttributes;

import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.io.Serializable;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;

public interface PrintDialog extends PrintAttributes, Serializable {

	/**
	 * Shared cursor instances that implementations can set while the dialog waits and when it
	 * becomes idle again.
	 */
	public static final Cursor WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
	public static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Listeners are added and removed one at a time, and removeAllActionListeners drops all of
	 * them at once.
	 */
	void addActionListener(ActionListener listener);

	void removeActionListener(ActionListener listener);

	void removeAllActionListeners();

	boolean isChoosePaperSourceByPageSize();

	void setChoosePaperSourceByPageSize(boolean flag);

	void setChoosePaperSourceByPageSizeEnabled(boolean flag);

	void setChoosePaperSourceByPageSizeVisible(boolean flag);

	double getLeftMargin();

	double getRightMargin();

	void setRightMargin(double rightMargin);

	double getTopMargin();

	void setTopMargin(double topMargin);

	double getBottomMargin();

	void setBottomMargin(double bottomMargin);

	/**
	 * Each of the three variants returns a boolean result to the caller; the extra flags are
	 * passed through to the implementation.
	 */
	boolean showPrintDialog();

	boolean showPrintDialog(boolean askAboutDefaultPrintService);

	boolean showPrintDialog(boolean allowExtendedOptions, boolean askAboutDefaultPrintService);

	boolean isMustHavePrintService();

	void setMustHavePrintService(boolean mustHavePrintService);

	void setOrientationRadioButtonsEnabled(boolean flag);

	void setPortraitOrientationRadioButtonEnabled(boolean flag);

	void setLandscapeEnabled(boolean flag);

	PrintService getSelectedPrintService();

	void setPrintServiceSelected(PrintService printServiceName);

	int getOrientation();

	void setPrinterSelectionEnabled(boolean flag);

	boolean isPrinterSelectionEnabled();

	void setMediaNameSelected(MediaSizeName mediaSizeName);

	void setMediaSizeSelected(MediaSize mediaSizeName);

	MediaSizeName getSelectedMediaSizeName();

	MediaSize getSelectedMediaSize();

	/**
	 * The paper is chosen by list position, unlike the MediaSizeName, MediaSize and PageFormat
	 * setters nearby, which choose by value.
	 */
	void setPaperSelectionIndex(int index);

	PageFormat getSelectedPageFormat();

	void setSelectedMedia(PageFormat aPageFormat);

	void setFitToPage(boolean flag);

	boolean isFitToPage();

	boolean isUsePrinterMargins();

	void setUsePrinterMargins(boolean flag);

	String getPrinterStatus();

	int getQueueJobCount();

	/**
	 * Range selection is given as an int type, while setRangeOfPages takes the range itself as a
	 * String.
	 */
	void setRange(int rangeSelectionType);

	void setTotalPageCount(int pageCount);

	void setRangeOfPages(String range);

	void setRangeSelectionType(int rangeSelectionType);

	int getRangeSelectionType();

	int getCopies();

	void setCopies(int count);

	boolean isCollate();

	void setCollate(boolean flag);

	String getPrintJobName();

	void setPrintJobName(String jobName);

	void setPrintJobNamePropertyEnabled(boolean flag);

	void setPrintJobNamePropertyVisible(boolean flag);

	void setPaperComboEnabled(boolean flag);

	boolean isPaperComboEnabled();

	void setCancelButtonText(String name);

	void setCancelButtonTooltip(String name);

	void setCollateEnabled(boolean flag);

	boolean isCollateEnabled();

	void setPrintAllPagesEnabled(boolean flag);

	boolean isPrintAllPagesEnabled();

	boolean isPrintAllPages();

	void setPrintCurrentPageEnabled(boolean flag);

	boolean isPrintCurrentPageEnabled();

	boolean isPrintCurrentPage();

	void setPrintRangeOfPagesEnabled(boolean flag);

	boolean isPrintRangeOfPages();

	boolean isPrintRangeOfPagesEnabled();

	void setFitToPageEnabled(boolean flag);

	void setUsePrinterMarginsEnabled(boolean flag);

	void setOkButtonText(String name);

	void setOkButtonTooltip(String name);

	void setCopiesEnabled(boolean flag);

	void setStatusPropertyEnabled(boolean flag);

	void setJobsPropertyEnabled(boolean flag);

	/**
	 * Quality can be given either as a String or as the javax.print PrintQuality attribute, and it
	 * is read back as PrintQuality.
	 */
	void setPrintQuality(String quality);

	void setPrintQuality(PrintQuality quality);

	PrintQuality getPrintQuality();

	/**
	 * Sides can be given either as a String or as the javax.print Sides attribute, and it is read
	 * back through getSideToPrint.
	 */
	void setMediaSide(String mediaSide);

	void setMediaSide(Sides mediaSide);

	Sides getSideToPrint();

	/**
	 * Scaling is an int value, with its label text set and read separately through the page
	 * scaling label methods.
	 */
	public void setPageScaling(int printToScale);

	public int getPageScaling();

	public void setPageHandlingPaneEnabled(boolean printPaneEnabled);

	public void setPageHandlingPaneVisible(boolean printPaneVisible);

	public void setPageScalingLabel(String scalingLabel);

	public String getPageScalingLabel();

	public void setAutoRotateAndCenterSelected(boolean autoRotateAndCenter);

	public boolean isAutoRotateAndCenter();

}
