package com.selnorio.common.print.dialog;

import com.selnorio.common.media.AtMediaSizeObject;
import com.selnorio.common.resource.AtImageList;
import com.selnorio.common.swing.AtInsetsPanel;
import com.selnorio.common.swing.OkCancelButtonPane;
import com.selnorio.common.utils.MediaUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This dialog will show the paper selection dialog
 *
 */
public class PaperSelectionDialog extends JDialog
{

    protected PageComponent pageComponent; //the page component
    
    /**
     * Construct the PaperSelectionDialog without paper name
     * @param owner the parent dialog
     * @param title dialog title
     * @param modal modal or not
     */
    public PaperSelectionDialog(Dialog owner, String title, boolean modal) {
        this(owner,title,modal,null);
        
    }
    
    /**
     * Construct the PaperSelectionDialog
     * @param owner the parent dialog
     * @param title dialog title
     * @param modal modal or not
     * @param paperName the default selected paper
     */
    public PaperSelectionDialog(Dialog owner, String title, boolean modal,MediaSizeName paperName)
    {
        super(owner,title,modal);
        setupContentPane(owner,paperName);
    }
    
    /**
     * Construct the PaperSelectionDialog without paper name
     * @param owner the parent frame
     * @param title dialog title
     * @param modal modal or not
     */
    public PaperSelectionDialog(Frame owner, String title, boolean modal) {
        this(owner,title,modal,null);
        
    }
    
    /**
     * Construct the PaperSelectionDialog
     * @param owner the parent frame
     * @param title dialog title
     * @param modal modal or not
     * @param paperName the default selected paper
     */
    public PaperSelectionDialog(Frame owner, String title, boolean modal,MediaSizeName paperName) {
        super(owner,title,modal);
        setupContentPane(owner,paperName);
    }
    
    public void setupContentPane(Component parent,MediaSizeName paperName)
    {
        
        pageComponent = createPageComponent(parent,paperName);
        
        AtInsetsPanel insetsPanel = new AtInsetsPanel(new GridBagLayout());
        insetsPanel.setInsets(new Insets(5,5,5,5));
        insetsPanel.add(pageComponent,new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        
        Container contentPane = getContentPane();
        // Clears anything already in the content pane so this panel is its only child.
        contentPane.removeAll();
        contentPane.setLayout(new GridBagLayout());
        contentPane.add(insetsPanel,new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        pack();
        
        // Both listeners read pageComponent, so they are added only after it has been created.
        addOkCancelActionListener();
        addWindowCloseListener();
        
    }
    
    /**
     * Factory hook for subclasses; it is called from the constructor, before any subclass fields
     * are initialized.
     */
    protected PageComponent createPageComponent(Component parent, MediaSizeName paperName)
    {
        return new PageComponent(parent,paperName);
    }
    
    protected void addWindowCloseListener()
    {
        this.addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent e)
           {
               // Closing the window counts as Cancel, so showPageDialog reports false and the
               // pane's cancel handling runs.
               pageComponent.getOkCancelButtonPane().cancel();
           }
        });
    }
    
    protected void addOkCancelActionListener()
    {
        ActionListener okCancelListener = new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // OK and Cancel both only hide the dialog; showPageDialog tells them apart through
                // the pane's OK flag.
                hideDialog();
            }
        };
        
        pageComponent.getOkCancelButtonPane().addActionListener(okCancelListener);
    }
    
    private void hideDialog() { hide(); }
    
    public void refresh()
    {
        pageComponent.refresh();
    }
    
    public PageComponent getPageComponent()
    {
        return pageComponent;
    }
    
    public boolean showPageDialog() { return showPageDialog(true); }
    
    public boolean showPageDialog(boolean visible)
    {
        OkCancelButtonPane okCancelButtonPane = pageComponent.getOkCancelButtonPane();
        // Clear the flag first so an OK from an earlier showing is not reported again.
        okCancelButtonPane.setOkPressed(false);
        // For a modal dialog this blocks until the OK/Cancel listener hides it; with visible false
        // it returns at once and reports false.
        super.setVisible(visible);
        return okCancelButtonPane.isOkPressed();
    }
    
    /**
     * Left empty so callers cannot show the dialog without the OK flag being reset; showing goes
     * through showPageDialog, which calls the superclass directly.
     */
    public void setVisible(boolean visible)
    {
        /*
         * do nothing
         */
    }
    
    /** Get the selected paper properties
     * @see com.selnorio.common.media.AtMediaSizeObject
     */
    public AtMediaSizeObject getSelectedPaper() {
        return pageComponent.getPaperSelectionPane().getSelectedPaper();
    }
    
    /**
     * Get the selected page format
     */
    public PageFormat getSelectedPageFormat() {
        return pageComponent.getPaperSelectionPane().getSelectedPageFormat();
    }
    
    
    /**
     * Get the range of pages to print
     */
    public int[] getSelectedPages() {
        return pageComponent.getRangeSelectionPane().getRangeOfPages();
    }
    
    
    public static void main(String argv[])
    {
        
        javax.swing.JFrame jFrame = new javax.swing.JFrame();
        // The frame is never shown; it only gives the modal dialog an owner and an icon.
        jFrame.setIconImage(AtImageList.IMAGE_LIST.SELNORIO_ICON_SMALL.getImage());
        PaperSelectionDialog paperDialog = new PaperSelectionDialog(jFrame,"Paper Selection",true);
        
        boolean ok = paperDialog.showPageDialog();
        System.out.println("accepted="+ok);
        System.out.println("selected paper: "+paperDialog.getSelectedPaper());
        System.out.println("selected page format: "+MediaUtil.getDebugString(paperDialog.getSelectedPageFormat()));
        // Exits explicitly, since the unshown frame would otherwise keep the AWT event thread
        // running.
        System.exit(0);
    }

}
