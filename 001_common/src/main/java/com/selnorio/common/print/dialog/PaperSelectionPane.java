package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.media.StandardPapers;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.AtDebug;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class encapsulates the paper choice of the Print Dialog's Page Attributes tab: the paper
 * size from the standard papers, the page orientation and the four margins.
 * <P>
 * Margins are given and returned in 1/72 inch, as in PageFormat, and shown in inches. They are the
 * margins of the page as it is seen, so in landscape the top margin is the one above the turned
 * page.
 */
public class PaperSelectionPane extends JPanel {
  /** Name of the property fired when a margin changes; the values are Double[] {top, left, bottom, right}. */
  public static final String PAPER_MARGINS_PROPERTY = "paperMargins";

  protected Component owner;
  protected boolean marginsEnabled;
  protected final Vector papers = new Vector();

  protected JLabel paperLabel;
  protected JComboBox paperCombo;

  protected JLabel orientationLabel;
  protected JRadioButton portraitRadio;
  protected JRadioButton landscapeRadio;

  protected JLabel marginsLabel;
  protected JSpinner topMarginSpinner;
  protected JSpinner leftMarginSpinner;
  protected JSpinner bottomMarginSpinner;
  protected JSpinner rightMarginSpinner;

  /** The margins last fired, sent as the old value of the next margin change. */
  protected Double[] lastMargins;

  /**
   * @param owner the window or component the pane belongs to
   * @param marginsEnabled whether the margin fields can be edited
   * @param defaultMediaSizeName the paper selected at first; null or a paper not listed selects
   *        the first paper of the list
   */
  public PaperSelectionPane(Component owner, boolean marginsEnabled, MediaSizeName defaultMediaSizeName) {
    this.owner = owner;
    this.marginsEnabled = marginsEnabled;
    // The list is filled before the combo is built on it, and the paper is chosen before the
    // listeners are added, so the first selection fires nothing.
    initModelData();
    setupContentPane();
    setSelectedPaper(defaultMediaSizeName);
    lastMargins = getMargins();
    addChangeListeners();
  }

  /**
   * Fills the paper list from the standard papers. A paper whose size the JRE does not know
   * cannot be built and is left out.
   */
  protected void initModelData() {
    papers.clear();
    MediaSizeName[] standardMedia = StandardPapers.getStandardMedia();
    for (int i = 0; standardMedia != null && i < standardMedia.length; i++) {
      try {
        papers.add(new AtMediaSizeObject(standardMedia[i]));
      } catch (Throwable t) {
        AtDebug.debug(AtDebug.LEVEL_ERROR, t);
      }
    }
  }

