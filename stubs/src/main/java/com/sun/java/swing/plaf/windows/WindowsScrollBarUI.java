/*
 * Stands in for the Windows look and feel's scroll bar UI, which only Windows JDKs hold, so that
 * swing/CustomScrollPane compiles everywhere. CustomScrollPane uses it only under the Windows look
 * and feel (where the JDK's own class is found first); here it is the JDK's basic scroll bar UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicScrollBarUI;

public class WindowsScrollBarUI extends BasicScrollBarUI {
}
