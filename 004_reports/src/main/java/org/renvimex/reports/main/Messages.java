/*
 * Fetches localized title and hint text by key from this package's NetBeans resource bundle.
 */
package org.renvimex.reports.main;

import org.openide.util.NbBundle;

class Messages {

static String getTitle(){
  // A missing key throws MissingResourceException instead of returning null.
  return NbBundle.getMessage(Messages.class, "CTL_mainTopComponent");
}
static String getHint(){
  return NbBundle.getMessage(Messages.class, "HINT_mainTopComponent");
}
}
