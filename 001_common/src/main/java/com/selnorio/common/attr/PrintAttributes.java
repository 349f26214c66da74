/*
 * Print setting names and codes: scaling modes, pagination keys and position codes, output keys,
 * quality levels, sides modes and page-range choices.
 */
package com.selnorio.common.attr;

import java.io.Serializable;

public interface PrintAttributes extends Serializable {

  String FIT_TO_PRINTABLE_AREA = "FIT_TO_PRINTABLE_AREA";
  String SHRINK_TO_PRINTABLE_AREA = "SHRINK_TO_PRINTABLE_AREA";
  String NONE = "NONE";
  String PAGINATE = "PAGINATE";
  String PAGINATION_LOCATION = "PAGINATION_LOCATION";
  /**
   * PAGE_NONE takes 4, the one value from 0 to 6 that no position code below uses.
   */
  int PAGE_NONE = 4;

  /**
   * Position codes are not in reading order (0 lower center, 1 lower right, 5 lower left), so
   * compare against the named constants rather than ranges.
   */
  int LOWER_CENTER = 0;
  int LOWER_LEFT = 5;
  int LOWER_RIGHT = 1;
  int UPPER_CENTER = 2;
  int UPPER_RIGHT = 3;
  int UPPER_LEFT = 6;

  String PAGINATION_FORMAT = "PAGINATION_FORMAT";
  String OUTPUT_STREAM = "OUTPUT_STREAM";
  String OUTPUT_DIRECTORY = "OUTPUT_DIRECTORY";

  String HIGH = "HIGH";
  String NORMAL = "NORMAL";
  String DRAFT = "DRAFT";


  String ONE_SIDED = "ONE_SIDED";
  String DUPLEX = "DUPLEX";
  String TUMBLE = "TUMBLE";
  String TWO_SIDED_LONG_EDGE = "TWO_SIDED_LONG_EDGE";
  String TWO_SIDED_SHORT_EDGE = "TWO_SIDED_SHORT_EDGE";


  int ALL_PAGES = 1;
  int CURRENT_PAGE = 2;
  int RANGE_OF_PAGES = 3;

}
