/*
 * Reads standard javax.print attributes from a given PrintService and turns them into plain Java
 * values: booleans, ints or strings, with false, -1, null or PRINTER_STATE_UNKNOWN when the
 * service does not report the attribute. All readers are static, and each looks up its attribute
 * category through a Class object that is resolved by name on first use and cached in a static
 * field. Most readers reject a null service through checkService before touching it. The instance
 * from getInstance holds no state and the static readers do not use it; main prints the default
 * printer's details as a manual check.
 */
package com.selnorio.common.print.util;

import java.net.URI;
import java.net.URL;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.ColorSupported;
import javax.print.attribute.standard.PrinterInfo;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterMakeAndModel;
import javax.print.attribute.standard.PrinterMoreInfo;
import javax.print.attribute.standard.PrinterMoreInfoManufacturer;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.PrinterState;
import javax.print.attribute.standard.PrinterURI;
import javax.print.attribute.standard.QueuedJobCount;

/**
 * <p>Description: Retrieve printer info from the print service instance
 *           passed in to the methods</p>
 */
public class AtPrinterInfoProviderFactory {

    /**
     * These constants take the int values of the standard PrinterState instances, so a state
     * returned by getPrinterState also compares equal to the matching PrinterState value.
     */
    public static final int PRINTER_STATE_UNKNOWN = PrinterState.UNKNOWN.getValue();
    public static final int PRINTER_STATE_IDLE	= PrinterState.IDLE.getValue();
    public static final int PRINTER_STATE_PROCESSING = PrinterState.PROCESSING.getValue();
    public static final int PRINTER_STATE_STOPPED = PrinterState.STOPPED.getValue();

    /**
     * Single instance, created lazily by getInstance.
     */
    private static AtPrinterInfoProviderFactory testReference;
    /**
     * Cached attribute category classes; each starts null, is filled by classForName the first
     * time its reader runs, and is reused after that.
     */
    static Class acceptingJobsClass, queuedJobCountClass, makeAndModelClass, moreInfoManufacturerClass, printerInfoClass, moreInfoClass, locationClass, stateClass;
    static Class uriClass, nameClass, colorSupportedClass;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AtPrinterInfoProviderFactory getInstance() {
        if (testReference == null) {
            testReference = new AtPrinterInfoProviderFactory();
		}

        return testReference;
    }

    private AtPrinterInfoProviderFactory() {
    }

    /**
     * Only ACCEPTING_JOBS gives true; a missing attribute, NOT_ACCEPTING_JOBS or any other value
     * gives false, so false does not tell an unreported state apart from a printer refusing jobs.
     */
    public static boolean isAcceptingJobs(PrintService ps) {
		checkService(ps);
		PrinterIsAcceptingJobs attr = (PrinterIsAcceptingJobs)
                ps.getAttribute((acceptingJobsClass==null) ? (acceptingJobsClass=classForName("javax.print.attribute.standard.PrinterIsAcceptingJobs")) : acceptingJobsClass);

		if (attr != null) {
			int value = attr.getValue();
			if (value == PrinterIsAcceptingJobs.ACCEPTING_JOBS.getValue()) {
				return true;
			}

			if (value == PrinterIsAcceptingJobs.NOT_ACCEPTING_JOBS.getValue()) {
				return false;
			}
		}

		return false;
	}

    /**
     * Returns the queued job count, or -1 when the service does not report QueuedJobCount, so
     * callers can tell an unknown count from a real 0.
     */
    public static final int getSubmittedJobCount(PrintService ps) {
		checkService(ps);
		QueuedJobCount attr = (QueuedJobCount)
                ps.getAttribute((queuedJobCountClass==null) ? (queuedJobCountClass=classForName("javax.print.attribute.standard.QueuedJobCount")) : queuedJobCountClass);

        if (attr != null) {
            return attr.getValue();
		}

        return -1;
    }

