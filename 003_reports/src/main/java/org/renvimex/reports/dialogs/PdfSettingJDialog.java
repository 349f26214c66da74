/*
 * Collects PDF export options (paper size, page orientation and whether table cells get borders)
 * in a dialog and then hands them on. The constructor stores the output file, table, header text
 * and format list, and it builds the controls. On systems other than Windows it hides the
 * paper-size panel and the cell-border box, so their preselected values (A4, borders on) go
 * through unchanged. Export maps the chosen radio buttons to a MediaSizeName and an orientation
 * code, opens a modal SavePdfJDialog with everything, and disposes this dialog once that one
 * closes. Cancel or the window's close button just disposes it.
 */
package org.renvimex.reports.dialogs;

import java.io.File;

import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JTable;

import org.jdesktop.swingx.util.OS;
import org.openide.windows.WindowManager;

/**
 * PDF Settings<br />
 * Paper size e.g A4<br />
 * Orientation
 *
 */
public class PdfSettingJDialog extends javax.swing.JDialog {

    /**
     * These four values are not used here except to be passed unchanged to SavePdfJDialog when
     * Export is pressed.
     */
    private final File file;
    private final JTable table;
    private final String pdfHeader;
    private final String[] formats;
    public boolean ok = false;

    /**
     * Parent and modal go straight to JDialog; the other arguments are stored as given, with no
     * null checks.
     */
    public PdfSettingJDialog(java.awt.Frame parent, boolean modal, File file, JTable table, String pdfHeader, String[] formats) {
        super(parent, modal);
        // Must run before the OS check below, since it creates jPanelMediaSize and
        // jCheckBoxCellBorder; without it those fields would still be null when hidden.
        initComponents();
        this.file = file;
        this.table = table;
        this.pdfHeader = pdfHeader;
        this.formats = formats;
        // Hidden controls keep their initial state, so on other systems export receives the
        // preselected A4 size and cell borders on.
        if (!OS.isWindows()) {
            jPanelMediaSize.setVisible(false);
            jCheckBoxCellBorder.setVisible(false);
        }
    }

    /**
     * Form-builder code that creates the controls, puts the size and orientation buttons into two
     * ButtonGroups so only one of each is on, preselects A4, Portrait and the cell-border box, and
     * lays everything out with GroupLayout.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupMediaSize = new javax.swing.ButtonGroup();
        buttonGroupPageFormat = new javax.swing.ButtonGroup();
        jPanelMediaSize = new javax.swing.JPanel();
        jRadioButtonA4 = new javax.swing.JRadioButton();
        jRadioButtonA3 = new javax.swing.JRadioButton();
        jRadioButtonA2 = new javax.swing.JRadioButton();
        jRadioButtonLetter = new javax.swing.JRadioButton();
        jRadioButtonA5 = new javax.swing.JRadioButton();
        jPanelPageFormat = new javax.swing.JPanel();
        jRadioButtonPortrait = new javax.swing.JRadioButton();
        jRadioButtonLandscape = new javax.swing.JRadioButton();
        jButtonCancel = new javax.swing.JButton();
        jButtonExport = new javax.swing.JButton();
        jCheckBoxCellBorder = new javax.swing.JCheckBox();

        // Closing through the window frame disposes the dialog just like Cancel, without
        // exporting.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Visible texts come from the package resource bundle under these keys; a missing key
        // makes getMessage throw while the dialog is being built.
        setTitle(org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.title")); // NOI18N

        jPanelMediaSize.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jPanelMediaSize.border.title"))); // NOI18N

        // Joining the group makes the five size buttons mutually exclusive, so selecting one
        // clears the previous one.
        buttonGroupMediaSize.add(jRadioButtonA4);
        // A4 is the starting choice, matching the fallback value used in the export handler.
        jRadioButtonA4.setSelected(true);
        // Sets the button text from the bundle, taking a mnemonic marker in that text as the
        // keyboard shortcut.
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonA4, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jRadioButtonA4.text")); // NOI18N

        buttonGroupMediaSize.add(jRadioButtonA3);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonA3, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jRadioButtonA3.text")); // NOI18N

        buttonGroupMediaSize.add(jRadioButtonA2);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonA2, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jRadioButtonA2.text")); // NOI18N

        buttonGroupMediaSize.add(jRadioButtonLetter);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonLetter, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jRadioButtonLetter.text")); // NOI18N

        buttonGroupMediaSize.add(jRadioButtonA5);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonA5, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jRadioButtonA5.text")); // NOI18N

        javax.swing.GroupLayout jPanelMediaSizeLayout = new javax.swing.GroupLayout(jPanelMediaSize);
        jPanelMediaSize.setLayout(jPanelMediaSizeLayout);
        jPanelMediaSizeLayout.setHorizontalGroup(
            jPanelMediaSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMediaSizeLayout.createSequentialGroup()
                .addGroup(jPanelMediaSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButtonA4)
                    .addComponent(jRadioButtonA3)
                    .addComponent(jRadioButtonA2)
                    .addComponent(jRadioButtonLetter)
                    .addComponent(jRadioButtonA5))
                .addContainerGap(83, Short.MAX_VALUE))
        );
        // Vertically A5 comes first, then A4, A3, A2 and Letter; the flexible gap after A5 and the
        // fixed 15-pixel gap at the bottom take up spare height in the panel.
        jPanelMediaSizeLayout.setVerticalGroup(
            jPanelMediaSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelMediaSizeLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRadioButtonA5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jRadioButtonA4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonA3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonA2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonLetter)
                .addGap(15, 15, 15))
        );

        jPanelPageFormat.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jPanelPageFormat.border.title"))); // NOI18N

        buttonGroupPageFormat.add(jRadioButtonPortrait);
        // Portrait is preselected, so orientation code 1 is sent unless Landscape is picked.
        jRadioButtonPortrait.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonPortrait, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jRadioButtonPortrait.text")); // NOI18N

        buttonGroupPageFormat.add(jRadioButtonLandscape);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonLandscape, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jRadioButtonLandscape.text")); // NOI18N

        javax.swing.GroupLayout jPanelPageFormatLayout = new javax.swing.GroupLayout(jPanelPageFormat);
        jPanelPageFormat.setLayout(jPanelPageFormatLayout);
        jPanelPageFormatLayout.setHorizontalGroup(
            jPanelPageFormatLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPageFormatLayout.createSequentialGroup()
                .addGroup(jPanelPageFormatLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButtonLandscape)
                    .addComponent(jRadioButtonPortrait))
                .addGap(0, 61, Short.MAX_VALUE))
        );
        jPanelPageFormatLayout.setVerticalGroup(
            jPanelPageFormatLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPageFormatLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRadioButtonPortrait)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonLandscape)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        // Icons load from the classpath; if the path is absent, getResource returns null and
        // creating the ImageIcon fails, which stops the dialog from being built.
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jButtonCancel.text")); // NOI18N
        // Button clicks are forwarded to the handler methods further down.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // The export icon comes from the main package's resource folder rather than this dialog's
        // folder.
        jButtonExport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/reports/main/pdf24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonExport, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jButtonExport.text")); // NOI18N
        jButtonExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExportActionPerformed(evt);
            }
        });

        // Cell borders start switched on; the box's state at export time is passed straight to
        // SavePdfJDialog.
        jCheckBoxCellBorder.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCellBorder, org.openide.util.NbBundle.getMessage(PdfSettingJDialog.class, "PdfSettingJDialog.jCheckBoxCellBorder.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally Export sits at the left and Cancel at the right with a stretchable gap
        // between them, while the two option panels sit side by side above the checkbox.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonExport)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonCancel)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanelMediaSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelPageFormat, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jCheckBoxCellBorder))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Forces both buttons to the width of the wider one.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonExport});

        // The top parallel group is not resizable, so the media-size panel fixes its height at 155
        // pixels and the page-format panel stretches to match it.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanelMediaSize, javax.swing.GroupLayout.PREFERRED_SIZE, 155, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanelPageFormat, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxCellBorder)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonExport))
                .addContainerGap())
        );

        // Also gives both buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonExport});

        // Sizes the dialog to the layout's preferred size; no pack follows the hiding done in the
        // constructor, so the window keeps this size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reads the current selections, opens the save dialog with them, and closes this dialog
     * afterwards.
     */
    private void jButtonExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExportActionPerformed

