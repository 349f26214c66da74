package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.swing.OkCancelButtonPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JPanel;

/**
 * This class encapsulates all the Media sub components of the Print Dialog's Page Attributes tab.
 * It defines a layout and add the media sub components to itself.
 * <P>
 * <b>Inheritance Tree</b><br>
 * <tt>java.lang.Object<br>
 * +--java.awt.Component<br>
 *    +--java.awt.Container<br>
 *       +--javax.swing.JComponent<br>
 *          +--javax.swing.JPanel<br>
 *             +--com.selnorio.common.print.dialog.PageComponent</tt><br>
 */
public class PageComponent extends JPanel {
  protected PaperSelectionPane         paperSelectionPane;
  protected RangeSelectionPane         rangeSelectionPane;
  protected PageFormatPreviewPane      pageFormatPreviewPane;
  protected OkCancelButtonPane         okCancelButtonPane;

  public PageComponent() {
    this(null);
  }
  
  public PageComponent(Component ownerDialog) {
    this(ownerDialog, null);
  }
  
  /**
   * The sub panes must exist before addChangeListeners wires them together, so this order is
   * required.
   */
  public PageComponent(Component ownerDialog, MediaSizeName defaultMediaSizeName) {
    setupContentPane(ownerDialog, defaultMediaSizeName);
    addChangeListeners();
  }

  /**
   * Defines a layout, instantiates media sub components, and adds the sub components
   * to itself.
   * 
   * @param ownerDialog
   * @param defaultMediaSizeName
   */
  protected void setupContentPane(Component ownerDialog, MediaSizeName defaultMediaSizeName) {
    //Use a GridBagLayout with the folliwng configuration.
    //[0,0]  R : paperSelectionPane          R: pageFormatPreviewPane
    //[0,1]  R : rangeSelectionPane          R: pageFormatPreviewPane
    //[0,2] 2R : ok/cancel
    setLayout (new GridBagLayout ());
    //Instantiate the paper selection, range selection, page prreview, and ok cancel panels.
    paperSelectionPane     = createPaperSelectionPane(ownerDialog, defaultMediaSizeName);
    // The paper pane must be created first, because createPageFormatPreviewPane reads its selected
    // paper.
    rangeSelectionPane     = createRangeSelectionPane(ownerDialog);
    pageFormatPreviewPane  = createPageFormatPreviewPane();
    okCancelButtonPane     = createOkCancelButtonPane();
    
    //Add the components to this panel
    GridBagConstraints gbc = new GridBagConstraints();
    
    // One constraints object is reused for every pane, so each field is set again each time.
    // weighty is never set before the last pane and stays 0 for all of them.
    gbc.gridx       = 0;
    gbc.gridy       = 0;
    gbc.gridwidth   = 1;
    gbc.gridheight  = 1;
    gbc.weightx     = 1;
    gbc.fill        = GridBagConstraints.BOTH;
    gbc.insets      = new Insets(0,0,0,0);
    gbc.anchor      = GridBagConstraints.NORTHWEST;
    add(paperSelectionPane,gbc);
    
    gbc.gridx       = 0;
    gbc.gridy       = 1;
    gbc.gridwidth   = 1;
    gbc.gridheight  = 1;
    gbc.weightx     = 1;
    gbc.fill        = GridBagConstraints.BOTH;
    gbc.insets      = new Insets(0,0,0,0);
    gbc.anchor      = GridBagConstraints.NORTHWEST;
    add(rangeSelectionPane,gbc);
    
    // The preview spans both rows on the right. With weightx 0, all extra width goes to the left
    // column.
    gbc.gridx       = 1;
    gbc.gridy       = 0;
    gbc.gridwidth   = 1;
    gbc.gridheight  = 2;
    gbc.weightx     = 0;
    gbc.fill        = GridBagConstraints.BOTH;
    gbc.insets      = new Insets(0,0,0,0);
    gbc.anchor      = GridBagConstraints.NORTHWEST;
    add(pageFormatPreviewPane,gbc);
 
    // The button row spans both columns, with a 5 pixel gap above it.
    gbc.gridx       = 0;
    gbc.gridy       = 2;
    gbc.gridwidth   = 2;
    gbc.gridheight  = 1;
    gbc.weightx     = 1;
    gbc.weighty     = 0;
    gbc.fill        = GridBagConstraints.BOTH;
    gbc.insets      = new Insets(5,0,0,0);
    gbc.anchor      = GridBagConstraints.NORTHWEST;
    add(okCancelButtonPane,gbc);
  }