    public static final String getPrinterMakeAndModel(PrintService ps) {
		checkService(ps);
		PrinterMakeAndModel attr = (PrinterMakeAndModel)
                ps.getAttribute((makeAndModelClass==null) ? (makeAndModelClass=classForName("javax.print.attribute.standard.PrinterMakeAndModel")) : makeAndModelClass);

        if (attr != null) {
            return attr.getValue();
		}

        return null;
    }

    /**
     * PrinterMoreInfoManufacturer holds a URI, and toString gives that URI as text; null when the
     * attribute is absent.
     */
    public static final String getPrinterManufacturerInfo(PrintService ps) {
        checkService(ps);
        PrinterMoreInfoManufacturer attr = (PrinterMoreInfoManufacturer)
                ps.getAttribute((moreInfoManufacturerClass==null) ? (moreInfoManufacturerClass=classForName("javax.print.attribute.standard.PrinterMoreInfoManufacturer")) : moreInfoManufacturerClass);

        if (attr != null) {
            return attr.toString();
        }

        return null;
    }

    public static final String getPrinterInfo(PrintService ps) {
        checkService(ps);
        PrinterInfo attr = (PrinterInfo) ps.getAttribute((printerInfoClass==null) ? (printerInfoClass=classForName("javax.print.attribute.standard.PrinterInfo")) : printerInfoClass);

        if (attr != null) {
            return attr.getValue();
        }

        return null;
    }

    public static final String getPrinterMoreInfo(PrintService ps) {
        checkService(ps);
        PrinterMoreInfo attr = (PrinterMoreInfo) ps.getAttribute((moreInfoClass==null) ? (moreInfoClass=classForName("javax.print.attribute.standard.PrinterMoreInfo")) : moreInfoClass);

        if (attr != null) {
            return attr.toString();
        }

        return null;
    }

    /**
     * Location is read through the general PrintServiceAttribute type, so no cast is needed, and
     * toString of this text attribute gives its value.
     */
    public static final String getPrinterLocation(PrintService ps) {
        checkService(ps);
        PrintServiceAttribute attr = ps.getAttribute((locationClass==null) ? (locationClass=classForName("javax.print.attribute.standard.PrinterLocation")) : locationClass);

        if (attr != null) {
            return attr.toString();
        }

        return null;
    }

    /**
     * Because the class constants equal the PrinterState values, a known state comes back
     * unchanged: a reported PrinterState.STOPPED yields PRINTER_STATE_STOPPED. A missing attribute
     * or a value matching none of the four yields PRINTER_STATE_UNKNOWN.
     */
    public static final int getPrinterState(PrintService ps) {
        PrintServiceAttribute attr = ps.getAttribute((stateClass==null) ? (stateClass=classForName("javax.print.attribute.standard.PrinterState")) : stateClass);

        if (attr != null) {
            int value = ((PrinterState) attr).getValue();

            if (value == PrinterState.IDLE.getValue()) {
                return PRINTER_STATE_IDLE;
            }
            if (value == PrinterState.PROCESSING.getValue()) {
                return PRINTER_STATE_PROCESSING;
            }
            if (value == PrinterState.STOPPED.getValue()) {
                return PRINTER_STATE_STOPPED;
            }
            if (value == PrinterState.UNKNOWN.getValue()) {
                return PRINTER_STATE_UNKNOWN;
            }
        }

        return PRINTER_STATE_UNKNOWN;
    }

    /**
     * Returns the PrinterURI as text, or null when either the attribute or its URI is absent.
     */
    public static final String getPrinterURI(PrintService ps) {
        checkService(ps);

        PrinterURI attr = (PrinterURI) ps.getAttribute((uriClass==null) ? (uriClass=classForName("javax.print.attribute.standard.PrinterURI")) : uriClass);
        if (attr != null) {

            URI uri = attr.getURI();
            if (uri != null) {
                return uri.toString();
            }
        }

        return null;
    }

