/*
 * Shows a form with two three-way radio choices, one for date and one for time, plus three check
 * boxes, and keeps their values in the module's NbPreferences. The options controller calls load()
 * from update() to copy stored values into the controls, store() from applyChanges() to write the
 * controls back, and valid() from isValid(). The radio choices are stored as the ints 3, 2 and 1
 * under "mysettingsdate" and "mysettingstime", and the check boxes as booleans under three more
 * keys. initComponents() has to run before load() or store(), because both read the fields it
 * creates.
 */
package org.renvimex.reports.charts;

import javax.swing.JPanel;

import org.openide.util.NbPreferences;

/**
 * Every control is built by initComponents(). The date buttons share one ButtonGroup and the time
 * buttons share another, so at most one button per row can be selected at a time.
 */
public class mySettingsPanel extends JPanel {

    /**
     * Creates new form mySettingsPanel
     */
    public mySettingsPanel(mySettingsOptionsPanelController controller) {
        // Creates the controls with their first selection (Date2, Time2 and the MS box checked),
        // which load() later overwrites from preferences.
        initComponents();
    }

    /**
     * Each key is read with a default that matches the form's first state. A fresh install
     * therefore shows date choice 2, time choice 2, MS on, and UTC and unformatted off.
     */
    public void load() {

        // A stored 3 selects Date1 and a stored 1 selects Date3, the reverse of the button
        // numbering. A value outside 1 to 3 selects nothing new, so the group keeps its earlier
        // selection; for example, a stored 7 on first use leaves Date2 selected from
        // initComponents().
        int savedDateChoice = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingsdate", 2);
        if (savedDateChoice == 3) {
            jRadioButtonDate1.setSelected(true);
        } else if (savedDateChoice == 2) {
            jRadioButtonDate2.setSelected(true);
        } else if (savedDateChoice == 1) {
            jRadioButtonDate3.setSelected(true);
        }

        // Uses the same mapping as the date choice: 3 selects Time1, 2 selects Time2 and 1 selects
        // Time3.
        int savedTimeChoice = NbPreferences.forModule(mySettingsPanel.class).getInt("mysettingstime", 2);
        if (savedTimeChoice == 3) {
            jRadioButtonTime1.setSelected(true);
        } else if (savedTimeChoice == 2) {
            jRadioButtonTime2.setSelected(true);
        } else if (savedTimeChoice == 1) {
            jRadioButtonTime3.setSelected(true);
        }

        // The defaults are milliseconds on, UTC off and unformatted off, the same as the check
        // boxes' first states.
        Boolean savedTimeMS = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeMS", true);
        Boolean savedTimeUTC = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingstimeUTC", false);
        Boolean savedUnformatted = NbPreferences.forModule(mySettingsPanel.class).getBoolean("mysettingsunformatted", false);

        jCheckBoxMS.setSelected(savedTimeMS);
        jCheckBoxUTC.setSelected(savedTimeUTC);
        jCheckBoxUnformatted.setSelected(savedUnformatted);

    }

    /**
     * Reverses load(): each selected button maps back to the number that load() reads, so loading
     * and then storing leaves a stored 1, 2 or 3 unchanged.
     */
    public void store() {
        // Starts at 2, so 2 is written if no date button is selected. Because of the ButtonGroup
        // and the first selection, one button is normally selected.
        int dateChoice = 2;
        if (jRadioButtonDate1.isSelected()) {
            dateChoice = 3;
        } else if (jRadioButtonDate2.isSelected()) {
            dateChoice = 2;
        } else if (jRadioButtonDate3.isSelected()) {
            dateChoice = 1;
        }

        // Time1 is stored as 3 and Time3 as 1; for example, picking Time3 writes 1 under
        // mysettingstime.
        int timeChoice = 2;
        if (jRadioButtonTime1.isSelected()) {
            timeChoice = 3;
        } else if (jRadioButtonTime2.isSelected()) {
            timeChoice = 2;
        } else if (jRadioButtonTime3.isSelected()) {
            timeChoice = 1;
        }

        // Every put goes to the same module node that load() reads, so these keys must match the
        // ones in load() exactly.
        NbPreferences.forModule(mySettingsPanel.class).putInt("mysettingsdate", dateChoice);
        NbPreferences.forModule(mySettingsPanel.class).putInt("mysettingstime", timeChoice);

        Boolean timeMS = jCheckBoxMS.isSelected();
        NbPreferences.forModule(mySettingsPanel.class).putBoolean("mysettingstimeMS", timeMS);
        
        Boolean timeUTC = jCheckBoxUTC.isSelected();
        NbPreferences.forModule(mySettingsPanel.class).putBoolean("mysettingstimeUTC", timeUTC);
        
        Boolean unformatted = jCheckBoxUnformatted.isSelected();
        NbPreferences.forModule(mySettingsPanel.class).putBoolean("mysettingsunformatted", unformatted);

    }