  protected void setupContentPane() {
    //Use a GridBagLayout with the following configuration.
    //[0,0] paperLabel       [1,0] paperCombo (4 columns)
    //[0,1] orientationLabel [1,1] portrait  [2,1] landscape
    //[0,2] marginsLabel     [1,2] top  [2,2] spinner  [3,2] left  [4,2] spinner
    //[0,3]                  [1,3] bottom [2,3] spinner [3,3] right [4,3] spinner
    setLayout(new GridBagLayout());
    setBorder(new TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PaperSelection"), TitledBorder.LEFT, TitledBorder.TOP, null));

    paperLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("PAPER_SIZE"));
    add(paperLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    paperCombo = new JComboBox(papers);
    add(paperCombo, new GridBagConstraints(1, 0, 4, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

    orientationLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("ORIENTATION"));
    add(orientationLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    portraitRadio = new JRadioButton(AtCommonResource.MESSAGE_RESOURCE.getText("PORTRAIT"), true);
    landscapeRadio = new JRadioButton(AtCommonResource.MESSAGE_RESOURCE.getText("LANDSCAPE"));
    ButtonGroup orientationGroup = new ButtonGroup();
    orientationGroup.add(portraitRadio);
    orientationGroup.add(landscapeRadio);
    add(portraitRadio, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    add(landscapeRadio, new GridBagConstraints(3, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

    marginsLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("MARGINS") + " (" + AtCommonResource.MESSAGE_RESOURCE.getText("INCH") + ")");
    add(marginsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    // All four margins start at 72, one inch, like the preview.
    topMarginSpinner = addMarginSpinner("TOP", 1, 2);
    leftMarginSpinner = addMarginSpinner("LEFT", 3, 2);
    bottomMarginSpinner = addMarginSpinner("BOTTOM", 1, 3);
    rightMarginSpinner = addMarginSpinner("RIGHT", 3, 3);
  }

  /**
   * Adds a label and a spinner in inches (0 to 10, step 0.1) at the given cell.
   */
  protected JSpinner addMarginSpinner(String labelKey, int gridx, int gridy) {
    JLabel label = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText(labelKey));
    add(label, new GridBagConstraints(gridx, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    JSpinner spinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 10.0, 0.1));
    spinner.setEditor(new JSpinner.NumberEditor(spinner, "0.00"));
    spinner.setEnabled(marginsEnabled);
    add(spinner, new GridBagConstraints(gridx + 1, gridy, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    return spinner;
  }

  /**
   * Every margin spinner fires the margin property with all four margins.
   */
  protected void addChangeListeners() {
    ChangeListener marginListener = new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        Double[] newMargins = getMargins();
        Double[] oldMargins = lastMargins;
        lastMargins = newMargins;
        firePropertyChange(PAPER_MARGINS_PROPERTY, oldMargins, newMargins);
      }
    };
    topMarginSpinner.addChangeListener(marginListener);
    leftMarginSpinner.addChangeListener(marginListener);
    bottomMarginSpinner.addChangeListener(marginListener);
    rightMarginSpinner.addChangeListener(marginListener);
  }

  public void refresh() {
    // nothing here at this time
  }

  public void addSelectionChangeListener(ItemListener listener) {
    paperCombo.addItemListener(listener);
  }

  /**
   * The listener hears both orientation buttons.
   */
  public void addPaperOrientationChangeListener(ActionListener listener) {
    portraitRadio.addActionListener(listener);
    landscapeRadio.addActionListener(listener);
  }

  /**
   * The listener gets Double[] {top, left, bottom, right} in 1/72 inch as old and new value.
   */
  public void addPaperMarginChangeListener(PropertyChangeListener listener) {
    addPropertyChangeListener(PAPER_MARGINS_PROPERTY, listener);
  }

  public AtMediaSizeObject getSelectedPaper() {
    return (AtMediaSizeObject) paperCombo.getSelectedItem();
  }

  /**
   * Selects the listed paper of that name. Null or a paper not listed selects the first paper
   * when none is selected yet, and otherwise leaves the selection unchanged.
   */
  public void setSelectedPaper(MediaSizeName mediaSizeName) {
    for (int i = 0; mediaSizeName != null && i < papers.size(); i++) {
      if (((AtMediaSizeObject) papers.get(i)).getMediaSizeName() == mediaSizeName) {
        paperCombo.setSelectedIndex(i);
        return;
      }
    }
    if (paperCombo.getSelectedIndex() < 0 && papers.size() > 0)
      paperCombo.setSelectedIndex(0);
  }

  public void setSelectedPaperIndex(int index) {
    paperCombo.setSelectedIndex(index);
  }

  /**
   * @return PageFormat.PORTRAIT or PageFormat.LANDSCAPE
   */
  public int getPaperOrientation() {
    return landscapeRadio.isSelected() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT;
  }

  /**
   * Any orientation other than PageFormat.PORTRAIT, reverse landscape included, selects landscape.
   * The orientation listeners hear the change.
   */
  public void setPaperOrientation(int orientation) {
    JRadioButton radio = (orientation == PageFormat.PORTRAIT) ? portraitRadio : landscapeRadio;
    if (radio.isSelected())
      return;
    radio.setSelected(true);
    // setSelected fires no action, so the listeners are told here, as a click would tell them.
    ActionEvent evt = new ActionEvent(radio, ActionEvent.ACTION_PERFORMED, radio.getActionCommand());
    ActionListener[] listeners = radio.getActionListeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].actionPerformed(evt);
  }

  public double getTopMargin() {
    return getMargin(topMarginSpinner);
  }

  public void setTopMargin(double top) {
    setMargin(topMarginSpinner, top);
  }

  public double getLeftMargin() {
    return getMargin(leftMarginSpinner);
  }

  public void setLeftMargin(double left) {
    setMargin(leftMarginSpinner, left);
  }

  public double getBottomMargin() {
    return getMargin(bottomMarginSpinner);
  }

  public void setBottomMargin(double bottom) {
    setMargin(bottomMarginSpinner, bottom);
  }

  public double getRightMargin() {
    return getMargin(rightMarginSpinner);
  }

  public void setRightMargin(double right) {
    setMargin(rightMarginSpinner, right);
  }

  /** The spinner holds inches; the margin is in 1/72 inch. */
  protected double getMargin(JSpinner spinner) {
    return ((Number) spinner.getValue()).doubleValue() * 72;
  }

  protected void setMargin(JSpinner spinner, double margin) {
    spinner.setValue(Double.valueOf(margin / 72));
  }

  /**
   * @return {top, left, bottom, right} in 1/72 inch
   */
  protected Double[] getMargins() {
    return new Double[] { Double.valueOf(getTopMargin()), Double.valueOf(getLeftMargin()),
        Double.valueOf(getBottomMargin()), Double.valueOf(getRightMargin()) };
  }

  /**
   * The selected paper, orientation and margins as a page format.
   */
  public PageFormat getSelectedPageFormat() {
    MediaSizeName mediaSizeName = getSelectedPaper().getMediaSizeName();
    int orientation = getPaperOrientation();
    double top = getTopMargin();
    double left = getLeftMargin();
    double bottom = getBottomMargin();
    double right = getRightMargin();
    // MediaUtil takes the margins as left, right, top, bottom of the upright paper.
    if (orientation == PageFormat.PORTRAIT)
      return MediaUtil.getSelectedPageFormat(mediaSizeName, left, right, top, bottom, orientation);
    // In landscape the paper is turned: the page's top edge lies on the paper's left edge, its
    // left edge on the paper's bottom edge, its bottom edge on the paper's right edge and its
    // right edge on the paper's top edge.
    return MediaUtil.getSelectedPageFormat(mediaSizeName, top, bottom, right, left, orientation);
  }

  /**
   * Takes paper, orientation and margins from the page format. The paper is the first listed one
   * within one pixel of the format's paper size; if none is, the paper stays as it is.
   */
  public void setSelectedPageFormat(PageFormat pageFormat) {
    Paper paper = pageFormat.getPaper();
    AtMediaSizeObject match = StandardPapers.getMatchedMediaSizeObject(new Rectangle2D.Double(0, 0, paper.getWidth(), paper.getHeight()), 1);
    if (match != null)
      setSelectedPaper(match.getMediaSizeName());
    setPaperOrientation(pageFormat.getOrientation());
    // The page format's imageable area is already given for the page as seen.
    setTopMargin(pageFormat.getImageableY());
    setLeftMargin(pageFormat.getImageableX());
    setBottomMargin(pageFormat.getHeight() - pageFormat.getImageableY() - pageFormat.getImageableHeight());
    setRightMargin(pageFormat.getWidth() - pageFormat.getImageableX() - pageFormat.getImageableWidth());
  }

  public void setPaperComboEnabled(boolean enabled) {
    paperLabel.setEnabled(enabled);
    paperCombo.setEnabled(enabled);
  }

  public boolean isPaperComboEnabled() {
    return paperCombo.isEnabled();
  }

  public void setOrientationEnabled(boolean enabled) {
    orientationLabel.setEnabled(enabled);
    portraitRadio.setEnabled(enabled);
    landscapeRadio.setEnabled(enabled);
  }

  public void setPortraitEnabled(boolean enabled) {
    portraitRadio.setEnabled(enabled);
  }

  public void setLandscapeEnabled(boolean enabled) {
    landscapeRadio.setEnabled(enabled);
  }
}
