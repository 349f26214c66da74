/*
 * Provides a toolbar panel for choosing a from/to date-time range, optionally capping the number
 * of records, and starting the dialogs that read, open or save report data. The four range buttons
 * record a mode in selButton and compute a range into the calendars dateOd and dateDo.
 * refreshPickers then copies those calendars into the date pickers and time spinners. The back and
 * forward buttons shift both calendars by the step for the recorded mode. Direct edits in the
 * pickers go through checkDateRange and are never copied back into the calendars, so a later step
 * starts from the last button-computed range. Go reads the range from the pickers through dateFrom
 * and dateTo and hands it, with the choices from cPanels and the shared zoom object, to the read
 * dialog.
 */
package org.renvimex.reports.startup.Bar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXDatePicker;
import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.startup.comba.comboPanels;
import org.renvimex.reports.startup.dialogs.OpenDataJDialog;
import org.renvimex.reports.startup.dialogs.ReadHistoJDialog;
import org.renvimex.reports.startup.dialogs.SaveDataJDialog;
import org.renvimex.reports.startup.dialogs.Utility;
import org.renvimex.reports.startup.timezoom.timeZoom;
import org.openide.util.Exceptions;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Instances are built with the comboPanels that Go later asks for the device, datalog and datalog
 * view. The zoom field must be assigned from outside before Go or Open is used.
 */
public class BarPanel extends JPanel implements Serializable {

    /**
     * Supplies the button and label texts and the Save dialog strings. It is loaded once per
     * panel; the Save handler loads the same bundle again by name.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/reports/startup/Bar/Bundle"); // NOI18N
    /**
     * Start of the range as computed by the range and step buttons, set to the moment of
     * construction. Only those handlers and refreshPickers touch it; edits typed into the pickers
     * never reach it.
     */
    private final Calendar dateOd = Calendar.getInstance();
    /**
     * End of the range computed by the range and step buttons. It is kept alongside dateOd so that
     * a step shifts both ends by the same amount and preserves the span.
     */
    private final Calendar dateDo = Calendar.getInstance();
    /**
     * Mode that the step buttons follow: 1 hour, 2 day, 3 week, 4 month, as set by the four range
     * handlers. It starts at 1, so before any range button is pressed, back and forward move by
     * one hour.
     */
    private int selButton = 1;
    /**
     * Source of the device, datalog and datalog view passed to the read dialog; assigned once in
     * the constructor.
     */
    private comboPanels cPanels = null;
    /**
     * Public and never assigned in this class. Go passes it to the read dialog, and Open stores
     * the chosen window in its lastMainTopComponent field, so a null value makes Open fail.
     */
    public timeZoom zoom;

