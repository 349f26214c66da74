package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.resource.AtCommonResource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This class encapsulates a media preview for the <b>Print Dialog</b> Page Attributes tab.
 * It constructs the preview composition of decorative control, media preview and label.
 * <P>
 * <b>Inheritance Tree</b><br>
 * <tt>java.lang.Object<br>
 * +--java.awt.Component<br>
 *    +--java.awt.Container<br>
 *       +--javax.swing.JComponent<br>
 *          +--javax.swing.JPanel<br>
 *             +--com.selnorio.common.print.dialog.PageFormatPreviewPane</tt><br>
 */
public class PageFormatPreviewPane extends JPanel {
  protected PageFormatView pageView;
  
  protected final Vector imageUpdateListeners = new Vector();

  /**
   * Constructor using default settings
   */
  public PageFormatPreviewPane() {
    // All four margins default to 72.
    this(72, 72, 72, 72);
  }
  
  /**
   * Constructor using pageFormat and default margin settings
   * 
   * @param pageFormat
   */
  public PageFormatPreviewPane(AtMediaSizeObject pageFormat) {
    this(pageFormat, 72, 72, 72, 72);
  }
  
  /**
   * Constructor using deafult pagesize and passed in margin settings
   * 
   * @param top
   * @param left
   * @param bottom
   * @param right
   */
  public PageFormatPreviewPane(double top, double left, double bottom, double right) {
    // Without a paper given, the page size defaults to North American Letter.
    this(new AtMediaSizeObject(MediaSizeName.NA_LETTER), top, left, bottom, right);
  }

  /**
   * Constructor using passed in pagesize and margin settings
   * 
   * @param pageFormat
   * @param top
   * @param left
   * @param bottom
   * @param right
   */
  public PageFormatPreviewPane(AtMediaSizeObject pageFormat, double top, double left, double bottom, double right) {
    // PageFormatView takes margins in the order left, right, top, bottom, while this constructor
    // takes top, left, bottom, right. Keep the reordering when editing either side.
    pageView = new PageFormatView(pageFormat, left, right, top, bottom);
    setupContentPane();
    postInit();
  }
  
  /**
   * Work to be done at end of this objects construction.  By default we do nothing
   */
  protected void postInit() {
  }

  /**
   * Set up the composition of preview panel by using GridBagLayout and adding
   * a titled border to itself.  Lastly, adds pageView to itself.
   */
  protected void setupContentPane() {
    //Use a GridBagLayout with the folliwng configuration.
    //[0,0] R : pageView
    setLayout (new GridBagLayout ());
    // Titled "Preview" from the message resource, aligned left at the top.
    setBorder(new TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW"), TitledBorder.LEFT, TitledBorder.TOP, null));
    
    //Add the components to this panel
    GridBagConstraints gbc = new GridBagConstraints();
    
    gbc.gridx       = 0;
    gbc.gridy       = 0;
    gbc.fill        = GridBagConstraints.BOTH;
    gbc.insets      = new Insets(0,5,5,5);
    gbc.anchor      = GridBagConstraints.NORTHWEST;
    gbc.weightx     = 1;
    gbc.weighty     = 1;
    // The view fills the whole panel in both directions, with a 5 pixel gap on the left, bottom
    // and right.
    add(pageView,gbc);
  }
  
  /**
   * Refresh PageFormatView
   */
  public void refresh() {
    pageView.refresh();
  }

  /**
   * Pass drawing information to the PageFormatView
   * 
   * @param mediaSize
   * @param orientation
   * @param top
   * @param left
   * @param bottom
   * @param right
   */
  public void setMedia(MediaSize mediaSize,int orientation,double top,double left, double bottom, double right){
    if (mediaSize != null && mediaSize.getMediaSizeName() != null) {
      pageView.setMediaSizeObject(new AtMediaSizeObject(mediaSize.getMediaSizeName()));
    }
    // The four margins are set one at a time, then the orientation.
    pageView.setTopMargin(top);
    pageView.setLeftMargin(left);
    pageView.setBottomMargin(bottom);
    pageView.setRightMargin(right);
    pageView.setPageOrientation(orientation);
  }

  /**
   * Passes media information to PageFormatView for drawing
   * 
   * @param mso
   */
  public void setMediaSizeObject(AtMediaSizeObject mso){
    pageView.setMediaSizeObject(mso);
  }

  /**
   * Passes information to the PageFormatView for drawing
   * 
   * @param orientation
   */
  public void setPageOrientation(int orientation){
    pageView.setPageOrientation(orientation);
  }

  /**
   * Passes margin information to PageFormatView for drawing
   * 
   * @param top
   * @param left
   * @param bottom
   * @param right
   */
  public void setMargins(double top, double left, double bottom, double right){
    pageView.setMargins(left, right, top, bottom);
  }

}