    /**
     * Always returns true, so the controller's isValid() never stops the options from being
     * applied.
     */
    public boolean valid() {
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // Date buttons go into buttonGroup1 and time buttons into buttonGroup2, so each choice is
    // exclusive only within its own row.
    buttonGroup1 = new javax.swing.ButtonGroup();
    buttonGroup2 = new javax.swing.ButtonGroup();
    jLabel2 = new javax.swing.JLabel();
    jLabel1 = new javax.swing.JLabel();
    jRadioButtonTime3 = new javax.swing.JRadioButton();
    jRadioButtonDate3 = new javax.swing.JRadioButton();
    jRadioButtonDate2 = new javax.swing.JRadioButton();
    jRadioButtonDate1 = new javax.swing.JRadioButton();
    jLabel3 = new javax.swing.JLabel();
    jRadioButtonTime2 = new javax.swing.JRadioButton();
    jRadioButtonTime1 = new javax.swing.JRadioButton();
    jCheckBoxMS = new javax.swing.JCheckBox();
    jCheckBoxUTC = new javax.swing.JCheckBox();
    jCheckBoxUnformatted = new javax.swing.JCheckBox();

    org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jLabel2.text")); // NOI18N

    jLabel1.setFont(new java.awt.Font("Lucida Grande", 1, 13)); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jLabel1.text")); // NOI18N

    buttonGroup2.add(jRadioButtonTime3);
    org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTime3, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jRadioButtonTime3.text")); // NOI18N

    buttonGroup1.add(jRadioButtonDate3);
    org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonDate3, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jRadioButtonDate3.text")); // NOI18N

    buttonGroup1.add(jRadioButtonDate2);
    // Date2 starts selected so the date group has a selection before load() runs; store() writes
    // this button as 2.
    jRadioButtonDate2.setSelected(true);
    org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonDate2, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jRadioButtonDate2.text")); // NOI18N

    buttonGroup1.add(jRadioButtonDate1);
    org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonDate1, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jRadioButtonDate1.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jLabel3.text")); // NOI18N

    buttonGroup2.add(jRadioButtonTime2);
    // Time2 likewise starts selected, matching the default of 2 in load().
    jRadioButtonTime2.setSelected(true);
    org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTime2, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jRadioButtonTime2.text")); // NOI18N

    buttonGroup2.add(jRadioButtonTime1);
    org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonTime1, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jRadioButtonTime1.text")); // NOI18N

    // MS starts checked to match its default of true in load().
    jCheckBoxMS.setSelected(true);
    org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxMS, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jCheckBoxMS.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUTC, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jCheckBoxUTC.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUnformatted, org.openide.util.NbBundle.getMessage(mySettingsPanel.class, "mySettingsPanel.jCheckBoxUnformatted.text")); // NOI18N

    // Lays out the bold title at the top, then a date row and a time row, each a label plus three
    // buttons aligned on their baselines. Below these, MS and UTC sit side by side, then the
    // unformatted box, indented 45 pixels.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGap(6, 6, 6)
            .addComponent(jLabel1))
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jLabel2)
                  .addComponent(jLabel3))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jRadioButtonDate1)
                  .addComponent(jRadioButtonTime1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addGroup(layout.createSequentialGroup()
                    .addComponent(jRadioButtonDate2)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jRadioButtonDate3))
                  .addGroup(layout.createSequentialGroup()
                    .addComponent(jRadioButtonTime2)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jRadioButtonTime3))))
              .addGroup(layout.createSequentialGroup()
                .addGap(45, 45, 45)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jCheckBoxUnformatted)
                  .addGroup(layout.createSequentialGroup()
                    .addComponent(jCheckBoxMS)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jCheckBoxUTC)))))))
        .addContainerGap(75, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(jLabel1)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel2)
          .addComponent(jRadioButtonDate1)
          .addComponent(jRadioButtonDate2)
          .addComponent(jRadioButtonDate3))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel3)
          .addComponent(jRadioButtonTime1)
          .addComponent(jRadioButtonTime2)
          .addComponent(jRadioButtonTime3))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jCheckBoxMS)
          .addComponent(jCheckBoxUTC))
        .addGap(18, 18, 18)
        .addComponent(jCheckBoxUnformatted)
        .addContainerGap(60, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.ButtonGroup buttonGroup2;
  private javax.swing.JCheckBox jCheckBoxMS;
  private javax.swing.JCheckBox jCheckBoxUTC;
  private javax.swing.JCheckBox jCheckBoxUnformatted;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JRadioButton jRadioButtonDate1;
  private javax.swing.JRadioButton jRadioButtonDate2;
  private javax.swing.JRadioButton jRadioButtonDate3;
  private javax.swing.JRadioButton jRadioButtonTime1;
  private javax.swing.JRadioButton jRadioButtonTime2;
  private javax.swing.JRadioButton jRadioButtonTime3;
  // End of variables declaration//GEN-END:variables
}
