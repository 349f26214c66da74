/*
 * Turns a BufferedImage into printable pages and measures, colors and draws multi-line JTable
 * cells for printing. createPagesFromImage steps down the image one imageable height at a time and
 * asks createPageRow to slice each band, left to right, into page-wide ImagePages. It appends
 * every row to one Book and then renumbers all the pages in order. The cell helpers split text on
 * newlines: the measuring ones use the table or header font as is, while drawMultlineCellValue
 * scales it by zoom. getCellBackgroundForeground, getCellBorder and getCellComponent all build the
 * cell's renderer component with the same lookup, unselected and without focus.
 */
package com.selnorio.common.report.internal;

import com.selnorio.common.internal.DemoShape;
import com.selnorio.common.page.AbstractPage;
import com.selnorio.common.report.AtPrintUtil;
import com.selnorio.common.report.PageHeaderFooterListener;
import com.selnorio.common.report.page.AbstractReportPage;
import com.selnorio.common.report.page.ImagePage;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class PrintMathProvider implements Serializable {



  // Create page objects from a BufferedImage.
  // The Pageable Book returned contains one or more horizontal rows of pages.
  // Each horizontal row of pages represents the given BufferedImage split into
  // pieces no wider than the page width specified in the PageFormat.
  public Pageable createPagesFromImage(BufferedImage image, int pageNumber, int pageNumbeLocation,
                                       PageFormat pf, PageHeaderFooterListener listener,
                                       double zoom, DemoShape shape) {

    // iy is the top of the current band; the compound += below truncates the double imageable
    // height to int.
    int iy = 0;
    Pageable horizontalRow;
    Book book = new Book();

    if (image == null)
      return book;

    int imageHeight = image.getHeight(null);

    AtDebug.debug("doing horizontalBreak()");
    // Example: a 1000x1500 image on a 500x700 imageable area gives bands at iy 0, 700 and 1400,
    // the last only 100 tall, each cut into two pages, six in all. The do-while builds at least
    // one row.
    do {
      // Create a horizontal row of pages
      horizontalRow = createPageRow(image, pf, iy, (int) pf.getImageableWidth(),
              (int) pf.getImageableHeight(),
              (int) pf.getImageableX(), (int) pf.getImageableY(),
              pageNumber, pageNumbeLocation, listener, zoom, shape);

      // The horizontalRow Pageable contains all the pages in that
      // row.  Add the pages to the Book so we have a vertical list of
      // horizontal rows.
      for (int k = 0; horizontalRow != null && k < horizontalRow.getNumberOfPages(); k += 1) {
        // The casts here and in the renumbering loop expect every page from createPageRow to be an
        // AbstractPage and an AbstractReportPage.
        AbstractPage p = (AbstractPage) horizontalRow.getPrintable(k);
        book.append(p, p.getPageFormat());
      }

      // Move down to next split point
      iy += pf.getImageableHeight();
    } while (iy < imageHeight);

    // We're done, set the page numbers again for the entire Book...
    for (int k = 0; book != null && k < book.getNumberOfPages(); k += 1) {
      // Every row numbers its pages from the same pageNumber, so two rows of two pages read 1, 2,
      // 1, 2; this pass rewrites them as consecutive numbers starting from pageNumber.
      AbstractReportPage fp = (AbstractReportPage) book.getPrintable(k);
      fp.setPageNumber(pageNumber++);
      fp.setPageNumbeLocation(pageNumbeLocation);
    }

    AtDebug.debug("done horizontalBreak()");
    return book;
  }


  /**
   * Cuts one band of height ih starting at iy into slices of width iw, each wrapped in an
   * ImagePage with the given layout values, listener, zoom and shape.
   */
  private Pageable createPageRow(BufferedImage image, PageFormat pf, int iy, int iw, int ih, int px, int py,
                                 int pageNumber, int pageNumbeLocation, PageHeaderFooterListener listener,
                                 double zoom, DemoShape shape) {

    Book pageList = new Book();

    int imageWidth = image.getWidth(null);
    int imageHeight = image.getHeight(null);

    // Slicing always starts at the left edge, x 0.
    int ix = 0;

    int lowerX = ix;
    int lowerY = iy;
    int upperX = lowerX + iw;
    int upperY = lowerY + ih;
    BufferedImage bufferedImage;

    ImagePage f;
    while (true) {
      // Adjust the endpoint so we don't go past the image edges
      if (upperX > imageWidth)
        upperX = imageWidth;
      // Clamping keeps getSubimage inside the image, which it requires, so the last column and the
      // last band come out narrower or shorter.
      if (upperY > imageHeight)
        upperY = imageHeight;

      // Break out a portion of the image
      bufferedImage = image.getSubimage(lowerX, lowerY, upperX - lowerX, upperY - lowerY);

      // And create a page with that portion on it
      f = new ImagePage(bufferedImage, px, py, pf, pageNumber++, pageNumbeLocation, listener, zoom, false, false, shape);
      pageList.append(f, f.getPageFormat());

      // Example: width 1200 with iw 500 gives slices 0-500, 500-1000 and 1000-1200, after which
      // upperX equals the width and the loop stops.
      if (upperX >= imageWidth)
        break;
      // Move over to next page
      lowerX = upperX;
      upperX = lowerX + iw;
    }

    return pageList;
  }

  /**
   * Paints one cell's text at zoom inside r, offset by widthSpace and heightSpace, then restores
   * the caller's color and font. Headers get a filled frame with a darker outer outline and a
   * brighter inner one.
   */
  public void drawMultlineCellValue(Graphics g, JTable table, Object value,
                                    int row, int column, boolean isHeader, Rectangle r, double zoom, int widthSpace, int heightSpace) {
    Graphics2D g2d = (Graphics2D) g;
    Color oldColor = g2d.getColor();
    Font oldFont = g2d.getFont();

    Font f = table.getFont();

    Color[] cellBackgroundForeground = getCellBackgroundForeground(table, row, column, isHeader);

    Color bColor = cellBackgroundForeground[0];
    Color c = cellBackgroundForeground[1];

    if (isHeader) {
      f = table.getTableHeader().getFont();

      g2d.setColor(bColor);
      g2d.fill(r);

      g2d.setColor(bColor.darker());
      g2d.draw(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));

      g2d.setColor(bColor.brighter());
      g2d.draw(new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2));

    }

    // Headers are filled above. A white cell background is left unfilled, so the page shows through.
    if (!isHeader && !bColor.equals(java.awt.SystemColor.white)) {
      g2d.setColor(bColor);
      g2d.fill(r);
    }

    Font newFont = AtPrintUtil.getFont(f, zoom);

    FontMetrics fm = table.getFontMetrics(newFont);

    g2d.setFont(newFont);

    g2d.setColor(c);
    // value must be a non-null String: other types fail the cast, and null fails in
    // StringTokenizer.
    String s = (String) value;
    float x = r.x + widthSpace;
    float y = r.y + heightSpace;
    // StringTokenizer drops empty tokens, so blank lines between newlines take no space here or in
    // the measuring methods.
    StringTokenizer st = new StringTokenizer(s, "\n");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();

      // The baseline sits three quarters of a line down, then the rest of the line plus leading is
      // added; with integer division a 17-pixel font advances 12 then 4, so lines step 16 plus
      // leading.
      y += fm.getHeight() / 4 * 3;
      g2d.drawString(token, x, y);
      y += fm.getHeight() / 4 + fm.getLeading();

    }

    g2d.setColor(oldColor);
    g2d.setFont(oldFont);

  }

  /**
   * Height is the line count times the unzoomed font height, plus a border at top and bottom: 3
   * lines at height 15 with border 2 give 49. A null value reaches the tokenizer as null and
   * fails.
   */
  public double getMaxCellHeightOfAMultilineCell(JTable table, int row, int col, boolean isHeader, int borderHeight) {

    TableModel model = table.getModel();
    Object value = null;
    if (isHeader) {
      value = table.getTableHeader().getColumnModel().getColumn(col).getHeaderValue();
    } else {
      value = model.getValueAt(row, col);
    }

    Font font = table.getFont();
    if (isHeader) {
      font = table.getTableHeader().getFont();
    }

    FontMetrics fm = table.getFontMetrics(font);

    String s = null;
    if (value instanceof String) {
      s = (String) value;
    } else if (value != null) {
      s = value.toString();
    }

    StringTokenizer st = new StringTokenizer(s, "\n");
    int rows = st.countTokens();
    return rows * fm.getHeight() + 2 * borderHeight;
  }

  /**
   * Width is the widest newline-separated line in the unzoomed table or header font, plus a border
   * on each side.
   */
  public double getMaxCellWidthOfMultilineCell(JTable table, int row, int column, boolean isHeader, int borderWidth) {

    Font font = table.getFont();
    if (isHeader) {
      font = table.getTableHeader().getFont();
    }
    FontMetrics fm = table.getFontMetrics(font);

    double width = 0;

    if (isHeader) {
      width += getMaxWidthOfMultilineHeaderCell(table, column, fm);
    } else {
      width += getMaxWidthOfMultilineRowCell(table, row, column, fm);
    }

    return width + borderWidth * 2;

  }

  /**
   * A null header value gives width 0; any other value is measured through toString.
   */
  public double getMaxWidthOfMultilineHeaderCell(JTable table, int column, FontMetrics fm) {
    Object value = table.getColumnModel().getColumn(column).getHeaderValue();
    String s = null;
    if (value != null && value instanceof String) {
      s = (String) value;
    } else if (value != null) {
      s = value.toString();
    }

    double width = 0;
    if (s != null) {
      StringTokenizer st = new StringTokenizer(s, "\n");
      while (st.hasMoreTokens()) {
        String token = st.nextToken();
        float tempWidth = GraphicsUtil.stringWidth(fm.getFont(), token);
        if (width < tempWidth) {
          width = tempWidth;
        }
      }
    }

    return width;
  }


  /**
   * The model value must be a non-null String, since it is cast and tokenized without checks.
   */
  public double getMaxWidthOfMultilineRowCell(JTable table, int row, int column, FontMetrics fm) {
    double width = 0;
    TableModel model = table.getModel();
    String s = (String) model.getValueAt(row, column);
    StringTokenizer st = new StringTokenizer(s, "\n");
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      float tempWidth = GraphicsUtil.stringWidth(fm.getFont(), token);
      if (width < tempWidth) {
        width = tempWidth;
      }
    }

    return width;
  }


  /**
   * Returns the background at index 0 and the foreground at index 1, or white and black when no
   * renderer is found; a header uses only the column's own header renderer, with row -1.
   */
  public Color[] getCellBackgroundForeground(JTable table, int row, int column, boolean isHeader) {
    Object value = null;
    if (isHeader) {
      value = table.getColumnModel().getColumn(column).getHeaderValue();
    } else {
      value = table.getValueAt(row, column);
    }

    Component rendererComp = null;
    TableCellRenderer r = null;
    if (isHeader) {
      r = table.getColumnModel().getColumn(column).getHeaderRenderer();
    } else {
      r = table.getCellRenderer(row, column);
    }

    if (r != null) {
      if (isHeader) {
        rendererComp = r.getTableCellRendererComponent(table, value, false, false, -1, column);
      } else {
        rendererComp = r.getTableCellRendererComponent(table, value, false, false, row, column);
      }
    }


    Color[] result = new Color[2];

    result[0] = SystemColor.white;
    result[1] = SystemColor.black;
    if (rendererComp != null) {
      result[0] = rendererComp.getBackground();
      result[1] = rendererComp.getForeground();
    }

    return result;
  }

  /**
   * Only a JComponent renderer can supply a border; otherwise, or when there is no renderer, the
   * result is null.
   */
  public Border getCellBorder(JTable table, int row, int column, boolean isHeader) {
    Object value = null;
    if (isHeader) {
      value = table.getColumnModel().getColumn(column).getHeaderValue();
    } else {
      value = table.getValueAt(row, column);
    }

    Component rendererComp = null;
    TableCellRenderer r = null;
    if (isHeader) {
      r = table.getColumnModel().getColumn(column).getHeaderRenderer();
    } else {
      r = table.getCellRenderer(row, column);
    }

    if (r != null) {
      if (isHeader) {
        rendererComp = r.getTableCellRendererComponent(table, value, false, false, -1, column);
      } else {
        rendererComp = r.getTableCellRendererComponent(table, value, false, false, row, column);
      }
    }


    if (rendererComp != null && rendererComp instanceof JComponent) {
      return ((JComponent) rendererComp).getBorder();
    } else {
      return null;
    }
  }


  /**
   * Returns the configured renderer component, or null when no renderer is found.
   */
  public Component getCellComponent(JTable table, int row, int column, boolean isHeader) {
    Object value = null;
    if (isHeader) {
      value = table.getColumnModel().getColumn(column).getHeaderValue();
    } else {
      value = table.getValueAt(row, column);
    }

    Component rendererComp = null;
    TableCellRenderer r = null;
    if (isHeader) {
      r = table.getColumnModel().getColumn(column).getHeaderRenderer();
    } else {
      r = table.getCellRenderer(row, column);
    }

    if (r != null) {
      if (isHeader) {
        rendererComp = r.getTableCellRendererComponent(table, value, false, false, -1, column);
      } else {
        rendererComp = r.getTableCellRendererComponent(table, value, false, false, row, column);
      }
    }

    return rendererComp;
  }

}
