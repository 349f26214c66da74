/*
 * Carries two element descriptors, a split flag and an element type code that defaults to -1, all
 * as public fields with no behavior of their own.
 */
package com.selnorio.common.report.internal;

import java.io.Serializable;

public class SplittedElement implements Serializable {

  public ElementDescriptor element1;
  public ElementDescriptor element2;

  public boolean splitted=false;

  public int elmType=-1;

  public SplittedElement() {
  }

  public SplittedElement(ElementDescriptor ed1, ElementDescriptor ed2, boolean spl) {
    element1 = ed1;
    element2 = ed2;
    splitted = spl;
  }

}
