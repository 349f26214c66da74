package com.selnorio.common.print.dialog;

import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.common.utils.MediaUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This panel holds the choices of how pages are put on the paper: fit to page, paper source by
 * page size, printer margins, page scaling and auto rotate and center.
 */
public class PageHandlingPane extends JPanel
{
    /**
     * The page scaling codes, in the order of the scaling combo's items.
     */
    protected static final int[] PAGE_SCALINGS = { MediaUtil.PAGE_SCALING_NONE,
            MediaUtil.PAGE_SCALING_FIT_TO_PRINTABLE_AREA, MediaUtil.PAGE_SCALING_SHRINK_TO_PRINTABLE_AREA };

    protected JCheckBox fitToPageCheck;
    protected JCheckBox choosePaperSourceByPageSizeCheck;
    protected JCheckBox usePrinterMarginsCheck;

    protected JLabel pageScalingLabel;
    protected JComboBox pageScalingCombo;
    protected JCheckBox autoRotateAndCenterCheck;

    public PageHandlingPane()
    {
        setupContentPane();
    }

    protected void setupContentPane()
    {
        // [fit to page] [paper source by page size] [use printer margins]
        // [scaling label] [scaling combo] [auto rotate and center]
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(null, AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_HANDLING"), TitledBorder.LEFT, TitledBorder.TOP, null));

        // Fit to page and printer margins start on, as when printing without the dialog.
        fitToPageCheck = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("FIT_TO_PAGE"), true);
        choosePaperSourceByPageSizeCheck = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("CHOOSE_PAPER_SOURCE_BY_PAGE_SIZE"));
        usePrinterMarginsCheck = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("USE_PRINTER_MARGINS"), true);
        add(fitToPageCheck, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        add(choosePaperSourceByPageSizeCheck, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        add(usePrinterMarginsCheck, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));

        pageScalingLabel = new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("PAGE_SCALING"));
        // The items follow PAGE_SCALINGS.
        pageScalingCombo = new JComboBox(new String[] {
                AtCommonResource.MESSAGE_RESOURCE.getText("NONE"),
                AtCommonResource.MESSAGE_RESOURCE.getText("FIT_TO_PRINTABLE_AREA"),
                AtCommonResource.MESSAGE_RESOURCE.getText("SHRINK_TO_PRINTABLE_AREA") });
        autoRotateAndCenterCheck = new JCheckBox(AtCommonResource.MESSAGE_RESOURCE.getText("AUTO_ROTATE_AND_CENTER"));
        add(pageScalingLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        add(pageScalingCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        add(autoRotateAndCenterCheck, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    public void refresh()
    {
        /*
         * do nothing
         */
    }

    /**
     * Disabling a Swing container does not disable its children, so each one is set as well.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        fitToPageCheck.setEnabled(enabled);
        choosePaperSourceByPageSizeCheck.setEnabled(enabled);
        usePrinterMarginsCheck.setEnabled(enabled);
        pageScalingLabel.setEnabled(enabled);
        pageScalingCombo.setEnabled(enabled);
        autoRotateAndCenterCheck.setEnabled(enabled);
    }

    public JCheckBox getFitToPageCheck()
    {
        return fitToPageCheck;
    }

    public void setFitToPageVisible(boolean visible)
    {
        fitToPageCheck.setVisible(visible);
    }

    public JCheckBox getChoosePaperSourceByPageSizeCheck()
    {
        return choosePaperSourceByPageSizeCheck;
    }

    public JCheckBox getUsePrinterMarginsCheck()
    {
        return usePrinterMarginsCheck;
    }

    public JLabel getPageScalingLabel()
    {
        return pageScalingLabel;
    }

    public JComboBox getPageScalingCombo()
    {
        return pageScalingCombo;
    }

    public JCheckBox getAutoRotateAndCenterCheck()
    {
        return autoRotateAndCenterCheck;
    }

    /**
     * @return one of the MediaUtil PAGE_SCALING_* codes
     */
    public int getPageScaling()
    {
        return PAGE_SCALINGS[pageScalingCombo.getSelectedIndex()];
    }

    /**
     * A code that is not one of the MediaUtil PAGE_SCALING_* codes leaves the choice unchanged.
     */
    public void setPageScaling(int pageScaling)
    {
        for (int i = 0; i < PAGE_SCALINGS.length; i++)
        {
            if (PAGE_SCALINGS[i] == pageScaling)
                pageScalingCombo.setSelectedIndex(i);
        }
    }
}