    /**
     * initComponents must run first, because the following lines use the pickers, spinners and
     * check boxes it creates.
     */
    public BarPanel(final comboPanels cPanels) {
        initComponents();
        this.cPanels = cPanels;
        // Both date pickers start on the current moment; the time spinners keep the value their
        // SpinnerDateModel was created with, which is also the current time.
        jXDateOd.setDate(Calendar.getInstance().getTime());
        jXDateDo.setDate(Calendar.getInstance().getTime());
        // Both limit check boxes start unselected, so this call disables both limit spinners.
        setLimitFieldsEnabled();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jVyberHodina = new JButton();
        jVyberDen = new JButton();
        jVyberTyden = new JButton();
        jVyberMesic = new JButton();
        B_DateBack = new JButton();
        B_DateForward = new JButton();
        jXDateOd = new JXDatePicker();
        jXDateDo = new JXDatePicker();
        jLabelFrom = new JLabel();
        jLabelTo = new JLabel();
        jTimeOd = new JSpinner();
        jTimeDo = new JSpinner();
        Go = new JButton();
        jButtonOpen = new JButton();
        jButtonSave = new JButton();
        jCheckBoxLimitBegin = new JCheckBox();
        jCheckBoxLimitEnd = new JCheckBox();
        jSpinnerLimitBegin = new JSpinner();
        jSpinnerLimitEnd = new JSpinner();

        // Initial size only; adjustWidth later replaces the preferred size and sets a maximum
        // size.
        setMinimumSize(new Dimension(765, 60));
        setPreferredSize(new Dimension(765, 60));

        jVyberHodina.setText(bundle.getString("BarPanel.jVyberHodina.text_1")); // NOI18N
        jVyberHodina.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jVyberHodina.toolTipText")); // NOI18N
        jVyberHodina.setMargin(new Insets(0, 0, 0, 0));
        // The range buttons use mouseClicked rather than an action listener so the handler can
        // read which mouse button was used. A left click picks the current period, and any other
        // button keeps the start and resets the end. Keyboard activation fires no mouse event, so
        // it does not reach these handlers.
        jVyberHodina.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jVyberHodinaMousePressed(evt);
            }
        });

        jVyberDen.setText(bundle.getString("BarPanel.jVyberDen.text_1")); // NOI18N
        jVyberDen.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jVyberDen.toolTipText")); // NOI18N
        jVyberDen.setMargin(new Insets(0, 0, 0, 0));
        jVyberDen.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jVyberDenMousePressed(evt);
            }
        });

        jVyberTyden.setText(bundle.getString("BarPanel.jVyberTyden.text_1")); // NOI18N
        jVyberTyden.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jVyberTyden.toolTipText")); // NOI18N
        jVyberTyden.setMargin(new Insets(0, 0, 0, 0));
        jVyberTyden.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jVyberTydenMousePressed(evt);
            }
        });
        jVyberTyden.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jVyberTydenActionPerformed(evt);
            }
        });

        jVyberMesic.setText(bundle.getString("BarPanel.jVyberMesic.text_1")); // NOI18N
        jVyberMesic.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jVyberMesic.toolTipText")); // NOI18N
        jVyberMesic.setAlignmentY(0.0F);
        jVyberMesic.setMargin(new Insets(0, 0, 0, 0));
        jVyberMesic.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jVyberMesicMousePressed(evt);
            }
        });

        B_DateBack.setText(bundle.getString("BarPanel.B_DateBack.text_1")); // NOI18N
        B_DateBack.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.B_DateBack.toolTipText")); // NOI18N
        B_DateBack.setMargin(new Insets(0, 0, 0, 0));
        B_DateBack.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                B_DateBackMousePressed(evt);
            }
        });
        B_DateBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                B_DateBackActionPerformed(evt);
            }
        });

        B_DateForward.setText(bundle.getString("BarPanel.B_DateForward.text_1")); // NOI18N
        B_DateForward.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.B_DateForward.toolTipText")); // NOI18N
        B_DateForward.setAlignmentY(0.0F);
        B_DateForward.setMargin(new Insets(0, 0, 0, 0));
        // The forward button has only this mouse listener, so, like the range buttons, it reacts
        // to clicks but not to keyboard activation.
        B_DateForward.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                B_DateForwardMousePressed(evt);
            }
        });

        jXDateOd.setMaximumSize(new Dimension(160, 28));
        jXDateOd.setMinimumSize(new Dimension(160, 28));
        jXDateOd.setPreferredSize(new Dimension(150, 28));
        jXDateOd.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jXDateOd.toolTipText")); // NOI18N
        // Committing a date in the start picker lets checkDateRange push the end forward if
        // needed.
        jXDateOd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jXDateOdActionPerformed(evt);
            }
        });

        jXDateDo.setAlignmentY(0.0F);
        jXDateDo.setMaximumSize(new Dimension(160, 20));
        jXDateDo.setMinimumSize(new Dimension(160, 20));
        jXDateDo.setPreferredSize(new Dimension(168, 20));
        jXDateDo.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jXDateDo.toolTipText")); // NOI18N
        // Committing a date in the end picker lets checkDateRange pull the start back if needed.
        jXDateDo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jXDateDoActionPerformed(evt);
            }
        });

        jLabelFrom.setText(bundle.getString("BarPanel.jLabelFrom.text_1")); // NOI18N

        jLabelTo.setText(bundle.getString("BarPanel.jLabelTo.text_1")); // NOI18N
        jLabelTo.setAlignmentY(0.0F);

        // The spinner holds a full Date, but dateFrom takes only its hour, minute and second; the
        // editor pattern shows just those fields.
        jTimeOd.setModel(new javax.swing.SpinnerDateModel());
        jTimeOd.setEditor(new javax.swing.JSpinner.DateEditor(jTimeOd, "HH:mm:ss"));
        jTimeOd.setMaximumSize(new Dimension(105, 28));
        jTimeOd.setMinimumSize(new Dimension(105, 28));
        jTimeOd.setPreferredSize(new Dimension(80, 28));
        jTimeOd.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jTimeOd.toolTipText")); // NOI18N
        // Each change of the start time, including values set by refreshPickers and
        // checkDateRange, runs the range check with the start as the edited side.
        jTimeOd.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTimeOdStateChanged(evt);
            }
        });

        // Same setup as jTimeOd, read by dateTo; its change listener runs the range check with the
        // end as the edited side.
        jTimeDo.setModel(new javax.swing.SpinnerDateModel());
        jTimeDo.setAlignmentY(0.0F);
        jTimeDo.setEditor(new javax.swing.JSpinner.DateEditor(jTimeDo, "HH:mm:ss"));
        jTimeDo.setMaximumSize(new Dimension(105, 28));
        jTimeDo.setMinimumSize(new Dimension(105, 28));
        jTimeDo.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jTimeDo.toolTipText")); // NOI18N
        jTimeDo.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTimeDoStateChanged(evt);
            }
        });

        // Go, Open and Save load their icons from the classpath next to this class and put the
        // text under the icon.
        Go.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/Bar/refresh.png"))); // NOI18N
        Go.setText(bundle.getString("BarPanel.Go.text_1")); // NOI18N
        Go.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.Go.toolTipText")); // NOI18N
        Go.setFocusPainted(false);
        Go.setHorizontalTextPosition(SwingConstants.CENTER);
        Go.setVerticalTextPosition(SwingConstants.BOTTOM);
        Go.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                GoActionPerformed(evt);
            }
        });

        jButtonOpen.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/Bar/open.png"))); // NOI18N
        jButtonOpen.setText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jButtonOpen.text")); // NOI18N
        jButtonOpen.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jButtonOpen.toolTipText")); // NOI18N
        jButtonOpen.setFocusPainted(false);
        jButtonOpen.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonOpen.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        jButtonSave.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/reports/startup/Bar/save.png"))); // NOI18N
        jButtonSave.setText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jButtonSave.text")); // NOI18N
        jButtonSave.setToolTipText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jButtonSave.toolTipText")); // NOI18N
        jButtonSave.setFocusPainted(false);
        jButtonSave.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jCheckBoxLimitBegin.setText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jCheckBoxLimitBegin.text")); // NOI18N
        jCheckBoxLimitBegin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxLimitBeginActionPerformed(evt);
            }
        });

        jCheckBoxLimitEnd.setText(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jCheckBoxLimitEnd.text")); // NOI18N
        jCheckBoxLimitEnd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCheckBoxLimitEndActionPerformed(evt);
            }
        });

        // Long-valued models with initial value 100000, minimum 1, no maximum and step 1000. Go
        // casts the value to Long, which depends on these models being built from Long values.
        jSpinnerLimitBegin.setModel(new javax.swing.SpinnerNumberModel(Long.valueOf(100000L), Long.valueOf(1L), null, Long.valueOf(1000L)));

        jSpinnerLimitEnd.setModel(new javax.swing.SpinnerNumberModel(Long.valueOf(100000L), Long.valueOf(1L), null, Long.valueOf(1000L)));

        // Horizontal order: the from and to rows of label, date picker and time spinner, then the
        // four range buttons in two pairs, then back over forward, the two limit check boxes and
        // their spinners, and finally Go, Open and Save.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(2, 2, 2)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(jLabelFrom)
                        .add(6, 6, 6)
                        .add(jXDateOd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTimeOd, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabelTo)
                        .add(6, 6, 6)
                        .add(jXDateDo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTimeDo, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)))
                .add(1, 1, 1)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jVyberTyden, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .add(4, 4, 4)
                        .add(jVyberMesic, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jVyberHodina, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                        .add(4, 4, 4)
                        .add(jVyberDen, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(B_DateBack, 0, 0, Short.MAX_VALUE)
                    .add(B_DateForward, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jCheckBoxLimitBegin)
                    .add(jCheckBoxLimitEnd))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jSpinnerLimitBegin)
                    .add(jSpinnerLimitEnd, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(Go)
                .add(2, 2, 2)
                .add(jButtonOpen, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(jButtonSave, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Forces the two date pickers to one shared width so the from and to rows line up.
        layout.linkSize(new Component[] {jXDateDo, jXDateOd}, GroupLayout.HORIZONTAL);

        // Go, Open and Save share one width, so the 38-pixel preferred widths given above are
        // raised to Go's width if Go is wider.
        layout.linkSize(new Component[] {Go, jButtonOpen, jButtonSave}, GroupLayout.HORIZONTAL);

        layout.linkSize(new Component[] {jVyberHodina, jVyberTyden}, GroupLayout.HORIZONTAL);

        // Vertically the controls form a top (from) row and a bottom (to) row, with the limit
        // controls split between them; Go, Open and Save span the full height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(layout.createParallelGroup(GroupLayout.CENTER)
                            .add(jCheckBoxLimitBegin)
                            .add(jSpinnerLimitBegin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(7, 7, 7)
                        .add(layout.createParallelGroup(GroupLayout.CENTER)
                            .add(jXDateDo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jTimeDo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jVyberTyden, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(jVyberMesic, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .add(B_DateForward, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.LEADING, jLabelTo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jSpinnerLimitEnd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jCheckBoxLimitEnd)))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                            .add(Go, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jButtonOpen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jButtonSave, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(GroupLayout.CENTER, layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.CENTER, B_DateBack, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                            .add(GroupLayout.CENTER, jVyberDen, 0, 0, Short.MAX_VALUE)
                            .add(GroupLayout.CENTER, jVyberHodina, GroupLayout.DEFAULT_SIZE, 21, Short.MAX_VALUE)
                            .add(GroupLayout.CENTER, jTimeOd, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .add(GroupLayout.CENTER, jLabelFrom)
                            .add(GroupLayout.CENTER, jXDateOd, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .add(35, 35, 35)))
                .addContainerGap())
        );

        // Every control in the from row shares one height, as do the to-row pickers, the lower
        // buttons, the three action buttons and each check box with its spinner.
        layout.linkSize(new Component[] {B_DateBack, jLabelFrom, jTimeOd, jVyberDen, jVyberHodina, jXDateOd}, GroupLayout.VERTICAL);

        layout.linkSize(new Component[] {jTimeDo, jXDateDo}, GroupLayout.VERTICAL);

        layout.linkSize(new Component[] {B_DateForward, jVyberMesic, jVyberTyden}, GroupLayout.VERTICAL);

        layout.linkSize(new Component[] {Go, jButtonOpen, jButtonSave}, GroupLayout.VERTICAL);

        layout.linkSize(new Component[] {jCheckBoxLimitBegin, jSpinnerLimitBegin}, GroupLayout.VERTICAL);

        layout.linkSize(new Component[] {jCheckBoxLimitEnd, jSpinnerLimitEnd}, GroupLayout.VERTICAL);

        // Gives the Save button an accessible name of its own, separate from its visible text and
        // tooltip.
        jButtonSave.getAccessibleContext().setAccessibleName(org.openide.util.NbBundle.getMessage(BarPanel.class, "BarPanel.jButtonSave.AccessibleContext.accessibleName")); // NOI18N
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The two limit check boxes exclude each other: selecting one clears the other, and both may
     * be cleared. setSelected does not fire an action event on the other box, so the call below is
     * what disables that box's spinner.
     */
    private void jCheckBoxLimitBeginActionPerformed(ActionEvent evt) {
        if (jCheckBoxLimitBegin.isSelected()) {
            jCheckBoxLimitEnd.setSelected(false);
        }
        setLimitFieldsEnabled();
    }

    /**
     * Mirror of the begin handler: selecting the end limit clears the begin limit before the
     * spinners are re-enabled.
     */
    private void jCheckBoxLimitEndActionPerformed(ActionEvent evt) {
        if (jCheckBoxLimitEnd.isSelected()) {
            jCheckBoxLimitBegin.setSelected(false);
        }
        setLimitFieldsEnabled();
    }

    /**
     * Each spinner is enabled exactly when its own check box is selected. Go reads the check
     * boxes, not the enabled state, to decide which limit to pass.
     */
    private void setLimitFieldsEnabled() {
        jSpinnerLimitBegin.setEnabled(jCheckBoxLimitBegin.isSelected());
        jSpinnerLimitEnd.setEnabled(jCheckBoxLimitEnd.isSelected());
    }

    /**
     * Does nothing unless a report window is selected and holds data. Any exception ends the
     * action and is reported to the user.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        try {
            if (mainTopComponent.selected == null || (mainTopComponent.selected != null && mainTopComponent.selected.data == null)) {
                return;
            }

            // The chooser is created fresh on each click, so it does not remember the last folder
            // used.
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

            String mytitle = "";

            // If the title cannot be read, it stays empty, and the dialog title is still formatted
            // with an empty argument.
            try {
                mytitle = mainTopComponent.selected.getDisplayName();
            } catch (Exception ex) {
            }

            // The bundle text is used as a String.format pattern with the window title as its
            // single argument.
            fc.setDialogTitle(String.format(ResourceBundle.getBundle("org/renvimex/reports/startup/Bar/Bundle").getString("SELECT_MRD_FILE_FOR_EXPORT"), mytitle));
            fc.setPreferredSize(new Dimension(1000, 450));

            // The filter only narrows what is listed; the user can still type any name, which is
            // why the extension is checked after approval.
            fc.setFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("org/renvimex/reports/startup/Bar/Bundle").getString("MRDATA_FILE"), "mrd"));

            // Anything other than approval, such as cancel or closing the chooser, leaves the
            // handler with nothing done.
            int returnVal = fc.showSaveDialog(WindowManager.getDefault().getMainWindow());

            if (returnVal == JFileChooser.APPROVE_OPTION) {

                // The chosen file goes through Utility.checkFileExtension with "mrd", and its
                // result is the file the save dialog receives.
                File f = Utility.checkFileExtension(fc.getSelectedFile(), "mrd");

                // The dialog is modal, so setVisible blocks until it closes; it is given only the
                // target file and the parent window.
                SaveDataJDialog sv = new SaveDataJDialog(WindowManager.getDefault().getMainWindow(), true, f);
                sv.setLocationRelativeTo(getRootPane());
                sv.setVisible(true);
            }



        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jButtonOpenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
        // Modal, so setVisible blocks; the handler continues only if the dialog left non-null data
        // in its public data field.
        OpenDataJDialog ov = new OpenDataJDialog(WindowManager.getDefault().getMainWindow(), true);
        ov.setLocationRelativeTo(getRootPane());
        ov.setVisible(true);

        if (ov.data != null) {

            mainTopComponent tc = null;
            // Looks through every opened window in every window mode for a report window whose
            // data carries info equal to the loaded data's info, so loading the same data again
            // reuses that window.
            Set<? extends Mode> modes = WindowManager.getDefault().getModes();

            for (Mode mode : modes) {

                TopComponent[] tcs = WindowManager.getDefault().getOpenedTopComponents(mode);
                for (TopComponent tmpTc : tcs) {

                    // Compares exact classes, so subclasses of mainTopComponent are never matched.
                    if (tmpTc.getClass() == mainTopComponent.class) {
                        if (((mainTopComponent) tmpTc).data.mydata.info.equals(ov.data.mydata.info)) {
                            tc = (mainTopComponent) tmpTc;
                            // The break leaves only the inner loop; the outer loop keeps scanning
                            // the remaining modes, so when several windows match, the one found in
                            // the last mode scanned wins.
                            break;
                        }
                    }
                }
            }

            // No matching window: a new one is created and opened before it receives the data.
            if (tc == null) {
                tc = new mainTopComponent();
                tc.open();
            }


            // zoom must already be set here. The stored window is what the queued refresh below acts
            // on.
            tc.data = ov.data;
            tc.showInfo();
            zoom.lastMainTopComponent = tc;

            // Refresh and activation are queued to run after this handler returns. The Runnable
            // reads zoom.lastMainTopComponent when it runs, so it acts on whatever window is stored
            // there at that moment.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    zoom.lastMainTopComponent.setNeedsRefresh = true;
                    zoom.lastMainTopComponent.Refresh();
                    zoom.lastMainTopComponent.requestActive();
                }
            });

        }
    }//GEN-LAST:event_jButtonOpenActionPerformed

    /**
     * Left click selects the hour ending at the current whole hour, or, if dateOd already sat on a
     * whole hour, the hour ending now. Example at 14:37:12 with dateOd at 09:15:00: the range
     * becomes 13:00:00 to 14:00:00. A second click sees dateOd at 13:00:00 and gives 13:37:12 to
     * 14:37:12, and a third click returns to 13:00:00 to 14:00:00.
     */
    private void jVyberHodinaMousePressed(MouseEvent evt) {//GEN-FIRST:event_jVyberHodinaMousePressed
        jVyberHodina.setForeground(Color.red);
        jVyberDen.setForeground(Color.black);
        jVyberTyden.setForeground(Color.black);
        jVyberMesic.setForeground(Color.black);

        selButton = 1;

        Calendar cal = Calendar.getInstance();

        // Only minute and second are checked, so the milliseconds of dateOd do not affect which
        // branch of the toggle is taken.
        if (evt.getButton() == evt.BUTTON1) {
            if (dateOd.get(Calendar.SECOND) != 0 || dateOd.get(Calendar.MINUTE) != 0) {
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
            }
            cal.set(Calendar.MILLISECOND, 0);

            dateOd.setTime(cal.getTime());
            dateDo.setTime(cal.getTime());

            dateOd.add(Calendar.HOUR_OF_DAY, -1);
        } else {
            // Other mouse buttons keep the start and set the end one hour later, e.g. 09:15:00
            // gives 10:15:00.
            dateDo.setTime(dateOd.getTime());
            dateDo.add(Calendar.HOUR_OF_DAY, 1);
        }

        refreshPickers();

    }//GEN-LAST:event_jVyberHodinaMousePressed

    /**
     * Left click toggles like the hour button, but by day. If dateOd is not at midnight, the range
     * becomes today 00:00:00 to 23:59:59. If dateOd is already at midnight, the range becomes the
     * 24 hours ending now. Example at 14:37:12: the first click gives today 00:00:00 to 23:59:59,
     * and the next gives yesterday 14:37:12 to today 14:37:12.
     */
    private void jVyberDenMousePressed(MouseEvent evt) {//GEN-FIRST:event_jVyberDenMousePressed
        jVyberHodina.setForeground(Color.black);
        jVyberDen.setForeground(Color.red);
        jVyberTyden.setForeground(Color.black);
        jVyberMesic.setForeground(Color.black);

        selButton = 2;

        if (evt.getButton() == evt.BUTTON1) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MILLISECOND, 0);

            if (dateOd.get(Calendar.SECOND) != 0 || dateOd.get(Calendar.MINUTE) != 0 || dateOd.get(Calendar.HOUR_OF_DAY) != 0) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                dateOd.setTime(cal.getTime());
            } else {
                dateOd.setTime(cal.getTime());
                dateOd.add(Calendar.DAY_OF_MONTH, -1);
            }

            dateDo.setTime(dateOd.getTime());

            dateDo.add(Calendar.DAY_OF_MONTH, 1);
            // The second is taken off only for a midnight start, so a whole-day range ends at
            // 23:59:59 while a rolling 24-hour range ends exactly at the current time.
            if (dateOd.get(Calendar.SECOND) == 0 && dateOd.get(Calendar.MINUTE) == 0 && dateOd.get(Calendar.HOUR_OF_DAY) == 0) {
                dateDo.add(Calendar.SECOND, -1);
            }

        } else {
            // Other mouse buttons keep the start and set the end one day minus one second later,
            // e.g. 09:15:00 gives 09:14:59 on the next day.
            dateDo.setTime(dateOd.getTime());
            dateDo.add(Calendar.DAY_OF_MONTH, 1);
            dateDo.add(Calendar.SECOND, -1);
        }

        refreshPickers();
    }//GEN-LAST:event_jVyberDenMousePressed

    /**
     * Left click selects the current week: starting today, it steps back one day at a time until
     * the day of week equals the default locale's first day of the week, which takes at most six
     * steps. The start is that day at 00:00:00 and the end is six days later at 23:59:59. For a
     * week starting Monday, a click on a Thursday gives Monday 00:00:00 to Sunday 23:59:59.
     */
    private void jVyberTydenMousePressed(MouseEvent evt) {//GEN-FIRST:event_jVyberTydenMousePressed
        jVyberHodina.setForeground(Color.black);
        jVyberDen.setForeground(Color.black);
        jVyberTyden.setForeground(Color.red);
        jVyberMesic.setForeground(Color.black);

        selButton = 3;

        if (evt.getButton() == evt.BUTTON1) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MILLISECOND, 0);

            GregorianCalendar jActualni = new GregorianCalendar();
            int iTyden = jActualni.getFirstDayOfWeek();
            int iDen = cal.get(Calendar.DAY_OF_WEEK);

            if (iTyden != iDen) {
                while (iTyden != iDen) {

                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    iDen = cal.get(Calendar.DAY_OF_WEEK);
                }
            }

            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);

            dateOd.setTime(cal.getTime());

            cal.add(Calendar.DATE, 6);

            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            dateDo.setTime(cal.getTime());

        } else {
            // Other mouse buttons keep the start and set the end seven days minus one second
            // later.
            dateDo.setTime(dateOd.getTime());
            dateDo.add(Calendar.DAY_OF_MONTH, 7);
            dateDo.add(Calendar.SECOND, -1);
        }

        refreshPickers();
    }//GEN-LAST:event_jVyberTydenMousePressed

    /**
     * Hour, day and week modes move both ends by the same step, so the span is kept. Any selButton
     * value outside 1 to 4 moves nothing, though milliseconds are still cleared and the pickers
     * refreshed.
     */
    private void B_DateForwardMousePressed(MouseEvent evt) {//GEN-FIRST:event_B_DateForwardMousePressed
        dateOd.set(Calendar.MILLISECOND, 0);
        dateDo.set(Calendar.MILLISECOND, 0);
        switch (selButton) {
            case 1:
                dateOd.add(Calendar.HOUR_OF_DAY, 1);
                dateDo.add(Calendar.HOUR_OF_DAY, 1);
                break;

            case 2:
                dateOd.add(Calendar.DAY_OF_MONTH, 1);
                dateDo.add(Calendar.DAY_OF_MONTH, 1);

                break;

            case 3:
                dateOd.add(Calendar.DAY_OF_MONTH, 7);
                dateDo.add(Calendar.DAY_OF_MONTH, 7);

                break;

            case 4:
                // Month mode advances only while dateOd is in a year other than the current one,
                // or in an earlier month of the current year, so stepping forward stops at the
                // current month of this year.
                if (dateOd.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR) || dateOd.get(Calendar.MONTH) < Calendar.getInstance().get(Calendar.MONTH)) {
                    dateOd.add(Calendar.MONTH, 1);

                    // The end is rebuilt from the new start rather than shifted: start day at
                    // 23:59:59, plus one month, minus one day. A start on the 1st of a 30-day
                    // month gives an end on the 30th at 23:59:59.
                    dateDo.set(dateOd.get(Calendar.YEAR), dateOd.get(Calendar.MONTH), dateOd.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

                    dateDo.set(Calendar.MILLISECOND, 0);
                    dateDo.add(Calendar.MONTH, 1);
                    dateDo.add(Calendar.DATE, -1);
                }
                break;
        }

        refreshPickers();
    }//GEN-LAST:event_B_DateForwardMousePressed

    /**
     * Mirror of the forward handler, but month mode has no limit and can move back without bound.
     */
    private void B_DateBackMousePressed(MouseEvent evt) {//GEN-FIRST:event_B_DateBackMousePressed
        dateOd.set(Calendar.MILLISECOND, 0);
        dateDo.set(Calendar.MILLISECOND, 0);
        switch (selButton) {

            case 1:

                dateOd.add(Calendar.HOUR_OF_DAY, -1);
                dateDo.add(Calendar.HOUR_OF_DAY, -1);

                break;

            case 2:

                dateOd.add(Calendar.DAY_OF_MONTH, -1);
                dateDo.add(Calendar.DAY_OF_MONTH, -1);

                break;

            case 3:

                dateOd.add(Calendar.DAY_OF_MONTH, -7);
                dateDo.add(Calendar.DAY_OF_MONTH, -7);

                break;

            case 4:

                // As in the forward month case, the end is rebuilt from the moved start, which
                // keeps month lengths right: from a start on the 1st, the end lands on the last
                // day of that month.
                dateOd.add(Calendar.MONTH, -1);
                dateDo.set(dateOd.get(Calendar.YEAR), dateOd.get(Calendar.MONTH), dateOd.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

                dateDo.set(Calendar.MILLISECOND, 0);
                dateDo.add(Calendar.MONTH, 1);
                dateDo.add(Calendar.DATE, -1);

                break;
        }

        refreshPickers();
    }//GEN-LAST:event_B_DateBackMousePressed

    /**
     * Left click selects the current month, from the 1st at 00:00:00 to the last day at 23:59:59:
     * the day is set to the 1st at 23:59:59, one month is added and one day is taken off.
     */
    private void jVyberMesicMousePressed(MouseEvent evt) {//GEN-FIRST:event_jVyberMesicMousePressed
        jVyberHodina.setForeground(Color.black);
        jVyberDen.setForeground(Color.black);
        jVyberTyden.setForeground(Color.black);
        jVyberMesic.setForeground(Color.red);

        selButton = 4;

        if (evt.getButton() == evt.BUTTON1) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.DAY_OF_MONTH, 1);

            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);

            dateOd.setTime(cal.getTime());

            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);

            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DATE, -1);
            dateDo.setTime(cal.getTime());
        } else {
            // Other mouse buttons keep the start and set the end one month minus one second later,
            // e.g. a start on the 15th at 08:00:00 gives the 15th of the next month at 07:59:59.
            dateDo.setTime(dateOd.getTime());
            dateDo.add(Calendar.MONTH, 1);
            dateDo.add(Calendar.SECOND, -1);
        }

        refreshPickers();
    }//GEN-LAST:event_jVyberMesicMousePressed

    /**
     * Picker and spinner events pass false for edits on the from side and true for edits on the to
     * side, which decides which side checkDateRange moves.
     */
    private void jXDateOdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jXDateOdActionPerformed
        checkDateRange(false);
    }//GEN-LAST:event_jXDateOdActionPerformed

    private void jXDateDoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jXDateDoActionPerformed
        checkDateRange(true);
    }//GEN-LAST:event_jXDateDoActionPerformed

    private void jTimeOdStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTimeOdStateChanged
        checkDateRange(false);
    }//GEN-LAST:event_jTimeOdStateChanged

    private void jTimeDoStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTimeDoStateChanged
        checkDateRange(true);
    }//GEN-LAST:event_jTimeDoStateChanged

    /**
     * Reads history for the range in the pickers. A limit of 0 is passed for a cleared box. The
     * result window is closed if no records were read. Any exception, including a cast failure
     * from the limit spinners, ends the action and is reported to the user.
     */
    private void GoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_GoActionPerformed
        try {
            // optional limit to the first/last N records, depending on the selected check box
            long limitBegin = 0;
            long limitEnd = 0;
            if (jCheckBoxLimitBegin.isSelected()) {
                limitBegin = (Long) jSpinnerLimitBegin.getValue();
            }
            if (jCheckBoxLimitEnd.isSelected()) {
                limitEnd = (Long) jSpinnerLimitEnd.getValue();
            }

            // The range comes from the pickers through dateFrom and dateTo, not from dateOd and
            // dateDo, so manual edits are honored. The dialog is modal, so the checks below run
            // only after it closes, reading the record count and window it leaves in its public
            // fields.
            ReadHistoJDialog rh = new ReadHistoJDialog(WindowManager.getDefault().getMainWindow(), true, cPanels.getDevice(), cPanels.getDatalog(), cPanels.getDatalogView(), dateFrom().getTime(), dateTo().getTime(), limitBegin, limitEnd, cPanels, zoom);

            rh.setLocationRelativeTo(getRootPane());
            rh.setVisible(true);
            if (rh.readRecordNo == 0) {
                if (rh.mtc != null) {
                    rh.mtc.close();
                }
            } else {
                rh.mtc.showInfo();
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }//GEN-LAST:event_GoActionPerformed

    private void jVyberTydenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jVyberTydenActionPerformed
    }//GEN-LAST:event_jVyberTydenActionPerformed

    private void B_DateBackActionPerformed(ActionEvent evt) {//GEN-FIRST:event_B_DateBackActionPerformed

    }//GEN-LAST:event_B_DateBackActionPerformed

    /**
     * Combines the day of the start picker with the hour, minute and second of the start time
     * spinner; milliseconds stay as in the picker's Date. Example: the picker on some day at 00:00
     * and the spinner at 13:05:30 give that day at 13:05:30.
     */
    public Date dateFrom() {
        Calendar caldatetime = Calendar.getInstance();
        caldatetime.setTime(jXDateOd.getDate());
        Date timeOfDay = (Date) jTimeOd.getValue();
        Calendar caltime = Calendar.getInstance();
        caltime.setTime(timeOfDay);
        caldatetime.set(Calendar.HOUR_OF_DAY, caltime.get(Calendar.HOUR_OF_DAY));
        caldatetime.set(Calendar.MINUTE, caltime.get(Calendar.MINUTE));
        caldatetime.set(Calendar.SECOND, caltime.get(Calendar.SECOND));
        return new Date(caldatetime.getTimeInMillis());
    }

    /**
     * Same combination as dateFrom, built from the end picker and the end time spinner.
     */
    public Date dateTo() {
        Calendar caldatetime = Calendar.getInstance();
        caldatetime.setTime(jXDateDo.getDate());
        Date timeOfDay = (Date) jTimeDo.getValue();
        Calendar caltime = Calendar.getInstance();
        caltime.setTime(timeOfDay);
        caldatetime.set(Calendar.HOUR_OF_DAY, caltime.get(Calendar.HOUR_OF_DAY));
        caldatetime.set(Calendar.MINUTE, caltime.get(Calendar.MINUTE));
        caldatetime.set(Calendar.SECOND, caltime.get(Calendar.SECOND));
        return new Date(caldatetime.getTimeInMillis());
    }

    /**
     * Writes the same Date into a picker and its spinner; the picker keeps the day and the spinner
     * keeps the time of day, which dateFrom and dateTo join again. Setting a spinner value fires
     * its change listener, so checkDateRange runs during this refresh.
     */
    private void refreshPickers() {
        jXDateOd.setDate(dateOd.getTime());
        jXDateDo.setDate(dateDo.getTime());

        jTimeOd.getModel().setValue(dateOd.getTime());
        jTimeDo.getModel().setValue(dateDo.getTime());
    }

    //проверка если меняем <от> тогда передвигаем <до>, а если меняем <до> тогда передвигаем <от>
    private void checkDateRange(boolean changeTo) {
        //проверка если меняем <от> тогда передвигаем <до>, а если меняем <до> тогда передвигаем <от>
        Date from = dateFrom();
        Date to = dateTo();
        // Acts only when from is strictly after to, so equal values are left alone. Example: with
        // to at 12:00 and from edited to 15:00 on the same day, changeTo is false and both end
        // controls are set to 15:00.
        if (from.after(to)) {
            if (changeTo) {
                //changing <to> date, so <from> has to follow
                jXDateOd.setDate(to);
                jTimeOd.getModel().setValue(to);
            } else {
                //changing <from> date, so <to> has to follow
                jXDateDo.setDate(from);
                jTimeDo.getModel().setValue(from);
            }
        }
    }
    private javax.swing.JButton B_DateBack;
    private javax.swing.JButton B_DateForward;
    /**
     * Public, unlike the other controls; adjustWidth measures it to size the panel.
     */
    public javax.swing.JButton Go;
    private javax.swing.JButton jButtonOpen;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JCheckBox jCheckBoxLimitBegin;
    private javax.swing.JCheckBox jCheckBoxLimitEnd;
    private javax.swing.JLabel jLabelFrom;
    private javax.swing.JLabel jLabelTo;
    private javax.swing.JSpinner jSpinnerLimitBegin;
    private javax.swing.JSpinner jSpinnerLimitEnd;
    private javax.swing.JSpinner jTimeDo;
    private javax.swing.JSpinner jTimeOd;
    private javax.swing.JButton jVyberDen;
    private javax.swing.JButton jVyberHodina;
    private javax.swing.JButton jVyberMesic;
    private javax.swing.JButton jVyberTyden;
    private JXDatePicker jXDateDo;
    private JXDatePicker jXDateOd;
    // End of variables declaration//GEN-END:variables
    // shrinks the panel so that it ends at the right edge of the Go button
    public void adjustWidth() {
        // Relies on Go's current bounds, so it has an effect only after the panel has been laid
        // out; before that, location and width are zero. The height is kept. Open and Save sit to
        // the right of Go in the layout and therefore lie beyond the new width.
        Point p = this.Go.getLocation();
        int w = this.Go.getWidth() + p.x;

        Dimension pSize = this.getSize();
        pSize.setSize(w, pSize.height);
        this.setPreferredSize(pSize);
        this.setMaximumSize(pSize);
    }
}
