/*
 * Pairs a from row index and a to row index as public fields of a serializable value.
 */
package com.selnorio.common.report.internal;

import java.io.Serializable;

public class RowBreakInfo implements Serializable {
  public int fromRowIndex;
  public int toRowIndex;

  public RowBreakInfo(int fromRowIndex, int toRowIndex) {
    this.fromRowIndex = fromRowIndex;
    this.toRowIndex = toRowIndex;
  }
}
