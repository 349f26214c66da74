/*
 * Turns each incoming DocEvent into a call to one of the protected hooks, which do nothing here,
 * so a subclass overrides only those it needs. One instance keeps counters across events: total
 * pages for a job, pages printed or converted since printing started, and renders of the current
 * print page. It also keeps a list of failed documents. The counters depend on event order:
 * JOB_STARTED and DOC_PRINT_STARTING reset them, and JOB_FINISHED clears the failure list after
 * its hook has run.
 */
package com.selnorio.common.doc;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;

public abstract class DefaultDocListener implements DocListener {
	/**
	 * Reset on JOB_STARTED and after JOB_FINISHED; each PAGE_COUNT adds its value, so counts 3
	 * then 5 give 8.
	 */
	private int totalPageCount = 0;
	/**
	 * One-based running count passed to pagePrinted and pageConverted; it restarts at 0 on each
	 * DOC_PRINT_STARTING and DOC_PRINT_FINISHED.
	 */
	private int pagePrintCount = 0;
	/**
	 * Counts PS conversion renders modulo two, so that two renders make one converted page.
	 */
	private int dataConversionCount = 0;

	//Number of printing renders seen for the current page index.
	int printableCallCount = 0;
	/**
	 * Starts at -1 so the first printing render, even of page 0, counts as a new page.
	 */
	private int lastPrintedPageIndex = -1;

	//Documents reported through DOC_ERROR events.
	protected final ArrayList failedDocs = new ArrayList();

	//The web doc of the last received event.
	protected Object webDoc;

	//Set after a JOB_FINISHED notification was handled; the next one only resets it.
	protected boolean jobFinished = false;

