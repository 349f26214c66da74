/*
 * Marks the CSV export format by setting a static format name when this class is first loaded.
 */
package com.selnorio.common.conversion.export;

public class CsvFormat extends FormatBase{
  static {
    // CsvFormat declares no field of its own, so this overwrites the one static field in
    // FormatBase.
    format="csv";
  }
}