  /**
   * Instantiates the paper selection panel
   * 
   * @param ownerDialog
   * @param defaultMediaSizeName
   * @return
   */
  protected PaperSelectionPane createPaperSelectionPane(Component ownerDialog, MediaSizeName defaultMediaSizeName) {
    return new PaperSelectionPane(ownerDialog, true, defaultMediaSizeName);
  }

  /**
   * Instantiates the range selection panel
   * 
   * @param ownerDialog
   * @return
   */
  protected RangeSelectionPane createRangeSelectionPane(Component ownerDialog) {
    return new RangeSelectionPane(ownerDialog);
  }

  /**
   * Instantiates the page preview selection panel
   * 
   * @return
   */
  protected PageFormatPreviewPane createPageFormatPreviewPane() {
    // The preview starts from the paper pane's current selection.
    AtMediaSizeObject mso = paperSelectionPane.getSelectedPaper();
    return new PageFormatPreviewPane(mso);
  }

  /**
   * Instantiates the ok cancel panel
   * 
   * @return
   */
  protected OkCancelButtonPane createOkCancelButtonPane() {
    return new OkCancelButtonPane();
  }

  /**
   * Add listeners to sub components
   */
  protected void addChangeListeners() {
    // Add a listener for the paper selection
    paperSelectionPane.addSelectionChangeListener(new ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        // A paper change also fires a DESELECTED event for the old item. Only SELECTED is handled,
        // so the preview updates once per change.
        if(ie.getStateChange() == ItemEvent.SELECTED) {
          AtMediaSizeObject mso = paperSelectionPane.getSelectedPaper();
          pageFormatPreviewPane.setMediaSizeObject(mso);
        }
      }
    });
    
    // Add a listener for the paper orientation type
    paperSelectionPane.addPaperOrientationChangeListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        int paperOrientation = paperSelectionPane.getPaperOrientation();
        pageFormatPreviewPane.setPageOrientation(paperOrientation);
      }
    });
    
    //Add a listener for paper margin change
    paperSelectionPane.addPaperMarginChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        // The old margins are not used. The new array must hold at least four non-null values in
        // the order top, left, bottom, right, since unboxing a null Double throws.
        Double[] oldMarginValues = (Double[]) evt.getOldValue();
        Double[] newMarginValues = (Double[]) evt.getNewValue();
        
        double top = newMarginValues[0];
        double left = newMarginValues[1];
        double bottom = newMarginValues[2];
        double right = newMarginValues[3];
        
        pageFormatPreviewPane.setMargins(top, left, bottom, right);
      }
    });
    // Drawn once after wiring, to show the initial paper.
    pageFormatPreviewPane.refresh();
  }
  
  /**
   * Refresh undelying components
   */
  public void refresh() {
    paperSelectionPane.refresh();
    rangeSelectionPane.refresh();
    pageFormatPreviewPane.refresh();
    okCancelButtonPane.refresh();
  }

  /**
   * Return the paper selection
   * 
   * @return
   */
  public PaperSelectionPane getPaperSelectionPane() {
    return paperSelectionPane;
  }

  /**
   * Return the preview panel
   * 
   * @return
   */
  public PageFormatPreviewPane getPageFormatPreviewPane() {
    return pageFormatPreviewPane;
  }

  /**
   * Return the ok cancel panel
   * 
   * @return
   */
  public OkCancelButtonPane getOkCancelButtonPane() {
    return okCancelButtonPane;
  }

  /**
   * Return the range selection panel
   * 
   * @return
   */
  public RangeSelectionPane getRangeSelectionPane() {
    return rangeSelectionPane;
  }

}