        // Starts at A4 so the variable holds a value even if no size button were selected; the
        // chain below overrides it, e.g. Letter selected gives NA_LETTER.
        MediaSizeName mediaSizeName = MediaSizeName.ISO_A4;
        if (jRadioButtonA5.isSelected()) {
            mediaSizeName = MediaSizeName.ISO_A5;
        } else if (jRadioButtonA4.isSelected()) {
            mediaSizeName = MediaSizeName.ISO_A4;
        } else if (jRadioButtonA3.isSelected()) {
            mediaSizeName = MediaSizeName.ISO_A3;
        } else if (jRadioButtonA2.isSelected()) {
            mediaSizeName = MediaSizeName.ISO_A2;
        } else if (jRadioButtonLetter.isSelected()) {
            mediaSizeName = MediaSizeName.NA_LETTER;
        }

        // 1 = portrait, 0 = landscape
        int pageOrientation = 1;

        // Portrait and Landscape share a group, so the code stays 1 unless Landscape is selected;
        // with neither selected it would also stay 1.
        if (jRadioButtonPortrait.isSelected()) {
            pageOrientation = 1;
        } else if (jRadioButtonLandscape.isSelected()) {
            pageOrientation = 0;
        }

        // The parent is the main application window and modal is true, so the setVisible call
        // below blocks until the save dialog closes; the cell-border flag is read from the
        // checkbox at this moment.
        SavePdfJDialog dialog = new SavePdfJDialog(WindowManager.getDefault().getMainWindow(), true, file, null, table, pdfHeader, mediaSizeName, pageOrientation, jCheckBoxCellBorder.isSelected(), 0, formats);
        // Centres the save dialog relative to this dialog's root pane.
        dialog.setLocationRelativeTo(getRootPane());
        dialog.setVisible(true);

        // Reached only after the modal save dialog has closed, so this dialog stays open behind it
        // until then.
        dispose();

    }//GEN-LAST:event_jButtonExportActionPerformed

    /**
     * Discards all selections; no save dialog is opened.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupMediaSize;
    private javax.swing.ButtonGroup buttonGroupPageFormat;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonExport;
    /**
     * Hidden on systems other than Windows; its selected state becomes the cell-border flag on
     * export.
     */
    private javax.swing.JCheckBox jCheckBoxCellBorder;
    private javax.swing.JPanel jPanelMediaSize;
    private javax.swing.JPanel jPanelPageFormat;
    private javax.swing.JRadioButton jRadioButtonA2;
    private javax.swing.JRadioButton jRadioButtonA3;
    private javax.swing.JRadioButton jRadioButtonA4;
    private javax.swing.JRadioButton jRadioButtonA5;
    private javax.swing.JRadioButton jRadioButtonLandscape;
    private javax.swing.JRadioButton jRadioButtonLetter;
    private javax.swing.JRadioButton jRadioButtonPortrait;
    // End of variables declaration//GEN-END:variables
}