	public void activityPerformed(DocEvent docEvent) {
		int type = docEvent.getType();
		Object details = docEvent.getSource();

		// Set before dispatch so that every hook can read the current event's web doc.
		webDoc = docEvent.getWebDoc();
		if(type == DocConstants.JOB_STARTED) {
			Object pageSource = details;
			totalPageCount = 0;
			jobStarted(docEvent, pageSource);
		}
		else if(type == DocConstants.DOC_PAGEABLE) {
			Object pageSource = details;
			filterPageable(docEvent, pageSource);
		}
		else if(type == DocConstants.PAGE_COUNT) {
			int count = docEvent.getValue();
			totalPageCount += count;
			pageCount(docEvent, count);
		}
		else if(type == DocConstants.PAGE_LOADED) {
			int pageIndex = docEvent.getValue();
			pageLoaded(docEvent, pageIndex);
		}
		else if(type == DocConstants.PAGE_PRINTED) {
			int pageIndex = docEvent.getValue();
			printableCalled(docEvent, pageIndex);
		}
		else if(type == DocConstants.PAGE_RENDERED) {
			Object reason = docEvent.getDetails();
			int pageIndex = docEvent.getValue();
			if(reason instanceof String) {
				String aReason = (String) reason;
				if(aReason.equalsIgnoreCase(DocConstants.PAGE_RENDERING_REASON_VIEWING)) {
					pageRenderedForViewer(docEvent, docEvent.getValue());
				}
				else if(aReason.equalsIgnoreCase(DocConstants.PAGE_RENDERING_REASON_PRINTING)) {
					// Only a change of page index counts as a new printed page. For indices 0,0,1:
					// page 0 gives pagePrinted(1), the repeat raises printableCallCount to 2, and
					// page 1 logs that count and gives pagePrinted(2).
					if(lastPrintedPageIndex != pageIndex) {
						pagePrintCount += 1;
						AtDebug.debug("pagePrintCount=" + pagePrintCount);
						if(printableCallCount > 0) AtDebug.debug("pageIndex " + (pageIndex - 1) + " had printableCallCount=" + printableCallCount);
						pagePrinted(docEvent, pagePrintCount);
						printableCallCount = 1;
					}
					else {
						printableCallCount++;
					}
					lastPrintedPageIndex = pageIndex;
				}
				else if (aReason.equalsIgnoreCase(DocConstants.PAGE_RENDERING_REASON_THUMBNAIL_LOADING)) {
					pageRenderedForThumbnailView(docEvent, docEvent.getValue());
				}
				else if (aReason.equalsIgnoreCase(DocConstants.PAGE_RENDERING_REASON_DATA_CONVERSION)) {
					//For PS conversion a page is counted on every second render
					Object filterData = docEvent.getInfo();
					// With "PS" info, renders 1 and 2 give one pageConverted call and the counter
					// goes back to 0; any other info counts each render as a page.
					if ((filterData instanceof String) && ((String)filterData).equalsIgnoreCase("PS")) {
						dataConversionCount++;
						if (dataConversionCount == 2) {
							pagePrintCount++;
							dataConversionCount = 0;
							pageConverted(docEvent, pagePrintCount);
						}
					}
					else {
						pagePrintCount++;
						pageConverted(docEvent, pagePrintCount);
					}
				}
			}
		}
		else if(type == DocConstants.DOC_PRINT_STARTING ) {
			// Uses the localized UNKNOWN text unless the event details hold a PrintService, whose
			// name then replaces it.
			String defPrinterName = AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN");

			Object aDoc = docEvent.getDetails();
			PrintService printer = null;
			if(aDoc instanceof PrintService) {
				printer = (PrintService) aDoc;
			}
			if(printer != null) {
				defPrinterName = printer.getName();
			}
			// Resets the counters so that page numbering and duplicate detection start fresh for
			// this print.
			pagePrintCount = 0;
			lastPrintedPageIndex = -1;
			dataConversionCount = 0;
			printStarting(docEvent, details, defPrinterName);
		}
		else if(type == DocConstants.DOC_PRINT_FINISHED ) {
			String defPrinterName = AtCommonResource.MESSAGE_RESOURCE.getText("UNKNOWN");

			Object aDoc = docEvent.getDetails();
			PrintService printer = null;
			if(aDoc instanceof PrintService) {
				printer = (PrintService) aDoc;
			}
			if(printer != null) {
				defPrinterName = printer.getName();
			}
			pagePrintCount = 0;
			dataConversionCount = 0;
			printFinished(docEvent, details, defPrinterName);
		}
		else if(type == DocConstants.DOC_ERROR) {
			Object dData = docEvent.getDetails();
			int dataType = docEvent.getValue();
			// The failing source stays in failedDocs until clearCache runs after the next handled
			// JOB_FINISHED.
			failedDocs.add(details);
			docError(docEvent, details, dataType, dData);
		}
		else if(type == DocConstants.JOB_CANCELLED) {
			jobCancelled(docEvent, details);
		}
		else if(type == DocConstants.JOB_FINISHED ) {
			// Of two JOB_FINISHED events in a row, only the first runs the hook; the second only
			// clears the flag, so a third is handled again.
			if(jobFinished) {
				jobFinished = false;
			}
			else {
				jobFinished(docEvent);
				// Runs after the jobFinished hook, so the hook can still read getFailedDocs before
				// it is emptied.
				clearCache();
				totalPageCount = 0;
				jobFinished = true;
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so clearCache also empties any list a caller holds.
	 */
	public List getFailedDocs() {
		return failedDocs;
	}

	protected void clearCache() {
		failedDocs.clear();
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	protected void pageRenderedForViewer(DocEvent docEvent, int pageIndex) {
	}

	protected void pageRenderedForThumbnailView(DocEvent docEvent, int pageIndex) {
	}

	protected void pageLoaded(DocEvent docEvent, int pageIndex) {
	}

	protected void pageCount(DocEvent docEvent, int pageCount) {
	}

	protected void pageConverted(DocEvent docEvent, int pageIndex) {
	}

	protected void printStarting(DocEvent docEvent, Object pageSource, String printerName) {
	}

	protected void printableCalled(DocEvent docEvent, int pageIndex) {
	}

	/**
	 * Receives the one-based pagePrintCount, not the rendered page index.
	 */
	protected void pagePrinted(DocEvent docEvent, int pageIndex) {
	}

	protected void printFinished(DocEvent docEvent, Object pageSource, String printerName) {
	}

	/**
	 * The event value arrives as pageIndex and the event details as details.
	 */
	protected void docError(DocEvent docEvent, Object pageSource, int pageIndex, Object details) {
	}

	protected void jobStarted(DocEvent docEvent, Object pageSource) {
	}

	protected void filterPageable(DocEvent docEvent, Object data) {
	}

	protected void jobCancelled(DocEvent docEvent, Object pageSource) {
	}

	protected void jobFinished(DocEvent docEvent) {
	}

}
