/*
 * Swing panel that lets the user pick a print quality and a print side, converting between the
 * fixed strings shown in two combo boxes and the javax.print PrintQuality and Sides attributes
 * through PrintUtil and MediaUtil. The constructor builds all components before calling the
 * postInit hook, so subclasses can adjust labels and combos there. Setters that take attributes
 * first turn them into strings and then select by string, so those strings must equal the combo
 * entries exactly.
 */
package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.MediaUtil;
import com.selnorio.common.utils.PrintUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * This panel will choose all the print request attribute set
 *
 */
public class PrintRequestAttributePane extends JPanel
{
    /**
     * Backing list for the quality combo; setupContentPane appends to it, so its entries come from
     * whatever that method adds.
     */
    protected final Vector printQualityComboModel = new Vector(); //the print quality name
    private final Vector sideComboModel = new Vector(); //the print side name
    
    protected JLabel printQualityLabel;
    protected JComboBox printQualityCombo; //print quality combo box
    
    protected JLabel printSideLabel; 
    protected JComboBox printSideCombo; //print side combo box
    
    
    /**
     * setupContentPane must run before postInit, because the hook and every setter dereference the
     * label and combo fields it creates.
     */
    public PrintRequestAttributePane()
    {
        setupContentPane();
        postInit();
    }
    
    /**
     * Empty extension point for subclasses, called once at the end of construction.
     */
    protected void postInit() {}

    protected void setupContentPane()
    {
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(null,AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_ATTRIBUTES"),TitledBorder.LEFT,TitledBorder.TOP,null));
        
        JPanel printQualityPanel = new JPanel(new GridBagLayout());
        printQualityLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("PRINT_QUALITY"));
        printQualityLabel.setVerticalAlignment(SwingConstants.CENTER);
        printQualityPanel.add(printQualityLabel,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,5,0,0),0,0));
        // These strings are the values getPrintQuality passes to PrintUtil. A JComboBox built from
        // a non-empty Vector starts on its first entry, so the default is HIGH.
        printQualityComboModel.add("HIGH");
        printQualityComboModel.add("NORMAL");
        printQualityComboModel.add("DRAFT");
        printQualityCombo = new JComboBox(printQualityComboModel);
        // All four components share row 0: quality label in column 0, its combo in columns 1–2,
        // side label in column 3, side combo in columns 4–5. Only the combos have weightx 1.0, so
        // they take any extra width.
        printQualityPanel.add(printQualityCombo,new GridBagConstraints(1,0,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,5,0,0),0,0));
        
        printSideLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("SIDE_TO_PRINT"));
        printSideLabel.setVerticalAlignment(SwingConstants.CENTER);
        printQualityPanel.add(printSideLabel,new GridBagConstraints(3,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,5,0,0),0,0));
        // Default selection is ONE_SIDED, the first entry; getMediaSide passes the selected string
        // to MediaUtil.
        sideComboModel.add("ONE_SIDED");
        sideComboModel.add("DUPLEX");
        sideComboModel.add("TUMBLE");
        sideComboModel.add("TWO_SIDED_LONG_EDGE");
        sideComboModel.add("TWO_SIDED_SHORT_EDGE");
        printSideCombo = new JComboBox(sideComboModel);
        printQualityPanel.add(printSideCombo,new GridBagConstraints(4,0,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,5,0,0),0,0));
        
        this.add(printQualityPanel,new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,5,5),0,0));
        
    }
    
    public void refresh()
    {
    	/*
    	 * do nothing
    	 */
    }
    
    /**
     * A container's setEnabled does not reach its children in Swing, so each label and combo is
     * set explicitly.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        printQualityLabel.setEnabled(enabled);
        printQualityCombo.setEnabled(enabled);
        printSideLabel.setEnabled(enabled);
        printSideCombo.setEnabled(enabled);
    }
    
    public void setPrintQualityEnabled(boolean enabled)
    {
        printQualityLabel.setEnabled(enabled);
        printQualityCombo.setEnabled(enabled);
    }
    
    public void setPrintSideEnabled(boolean enabled)
    {
        printSideLabel.setEnabled(enabled);
        printSideCombo.setEnabled(enabled);
    }
    
    public void setPrintQualityVisible(boolean visible)
    {
        printQualityLabel.setVisible(visible);
        printQualityCombo.setVisible(visible);
    }
    
    public void setPrintSideVisible(boolean visible)
    {
        printSideLabel.setVisible(visible);
        printSideCombo.setVisible(visible);
    }

    public void setPrintQuality(PrintQuality printQuality)
    {
        setPrintQuality(PrintUtil.getPrintQuality(printQuality));
    }
    
    
    /**
     * On a non-editable JComboBox, an item not in the list is ignored and the previous selection
     * stays; for example, "LOW" leaves the quality unchanged.
     */
    public void setPrintQuality(String printQuality)
    {
        printQualityCombo.setSelectedItem(printQuality);
    }
    
    public PrintQuality getPrintQuality()
    {
        String printQuality = (String)printQualityCombo.getSelectedItem();
        return PrintUtil.getPrintQuality(printQuality);
    }
    
    public void setMediaSide(String mediaside)
    {
        printSideCombo.setSelectedItem(mediaside);
    }
    
    /**
     * Converts the Sides value to its string form first, so it only takes effect when that string
     * is one of the five entries.
     */
    public void setMediaSide(Sides mediaside)
    {
        setMediaSide(MediaUtil.getMediaSide(mediaside));
    }
    
    public Sides getMediaSide()
    {
        String side = (String)printSideCombo.getSelectedItem();
        return MediaUtil.getMediaSide(side);
    }
}
