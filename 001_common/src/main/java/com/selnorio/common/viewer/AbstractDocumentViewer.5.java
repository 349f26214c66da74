package com.selnorio.common.viewer;

import com.selnorio.common.attr.PrintAttributes;
import com.selnorio.common.attr.ViewerControlCommands;
import com.selnorio.common.attr.WebDocAttributes;
import com.selnorio.common.object.KeyValueObject;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.ActionTextField;
import com.selnorio.common.swing.AtImageCellWidget;
import com.selnorio.common.swing.AtIntegerTypeDocument;
import com.selnorio.common.swing.AutoInputCombo;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Abstract panel that builds the viewer's menus and toolbars. Every control sends its command
 * through controlActionListener.
 */
public abstract class AbstractDocumentViewer extends JPanel implements WebDocAttributes, PrintAttributes, 
                                                                                   ViewerControlCommands {

   
   protected AutoInputCombo locationCombo;
   protected AtImageCellWidget locationButton, editUrlListButton;

   
   protected AtImageCellWidget fileOpen;

   protected AtImageCellWidget thumbnails;
  
  
   protected AtImageCellWidget goToFirstPage, next, previous, goToLastPage;

   protected AtImageCellWidget zoomin, zoomout, hundreadPercentView;
   
   
   protected AtImageCellWidget singlePageLayout, continousPageLayout;
   
 
   protected AtImageCellWidget print, pdf, png, jpeg, bmp;
     
   protected AtImageCellWidget help;
     
   protected AtImageCellWidget close;
   
   protected AtImageCellWidget rotateClockwiseButton, rotateAntiClockwiseButton;   
   protected AtImageCellWidget fitToWidthButton, fitToHeightButton, fitToPageButton; 
   
                  
   protected JMenuBar menuBar;
   protected JMenu fileMenu, viewMenu;
   protected JMenu helpMenu;
   
   protected JMenuItem fitToWidthMenu, fitToHeightMenu, fitToPageMenu;
   protected JMenuItem rotateClockwiseMenu, rotateAnticlockwiseMenu;
   
   protected JMenuItem locationMenuItem;
  
   protected JMenuItem fileOpenMenuItem;

   protected JMenuItem thumbnailsMenuItem;
   
   protected JMenuItem nextMenuItem, previousMenuItem, goToFirstPageMenuItem, goToLastPageMenuItem;

   protected JMenuItem zoominMenuItem, zoomoutMenuItem, hundreadPercentViewMenuItem;
                                  
   protected JMenuItem singlePageLayoutMi, continousPageLayoutMi;
  
   protected JMenuItem printMenuItem, pdfMenuItem, pngMenuItem, jpegMenuItem, bmpMenuItem;
     
   protected JMenuItem helpMenuItem, aboutMenuItem;

   protected JMenuItem proxyMenuItem;   
   
   protected JMenuItem closeMenuItem;
   
   protected JMenuItem editUrlListMenuItem;   
   
   // other actions
   protected JTextField printField; 
   
  

   protected JToolBar locationBar;

   protected JToolBar fileToolBar, thumbnailsBar;
   protected JToolBar browseBar;
   protected JToolBar pageLayoutBar;
   protected JToolBar zoomBar;

   protected JToolBar printBar;

   protected JToolBar rotateBar;
   
   protected JComboBox percentCombo;
   protected KeyValueObject[] percentValues;
   protected JTextField pageField;
    
   /**
    * getFont is overridden so the label is always drawn plain, whatever style the look and feel
    * gives it. The null check is needed because getFont returns null while the label has neither
    * its own font nor a parent. The initial text shows a total of zero pages.
    */
   protected JLabel totalPageLabel = new JLabel("/0   ") {
      public Font getFont(){
         Font font = super.getFont();
         if (font != null){
            font = font.deriveFont(Font.PLAIN);
         }
         return font;
      }
   };
   protected JLabel urlAddressLabel;
   
   
 
   
   
      

   /**
    * Shared by every button, menu item, the location combo and both text fields, so the command
    * key of an event is all that tells its source apart. Every event is passed straight on to
    * notifyControlActionClients.
    */
   ActionListener controlActionListener = new ActionListener(){
      public void actionPerformed(ActionEvent e){
         notifyControlActionClients(e);
      }      
   };

   protected DefaultComboBoxModel locationComboModel = new DefaultComboBoxModel<>();
   /**
    * Starts as this instance and is passed as the owner to the location combo and to both text
    * field wrappers.
    */
   protected AbstractDocumentViewer viewPane = this;
   
   //     creates the menus and the buttons
   protected void createMenusAndButtons(int pageNumber){
      
      JCheckBoxMenuItem cmi;
      AtImageCellWidget btn;
      ActionListener acl = controlActionListener;

      // Modes that stay on use a toggle button paired with a checkbox menu item. One-shot actions
      // use a plain button with a JMenuItem.
      btn =  createFlatToggleButton("FIT_TO_WIDTH_CMD", AtImageList.IMAGE_LIST.FIT_TO_WIDTH, acl);
      fitToWidthButton = btn;
      cmi = new JCheckBoxMenuItem(createMenuAction("FIT_TO_WIDTH_CMD", AtImageList.IMAGE_LIST.FIT_TO_WIDTH, acl));
      fitToWidthMenu = cmi;
      cacheGroupControls("FIT_TO_WIDTH_CMD", new Component[]{fitToWidthButton, fitToWidthMenu});

      btn =  createFlatToggleButton("FIT_TO_HEIGHT_CMD", AtImageList.IMAGE_LIST.FIT_TO_HEIGHT, acl);
      fitToHeightButton = btn;
      cmi = new JCheckBoxMenuItem(createMenuAction("FIT_TO_HEIGHT_CMD", AtImageList.IMAGE_LIST.FIT_TO_HEIGHT, acl));
      fitToHeightMenu = cmi;
      cacheGroupControls("FIT_TO_HEIGHT_CMD", new Component[]{fitToHeightButton, fitToHeightMenu});
     
      // The command key here is FIT_TO_WINDOW_CMD, while the fields and the image use page, so
      // anything matching this command must use this exact string.
      btn =  createFlatToggleButton("FIT_TO_WINDOW_CMD", AtImageList.IMAGE_LIST.FIT_TO_PAGE, acl);
      fitToPageButton = btn;
      cmi = new JCheckBoxMenuItem(createMenuAction("FIT_TO_WINDOW_CMD", AtImageList.IMAGE_LIST.FIT_TO_PAGE, acl));
      fitToPageMenu = cmi;
      cacheGroupControls("FIT_TO_WINDOW_CMD", new Component[]{fitToPageButton, fitToPageMenu});
     

      btn =  createFlatButton("ROTATE_PAGE_CLOCKWISE_CMD", AtImageList.IMAGE_LIST.ROTATE_CLOCKWISE, acl);
      rotateClockwiseButton = btn;
      rotateClockwiseMenu = new JMenuItem(createMenuAction("ROTATE_PAGE_CLOCKWISE_CMD", 
                                          AtImageList.IMAGE_LIST.ROTATE_CLOCKWISE, acl));
      cacheGroupControls("ROTATE_PAGE_CLOCKWISE_CMD", new Component[]{rotateClockwiseButton, rotateClockwiseMenu});

      btn =  createFlatButton("ROTATE_PAGE_ANTICLOCKWISE_CMD", AtImageList.IMAGE_LIST.ROTATE_ANTICLOCKWISE, acl);
      rotateAntiClockwiseButton = btn;
      rotateAnticlockwiseMenu = new JMenuItem(createMenuAction("ROTATE_PAGE_ANTICLOCKWISE_CMD", 
                                              AtImageList.IMAGE_LIST.ROTATE_ANTICLOCKWISE, acl ));
      cacheGroupControls("ROTATE_PAGE_ANTICLOCKWISE_CMD", new Component[]{rotateAntiClockwiseButton, rotateAnticlockwiseMenu});
      
      btn =  createFlatButton("OPEN_FROM_URL_CMD", AtImageList.IMAGE_LIST.GO_LIGHT_GREEN, acl);
      locationButton = btn;
      locationMenuItem = new JMenuItem(createMenuAction("OPEN_FROM_URL_CMD", 
                                       AtImageList.IMAGE_LIST.GO_LIGHT_GREEN, acl));
      cacheGroupControls("OPEN_FROM_URL_CMD", new Component[]{locationButton, locationMenuItem});
     
 

      
      btn =  createFlatButton("EDIT_DOCUMENT_HISTORY_CMD", AtImageList.IMAGE_LIST.EDIT_ICON, acl);
      editUrlListButton = btn;
      editUrlListMenuItem = new JMenuItem(createMenuAction("EDIT_DOCUMENT_HISTORY_CMD", 
                                          AtImageList.IMAGE_LIST.EDIT_ICON, acl));
      cacheGroupControls("EDIT_DOCUMENT_HISTORY_CMD", new Component[]{editUrlListButton, editUrlListMenuItem});
        
       

      
      btn =  createFlatButton("OPEN_LOCAL_DOCUMENT_CMD", AtImageList.IMAGE_LIST.OPEN_16, acl);
      fileOpen = btn;
      fileOpenMenuItem = new JMenuItem(createMenuAction("OPEN_LOCAL_DOCUMENT_CMD",
                                       AtImageList.IMAGE_LIST.OPEN_16, acl));
      cacheGroupControls("OPEN_LOCAL_DOCUMENT_CMD", new Component[]{fileOpen, fileOpenMenuItem});
       

      
      
      // Thumbnails use a plain button but a checkbox menu item that starts selected, so only the
      // menu shows the on or off state.
      btn =  createFlatButton("THUMBNAILS_CMD", AtImageList.IMAGE_LIST.THUMBNAILS, acl);
      thumbnails = btn;
      thumbnailsMenuItem = new JCheckBoxMenuItem(createMenuAction("THUMBNAILS_CMD",
                                                 AtImageList.IMAGE_LIST.THUMBNAILS, acl));
      thumbnailsMenuItem.setSelected(true);
      cacheGroupControls("THUMBNAILS_CMD", new Component[]{thumbnails, thumbnailsMenuItem});
        

      
      btn =  createFlatButton("SHOW_NEXT_PAGE_CMD", AtImageList.IMAGE_LIST.RIGHT_ARROW_16, acl);
      next = btn;
      nextMenuItem = new JMenuItem(createMenuAction("SHOW_NEXT_PAGE_CMD",
                                        AtImageList.IMAGE_LIST.RIGHT_ARROW_16, acl));
      cacheGroupControls("SHOW_NEXT_PAGE_CMD", new Component[]{next, nextMenuItem});
       

      
      btn =  createFlatButton("SHOW_PREVIOUS_PAGE_CMD", AtImageList.IMAGE_LIST.LEFT_ARROW_16, acl);
      previous = btn;
      previousMenuItem = new JMenuItem(createMenuAction("SHOW_PREVIOUS_PAGE_CMD",
                                            AtImageList.IMAGE_LIST.LEFT_ARROW_16, acl));
      cacheGroupControls("SHOW_PREVIOUS_PAGE_CMD", new Component[]{previous, previousMenuItem});
       

 

      
      btn =  createFlatButton("ZOOMIN_CMD", AtImageList.IMAGE_LIST.ZOOMIN, acl);
      zoomin = btn;
      zoominMenuItem = new JMenuItem(createMenuAction("ZOOMIN_CMD", AtImageList.IMAGE_LIST.ZOOMIN, acl));
      cacheGroupControls("ZOOMIN_CMD", new Component[]{zoomin, zoominMenuItem});
        

      
      btn =  createFlatButton("ZOOMOUT_CMD", AtImageList.IMAGE_LIST.ZOOMOUT, acl);
      zoomout = btn;
      zoomoutMenuItem = new JMenuItem(createMenuAction("ZOOMOUT_CMD", AtImageList.IMAGE_LIST.ZOOMOUT, acl));
      cacheGroupControls("ZOOMOUT_CMD", new Component[]{zoomout, zoomoutMenuItem});
        

      
      btn =  createFlatButton("GO_FIRST_PAGE_CMD", AtImageList.IMAGE_LIST.LEFT_DOUBLE_ARROW_16, acl);
      goToFirstPage = btn;
      goToFirstPageMenuItem = new JMenuItem(createMenuAction("GO_FIRST_PAGE_CMD",
                                                AtImageList.IMAGE_LIST.LEFT_DOUBLE_ARROW_16, acl));
      cacheGroupControls("GO_FIRST_PAGE_CMD", new Component[]{goToFirstPage, goToFirstPageMenuItem});

      
      btn =  createFlatButton("GO_LAST_PAGE_CMD", AtImageList.IMAGE_LIST.RIGHT_DOUBLE_ARROW_16, acl);
      goToLastPage = btn;
      goToLastPageMenuItem = new JMenuItem(createMenuAction("GO_LAST_PAGE_CMD", 
                                               AtImageList.IMAGE_LIST.RIGHT_DOUBLE_ARROW_16, acl));
      cacheGroupControls("GO_LAST_PAGE_CMD", new Component[]{goToLastPage, goToLastPageMenuItem});
   

      
      btn =  createFlatToggleButton("HUNDREAD_PERCENT_CMD", AtImageList.IMAGE_LIST.HUNDREAD_PERCENT, acl);
      hundreadPercentView = btn;
      hundreadPercentViewMenuItem = new JCheckBoxMenuItem(createMenuAction("HUNDREAD_PERCENT_CMD",
                                                          AtImageList.IMAGE_LIST.HUNDREAD_PERCENT, acl));
      cacheGroupControls("HUNDREAD_PERCENT_CMD", new Component[]{hundreadPercentView, hundreadPercentViewMenuItem});

        

      
      btn =  createFlatToggleButton("SINGLE_PAGE_LAYOUT_CMD", 
                                      AtImageList.IMAGE_LIST.SINGLE_PAGE_LAYOUT, acl);
      singlePageLayout = btn;
      singlePageLayoutMi = new JCheckBoxMenuItem(createMenuAction("SINGLE_PAGE_LAYOUT_CMD", 
                                                     AtImageList.IMAGE_LIST.SINGLE_PAGE_LAYOUT, acl));
      cacheGroupControls("SINGLE_PAGE_LAYOUT_CMD", new Component[]{singlePageLayout, singlePageLayoutMi});
        
      

      
      btn =  createFlatToggleButton("CONTINOUS_PAGE_LAYOUT_CMD", 
                                      AtImageList.IMAGE_LIST.CONTINOUS_PAGE_LAYOUT, acl);
      continousPageLayout = btn;
      continousPageLayoutMi = new JCheckBoxMenuItem(createMenuAction("CONTINOUS_PAGE_LAYOUT_CMD", 
                                                        AtImageList.IMAGE_LIST.CONTINOUS_PAGE_LAYOUT, acl));
      // Continuous layout starts selected in the menu only; the matching toggle button is not
      // selected here.
      continousPageLayoutMi.setSelected(true);
      cacheGroupControls("CONTINOUS_PAGE_LAYOUT_CMD", new Component[]{continousPageLayout, continousPageLayoutMi});
        
      

      
      btn =  createFlatButton("PRINT_CMD", AtImageList.IMAGE_LIST.PRINT, acl);
      print = btn;      
      printMenuItem = new JMenuItem(createMenuAction("PRINT_CMD", AtImageList.IMAGE_LIST.PRINT, acl));
      cacheGroupControls("PRINT_CMD", new Component[]{print, printMenuItem});
        

      
      btn =  createFlatButton("SAVE_AS_PDF_CMD", AtImageList.IMAGE_LIST.PDF, acl);
      pdf = btn;      
      pdfMenuItem = new JMenuItem(createMenuAction("SAVE_AS_PDF_CMD", AtImageList.IMAGE_LIST.PDF, acl));
      cacheGroupControls("SAVE_AS_PDF_CMD", new Component[]{pdf, pdfMenuItem});
        

      btn =  createFlatButton("SAVE_AS_PNG_CMD", AtImageList.IMAGE_LIST.PNG, acl);
      png = btn;      
      pngMenuItem = new JMenuItem(createMenuAction("SAVE_AS_PNG_CMD", AtImageList.IMAGE_LIST.PNG, acl));
      cacheGroupControls("SAVE_AS_PNG_CMD", new Component[]{png, pngMenuItem});
        

      btn =  createFlatButton("SAVE_AS_JPEG_CMD", AtImageList.IMAGE_LIST.JPEG, acl);
      jpeg = btn;      
      jpegMenuItem = new JMenuItem(createMenuAction("SAVE_AS_JPEG_CMD", AtImageList.IMAGE_LIST.JPEG, acl));
      cacheGroupControls("SAVE_AS_JPEG_CMD", new Component[]{jpeg, jpegMenuItem});
        

      btn =  createFlatButton("SAVE_AS_BMP_CMD", AtImageList.IMAGE_LIST.INSERT_ICON, acl);
      bmp = btn;      
      bmpMenuItem = new JMenuItem(createMenuAction("SAVE_AS_BMP_CMD", AtImageList.IMAGE_LIST.INSERT_ICON, acl));
      cacheGroupControls("SAVE_AS_BMP_CMD", new Component[]{bmp, bmpMenuItem});
        


      
      btn =  createFlatButton("SHOW_HELP_CMD", AtImageList.IMAGE_LIST.HELP, acl);
      help = btn;      
      helpMenuItem = new JMenuItem(createMenuAction("SHOW_HELP_CMD", AtImageList.IMAGE_LIST.HELP, acl));
      cacheGroupControls("SHOW_HELP_CMD", new Component[]{help, helpMenuItem});
        

      // About and proxy settings exist only as menu items with no image, so each of their groups
      // holds a single component.
      aboutMenuItem = new JMenuItem(createMenuAction("ABOUT_CMD", null, acl));
      cacheGroupControls("ABOUT_CMD", new Component[]{aboutMenuItem});

      proxyMenuItem = new JMenuItem(createMenuAction("PROXY_SETTINGS_CMD", null, acl));
      cacheGroupControls("PROXY_SETTINGS_CMD", new Component[]{proxyMenuItem});


      btn =  createFlatButton("CLOSE_DOCUMENT_CMD", AtImageList.IMAGE_LIST.CLOSE_X, acl);
      close = btn;      
      closeMenuItem = new JMenuItem(createMenuAction("CLOSE_DOCUMENT_CMD", AtImageList.IMAGE_LIST.CLOSE_X, acl));
      cacheGroupControls("CLOSE_DOCUMENT_CMD", new Component[]{close, closeMenuItem});
        


    

      // Each menu's title and mnemonic come from the same resource key, so renaming a key means
      // changing both calls.
      fileMenu = new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("FILE_MENU"));
      fileMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("FILE_MENU"));
 
      viewMenu = new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("VIEW_MENU"));
      viewMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("VIEW_MENU"));
      
      helpMenu = new JMenu(AtCommonResource.MESSAGE_RESOURCE.getText("HELP_MENU"));
      helpMenu.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("HELP_MENU"));
      
      // menu bar
      menuBar = new JMenuBar();
      menuBar.add(fileMenu);
      menuBar.add(viewMenu);
      menuBar.add(helpMenu);

      // file menu

      fileMenu.add(fileOpenMenuItem);
      fileMenu.add(locationMenuItem);
      fileMenu.addSeparator();
      
      fileMenu.add(editUrlListMenuItem);
      fileMenu.addSeparator();
      
     
     
      fileMenu.add(printMenuItem);
      fileMenu.addSeparator();
      fileMenu.add(pdfMenuItem);
      fileMenu.add(pngMenuItem);
      fileMenu.add(jpegMenuItem);
      fileMenu.add(bmpMenuItem);
      fileMenu.addSeparator();

      fileMenu.add(closeMenuItem);



      // view menu
      viewMenu.add(thumbnailsMenuItem);
      viewMenu.addSeparator();
      
      viewMenu.add(goToFirstPageMenuItem);
      viewMenu.add(previousMenuItem);
      viewMenu.add(nextMenuItem);
      viewMenu.add(goToLastPageMenuItem);
      viewMenu.addSeparator();
      
      viewMenu.add(rotateClockwiseMenu);
      viewMenu.add(rotateAnticlockwiseMenu);
      viewMenu.add(fitToWidthMenu);
      viewMenu.add(fitToHeightMenu);
      viewMenu.add(fitToPageMenu);
      viewMenu.addSeparator();      
      
     
      viewMenu.add(zoominMenuItem);
      viewMenu.add(zoomoutMenuItem);
      viewMenu.add(hundreadPercentViewMenuItem);
      viewMenu.add(singlePageLayoutMi);
      viewMenu.add(continousPageLayoutMi);

      helpMenu.add(proxyMenuItem);
      helpMenu.add(aboutMenuItem);
      
     
      percentCombo = new JComboBox(percentValues);
      percentCombo.setEditable(true);
      percentCombo.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("Select_or_type_the_required_zoom_in_percent"));
      percentCombo.setActionCommand("ZOOM_CHANGE_CMD");


      // The zoom combo is the one control whose events go to zcl instead of controlActionListener,
      // under the ZOOM_CHANGE_CMD command set above.
      b zcl = new b();
      percentCombo.addActionListener(zcl);

      // The combo is only built when none exists yet, so a subclass may assign its own before this
      // runs. Such a combo gets neither this tooltip nor the listener and command key set here,
      // but it is still placed in the location bar below.
      if (locationCombo == null){
         locationCombo = new AutoInputCombo(locationComboModel,
                                            controlActionListener,
                                            "OPEN_FROM_URL_CMD",
                                            viewPane);
         locationCombo.setToolTipText(AtCommonResource.MESSAGE_RESOURCE.getText("OPEN_URL_DOCUMENT_FROM_WEB_TOOLTIP"));
        
      }
   
      // The column count only sizes the field; it does not limit how many characters can be typed.
      pageField = new JTextField(3); // 3 columns
      // setDocument discards any text already in the field, so it must come before any text is
      // set.
      pageField.setDocument(new AtIntegerTypeDocument());
     
      printField = new JTextField(6); // 6 columns
      // For pageNumber 12 the field starts with the ONE_DASH text followed by 12.
      printField.setText(new StringBuffer().append(AtCommonResource.MESSAGE_RESOURCE.getText("ONE_DASH")).append(pageNumber).toString());      
     

      fileToolBar = new JToolBar("fileToolBar");
      // Zero gaps keep the buttons flush. Every toolbar except the location bar uses this same
      // layout.
      fileToolBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      fileToolBar.setFloatable(false);
      // Matte border arguments are top, left, bottom, right, so this bar gets a one-pixel line on
      // its right. The colour is taken from the background at this moment and does not follow
      // later background changes.
      fileToolBar.setBorder(BorderFactory.createMatteBorder(0,0,0,1,fileToolBar.getBackground().darker()));
      fileToolBar.add(fileOpen);
      fileToolBar.add(editUrlListButton);

      
      thumbnailsBar = new JToolBar("thumbnailsToolBar");
      thumbnailsBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      thumbnailsBar.setFloatable(false);
      thumbnailsBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,thumbnailsBar.getBackground().darker()));
      thumbnailsBar.add(thumbnails);
      
      browseBar = new JToolBar("browseToolBar");
      browseBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      browseBar.setFloatable(false);
      browseBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,browseBar.getBackground().darker()));
      browseBar.add(goToFirstPage);
      browseBar.add(previous);
      browseBar.add(next);
      browseBar.add(goToLastPage);
      browseBar.add(pageField);
      
      
      // The total label follows the page field, so the entry reads as the page number and then the
      // total.
      browseBar.add(totalPageLabel);
      
      printBar = new JToolBar("printToolBar");
      printBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      printBar.setFloatable(false);
      // The print bar is the only one with a line on both sides.
      printBar.setBorder(BorderFactory.createMatteBorder(0,1,0,1,printBar.getBackground().darker()));
      printBar.addSeparator();
      
      printBar.add(printField);
      printBar.add(print);
      printBar.add(pdf);
      printBar.add(png);
      printBar.add(jpeg);
      printBar.add(bmp);


      
      rotateBar = new JToolBar("rotateToolBar");
      rotateBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      rotateBar.setFloatable(false);
      rotateBar.setBorder(BorderFactory.createMatteBorder(0,0,0,1,rotateBar.getBackground().darker()));
      
      rotateBar.add(rotateClockwiseButton);
      rotateBar.add(rotateAntiClockwiseButton);
      rotateBar.add(fitToWidthButton);
      rotateBar.add(fitToHeightButton);
      rotateBar.add(fitToPageButton);
      
      
      zoomBar = new JToolBar("zoomToolBar");
      zoomBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      zoomBar.setFloatable(false);
      // All four sides are zero, so this border draws nothing.
      zoomBar.setBorder(BorderFactory.createMatteBorder(0,0,0,0,zoomBar.getBackground().darker()));
      zoomBar.add(zoomout);
      zoomBar.add(zoomin);
      zoomBar.add(percentCombo);
      zoomBar.add(hundreadPercentView);


      
      pageLayoutBar = new JToolBar("pageLayoutToolBar");
      pageLayoutBar.setLayout(new FlowLayout(FlowLayout.LEADING,0,0));
      pageLayoutBar.setFloatable(false);
      pageLayoutBar.setBorder(BorderFactory.createMatteBorder(0,1,0,0,pageLayoutBar.getBackground().darker()));
      pageLayoutBar.add(singlePageLayout);
      pageLayoutBar.add(continousPageLayout);


      // Only the combo has a horizontal weight of 1.0, so it takes all the extra width while the
      // label and the go button keep their preferred widths.
      locationBar = new JToolBar("locationBar");
      locationBar.setLayout(new GridBagLayout());
      locationBar.setFloatable(false);

      urlAddressLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("URL_COLON"));
      locationBar.add(urlAddressLabel,
                             new GridBagConstraints(0,0,1,1,0.0,0.0,
                                                    GridBagConstraints.NORTHEAST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0,2,0,2),0,0));
      locationBar.add(locationCombo, 
                             new GridBagConstraints(1,0,1,1,1.0,0.0,
                                                    GridBagConstraints.NORTHEAST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0,0,0,2),0,0));
      locationBar.add(locationButton,
                         new GridBagConstraints(2,0,1,1,0.0,0.0,
                                                GridBagConstraints.NORTHEAST,
                                                GridBagConstraints.BOTH,
                                                new Insets(0,0,0,2),0,0));
      
      
      
      // The ActionTextField objects are not kept; each is built with a field, the shared listener
      // and a command key. The print field shares the PRINT_CMD key with the print button and the
      // print menu item.
      new ActionTextField(controlActionListener, printField, 
                                                                "PRINT_CMD",
                                                                viewPane);
      // The page field uses GO_TO_A_PAGE_CMD, a key that no button or menu item has.
      new ActionTextField(controlActionListener, pageField, "GO_TO_A_PAGE_CMD",
                                                        viewPane);
   }
   
}