    /**
     * Uses the same lookup as getPrinterURI but converts through URL, and any failure in that
     * conversion returns null instead of throwing. For example, a relative URI such as printers/x
     * makes URI.toURL throw IllegalArgumentException, which the Throwable catch turns into null.
     */
    public static final String getPrinterURL(PrintService ps) {
        checkService(ps);

        PrinterURI attr = (PrinterURI) ps.getAttribute((uriClass==null) ? (uriClass=classForName("javax.print.attribute.standard.PrinterURI")) : uriClass);
        if (attr != null) {

            URI uri = attr.getURI();
            if (uri != null) {
                try {
                    URL url = uri.toURL();
                    if (url == null) {
                        return null;
                    }
                    return url.toString();
                }
                catch (Throwable t) {
                    return null;
                }
            }
        }

        return null;
    }

    public static final String getPrinterName(PrintService ps) {
        checkService(ps);
        PrinterName attr = (PrinterName)
                ps.getAttribute((nameClass==null) ? (nameClass=classForName("javax.print.attribute.standard.PrinterName")) : nameClass);
        if (attr != null) {
            return attr.getValue();
        }

        return null;
    }

    /**
     * As in isAcceptingJobs, only SUPPORTED gives true, and an absent attribute also reads as
     * false.
     */
    public static final boolean isColorPrintingSupported(PrintService ps) {
        checkService(ps);
        ColorSupported attr = (ColorSupported)
                ps.getAttribute((colorSupportedClass==null) ? (colorSupportedClass=classForName("javax.print.attribute.standard.ColorSupported")) : colorSupportedClass);

        if (attr != null) {
            int value = attr.getValue();
            if (value == ColorSupported.SUPPORTED.getValue()) {
                return true;
            }

            if (value == ColorSupported.NOT_SUPPORTED.getValue()) {
                return false;
            }
        }

        return false;
    }

    /**
     * Fails fast with a clear message instead of a bare NullPointerException from ps.getAttribute.
     */
    private static void checkService(PrintService ps) {
		if (ps == null) {
			throw new NullPointerException("PrintService is null.");
		}
	}

    // test
    public static void main(String[] args) {
        // Checks against the platform default service; prints nothing when no default printer
        // exists.
        PrintService ps = PrintServiceLookup.lookupDefaultPrintService();

        if (ps != null) {

            String name		= getPrinterName(ps);
            String pLoc 	= getPrinterLocation(ps);
            String pInfo 	= getPrinterInfo(ps);
            String pMoreInfo 	= getPrinterMoreInfo(ps);
            String pManufacturer = getPrinterManufacturerInfo(ps);
            String pMakeModel 	= getPrinterMakeAndModel(ps);
            int	   pState	= getPrinterState(ps);
            String pUri		= getPrinterURI(ps);
            String pUrl		= getPrinterURL(ps);
            int jobCount 	= getSubmittedJobCount(ps);
            boolean acceptingJobs = isAcceptingJobs(ps);
            boolean colorPrintSupported = isColorPrintingSupported(ps);

            System.out.println(new StringBuffer().append("Printer Details\nname: ").append(name).append("\n")
              .append("pLoc=").append(pLoc).append("\n")
              .append("pInfo=").append(pInfo).append("\n")
              .append("pMoreInfo=").append(pMoreInfo).append("\n")
              .append("pManufacturer=").append(pManufacturer).append("\n")
              .append("pMakeModel=").append(pMakeModel).append("\n")
              .append("pState=").append(pState).append("\n")
              .append("pUri=").append(pUri).append("\n")
              .append("pUrl=").append(pUrl).append("\n")
              .append("jobCount=").append(jobCount).append("\n")
              .append("acceptingJobs? ").append(acceptingJobs).append("\n")
              .append("colorPrintSupported? ").append(colorPrintSupported).toString());
        }
    }


    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, keeping
     * the original as its cause, so the readers need no throws clause. The cast is needed because
     * initCause returns Throwable.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
