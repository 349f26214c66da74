package com.selnorio.common.print.dialog;

import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class encapsulates the choice of the pages to print: all pages, the current page, or the
 * pages named in a text such as "1-3,5". The selection types are those of PrintAttributes:
 * ALL_PAGES, CURRENT_PAGE and RANGE_OF_PAGES.
 */
public class RangeSelectionPane extends JPanel {
  protected Component owner;
  /** The number of pages of the document, or 0 while it is not known. */
  protected int totalPageCount = 0;

  protected JRadioButton allPagesRadio;
  protected JRadioButton currentPageRadio;
  protected JRadioButton rangeOfPagesRadio;
  protected JTextField rangeOfPagesField;

  public RangeSelectionPane(Component owner) {
    this.owner = owner;
    setupContentPane();
    refresh();
  }

  protected void setupContentPane() {
    //Use a GridBagLayout with the following configuration.
    //[0,0] all pages
    //[0,1] current page
    //[0,2] range of pages   [1,2] range text
    setLayout(new GridBagLayout());
    setBorder(new TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_RANGE"), TitledBorder.LEFT, TitledBorder.TOP, null));

    allPagesRadio = new JRadioButton(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_ALL_PAGES"), true);
    currentPageRadio = new JRadioButton(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_CURRENT_PAGE"));
    rangeOfPagesRadio = new JRadioButton(AtCommonResource.MESSAGE_RESOURCE.getText("REPORT_SELECTED_PAGES"));
    ButtonGroup group = new ButtonGroup();
    group.add(allPagesRadio);
    group.add(currentPageRadio);
    group.add(rangeOfPagesRadio);
    rangeOfPagesField = new JTextField(10);
    rangeOfPagesField.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_RANGE_TOOLTIP"));

    add(allPagesRadio, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(currentPageRadio, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(rangeOfPagesRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    add(rangeOfPagesField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

    // The range text can be edited only while the range button is chosen.
    rangeOfPagesRadio.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        refresh();
      }
    });
  }

  public void refresh() {
    rangeOfPagesField.setEnabled(rangeOfPagesRadio.isSelected() && rangeOfPagesRadio.isEnabled());
  }

  /**
   * @return PrintAttributes.ALL_PAGES, CURRENT_PAGE or RANGE_OF_PAGES
   */
  public int getRangeSelectionType() {
    if (currentPageRadio.isSelected())
      return PrintAttributes.CURRENT_PAGE;
    if (rangeOfPagesRadio.isSelected())
      return PrintAttributes.RANGE_OF_PAGES;
    return PrintAttributes.ALL_PAGES;
  }

  /**
   * Any value other than the three PrintAttributes types leaves the choice unchanged.
   */
  public void setRangeSelectionType(int rangeSelectionType) {
    if (rangeSelectionType == PrintAttributes.ALL_PAGES)
      allPagesRadio.setSelected(true);
    else if (rangeSelectionType == PrintAttributes.CURRENT_PAGE)
      currentPageRadio.setSelected(true);
    else if (rangeSelectionType == PrintAttributes.RANGE_OF_PAGES)
      rangeOfPagesRadio.setSelected(true);
  }

  public void setTotalPageCount(int totalPageCount) {
    this.totalPageCount = totalPageCount;
  }

  public String getRangeOfPageString() {
    return rangeOfPagesField.getText();
  }

  public void setRangeOfPageString(String range) {
    rangeOfPagesField.setText(range);
  }

  /**
   * Reads the range text as zero-based page indexes, in the order written: "1-3,5" gives
   * {0, 1, 2, 4}. Spaces around numbers are allowed. Pages below 1, and above the total page
   * count when it is known, are left out.
   *
   * @return the page indexes, or null when the text is not a comma list of numbers and ranges, as
   *         in "", "1-x", "-3" or "2,,4"
   */
  public int[] getRangeOfPages() {
    Vector pages = new Vector();
    // The limit -1 keeps empty tokens, so a doubled or trailing comma fails to parse.
    String[] tokens = rangeOfPagesField.getText().split(",", -1);
    try {
      for (int i = 0; i < tokens.length; i++) {
        String token = tokens[i];
        int dash = token.indexOf('-');
        int first = Integer.parseInt((dash < 0 ? token : token.substring(0, dash)).trim());
        int last = (dash < 0) ? first : Integer.parseInt(token.substring(dash + 1).trim());
        if (totalPageCount > 0 && last > totalPageCount)
          last = totalPageCount;
        for (int page = Math.max(first, 1); page <= last; page++)
          pages.add(Integer.valueOf(page - 1));
      }
    } catch (NumberFormatException e) {
      return null;
    }
    int[] indexes = new int[pages.size()];
    for (int i = 0; i < indexes.length; i++)
      indexes[i] = ((Integer) pages.get(i)).intValue();
    return indexes;
  }

  public void setPrintAllPagesEnabled(boolean enabled) {
    allPagesRadio.setEnabled(enabled);
  }

  public boolean isPrintAllPagesEnabled() {
    return allPagesRadio.isEnabled();
  }

  public boolean isPrintAllPages() {
    return allPagesRadio.isSelected();
  }

  public void setPrintCurrentPageEnabled(boolean enabled) {
    currentPageRadio.setEnabled(enabled);
  }

  public boolean isPrintCurrentPageEnabled() {
    return currentPageRadio.isEnabled();
  }

  public boolean isPrintCurrentPage() {
    return currentPageRadio.isSelected();
  }

  public void setPrintRangeOfPagesEnabled(boolean enabled) {
    rangeOfPagesRadio.setEnabled(enabled);
    refresh();
  }

  public boolean isPrintRangeOfPagesEnabled() {
    return rangeOfPagesRadio.isEnabled();
  }

  public boolean isPrintRangeOfPages() {
    return rangeOfPagesRadio.isSelected();
  }
}
