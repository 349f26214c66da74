package com.selnorio.common.report.dialog;

/**
 * A wrapper class for the PDF parameters dialog.
 */
public class AtPdfParameterSelectionDialog extends AtPageDialog {
	/**
	 * Compression is always reported as on, whatever the dialog shows.
	 */
	public boolean isUseCompression() {
		return true;
	}
	
	public int getCompressionAlgorithm() {
		// Always returns 8. Nothing in this class changes that value.
		return 8;
	}
}
